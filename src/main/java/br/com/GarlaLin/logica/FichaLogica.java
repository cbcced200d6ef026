/*
 * Builds a person's record sheet as a PDF with JasperReports. fichaMail casts the form to
 * MailForm. For each section it compiles a subreport template from the Tomcat conf/relatorio
 * directory and fetches that section's rows from a DAO, putting both into one parameter map. It
 * then fills the main ficha template with that map and a bean data source, writes the PDF next to
 * the templates, and reports the outcome in a JSONObject. Every DAO call shares the constructor's
 * connection and the same three form values: cod_pessoa, cod_language and caminho.
 */
package br.com.GarlaLin.logica;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.form.MailForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroDAO;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;
import br.com.dordaRen.Pastor.jdbc.dao.PastorDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaAtuaDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaCidadDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaContDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaDocumDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaEnderDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaFormDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaIdiomaDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.TestemunhoDAO;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class FichaLogica {
	/**
	 * Shared by every DAO this class creates; it is neither opened nor closed here, so the caller
	 * owns its lifetime.
	 */
	private Connection connection;

	/**
	 * Result object held as a field, so each call to fichaMail fills and returns this same
	 * instance; errorCode and errorDesc are overwritten on every call, but pdfFile is written only
	 * on success.
	 */
	JSONObject j = new JSONObject();
	PessoasDAO dao;
	/**
	 * Resolves to catalina.home plus /conf/relatorio. With catalina.home at /opt/tomcat, templates
	 * are read from and PDFs written to /opt/tomcat/conf/relatorio.
	 */
	File connectionConfPath = new File(new File(new File(System.getProperty("catalina.home")), "/conf/relatorio"), "");

	public FichaLogica(Connection connection) throws SQLException {
		this.connection = connection;
		this.dao = new PessoasDAO(connection);
	}

	/**
	 * Throws ClassCastException if form is not a MailForm. Only JRException becomes an error
	 * result; any other exception is not caught here and reaches the caller.
	 */
	public JSONObject fichaMail(ActionForm form) throws JSONException, SQLException {

		MailForm mailForm = (MailForm) form;

		try {
			// Each section adds a pair of entries: a compiled subreport under a caminho key and
			// its rows under an Array key. Jasper hands map values to the template by name, so
			// each key must match a parameter that the template declares.
			Map<String, Object> parametros = new HashMap<String, Object>();

			parametros.put("usuario", mailForm.getCod_usuario());

			// Every template is compiled from its .jrxml source again on each call; a missing or
			// invalid file throws JRException and sends the call to the error branch.
			JasperReport reportsub = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Resumo.jrxml").toString());
			parametros.put("caminhoResumo", reportsub);

			// The summary rows come from the same PastorDAO.listaRelatorio call that later
			// supplies the main report's data source.
			parametros.put("ArrayResumo",
					new PastorDAO(connection).listaRelatorio(mailForm.getCod_pessoa(), mailForm.getCod_language(),
							mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DA PESSOA

			JasperReport reportSobre = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Dados.jrxml").toString());
			parametros.put("caminhoSobre", reportSobre);

			parametros.put("ArraySobre",
					new PessoasDAO(connection).listaRelatorioPessoa(mailForm.getCod_pessoa(), mailForm.getCod_language(),
							mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DA FORMAÇÃO DA PESSOA

			JasperReport reportForm = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Formacao.jrxml").toString());
			parametros.put("caminhoForm", reportForm);

			parametros.put("ArrayForm", new PessoaFormDAO(connection).listaRelatorioPessoaForm(mailForm.getCod_pessoa(),
					mailForm.getCod_language(), mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DA ATUAÇÃO DA PESSOA

			JasperReport reportAtua = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Atuacao.jrxml").toString());
			parametros.put("caminhoAtua", reportAtua);

			parametros.put("ArrayAtua", new PessoaAtuaDAO(connection).listaRelatorioPessoaAtua(mailForm.getCod_pessoa(),
					mailForm.getCod_language(), mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DO IDIOMA DA PESSOA

			JasperReport reportIdioma = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Idioma.jrxml").toString());
			parametros.put("caminhoIdioma", reportIdioma);

			parametros.put("ArrayIdioma",
					new PessoaIdiomaDAO(connection).listaRelatorioPessoaIdioma(mailForm.getCod_pessoa(),
							mailForm.getCod_language(), mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DA CIDADANIA DA PESSOA

			JasperReport reportCidadania = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Cidadania.jrxml").toString());
			parametros.put("caminhoCidadania", reportCidadania);

			parametros.put("ArrayCidadania",
					new PessoaCidadDAO(connection).listaRelatorioPessoaCidadania(mailForm.getCod_pessoa(),
							mailForm.getCod_language(), mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DA CONTATOS DA PESSOA

			JasperReport reportContato = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_contato.jrxml").toString());
			parametros.put("caminhoContato", reportContato);

			parametros.put("ArrayContato", new PessoaContDAO(connection).listaRelatorioPessoaContato(
					mailForm.getCod_pessoa(), mailForm.getCod_language(), mailForm.getCaminho()));

			/*
			 * Fim Dados Pessoais
			 */

			/*
			 * Dados da Igreja
			 */

			// ################ BUSCANDO DADOS DO MEMBRO DA PESSOA

			JasperReport reportMembro = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Igreja_Membro.jrxml").toString());
			parametros.put("caminhoMembro", reportMembro);

			parametros.put("ArrayMembro",
					new MembroDAO(connection).listaRelatorioMembro(mailForm.getCod_pessoa(), mailForm.getCod_language(),
							mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DO OBREIRO DA PESSOA

			JasperReport reportObreiro = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Igreja_obreiro.jrxml").toString());
			parametros.put("caminhoObreiro", reportObreiro);

			parametros.put("ArrayObreiro", new ObreiroDAO(connection).listaRelatorioObreiro(mailForm.getCod_pessoa(),
					mailForm.getCod_language(), mailForm.getCaminho()));

			// ################ BUSCANDO DADOS DO PASTOR DA PESSOA

			JasperReport reportPastor = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_Igreja_pastor.jrxml").toString());
			parametros.put("caminhoPastor", reportPastor);

			parametros.put("ArrayPastor", new PastorDAO(connection).listaRelatorioPastor(mailForm.getCod_pessoa(),
					mailForm.getCod_language(), mailForm.getCaminho()));

			/*
			 * Documentos
			 */

			// #################### BUSCANDO ENDERECO

			JasperReport reportEnderco = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_endereco.jrxml").toString());
			parametros.put("caminhoEndereco", reportEnderco);

			parametros.put("ArrayEndereco",
					new PessoaEnderDAO(connection).listaRelatorioPessoaEndereco(mailForm.getCod_pessoa(),
							mailForm.getCod_language(), mailForm.getCaminho()));

			// #################### BUSCANDO DOCUMENTO

			JasperReport reportDocumento = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_documento.jrxml").toString());
			parametros.put("caminhoDocumento", reportDocumento);

			parametros.put("ArrayDocumento",
					new PessoaDocumDAO(connection).listaRelatorioPessoaDocumento(mailForm.getCod_pessoa(),
							mailForm.getCod_language(), mailForm.getCaminho()));

			// #################### BUSCANDO TESTEMUNHO

			JasperReport reportTestemunho = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha_testemunho.jrxml").toString());
			parametros.put("caminhoTestemunho", reportTestemunho);

			parametros.put("ArrayTestemunho",
				new TestemunhoDAO(connection).listaRelatorioPessoaTestemunho(mailForm.getCod_pessoa(),
											mailForm.getCod_language(), mailForm.getCaminho()));

			// Fetched a second time instead of reusing ArrayResumo; these beans become the main
			// report's records through JRBeanCollectionDataSource.
			List<FichaForm> lista = new PastorDAO(connection).listaRelatorio(mailForm.getCod_pessoa(),
					mailForm.getCod_language(), mailForm.getCaminho());

			JasperReport report = JasperCompileManager
					.compileReport(new StringBuilder(connectionConfPath + "/ficha.jrxml").toString());

			// Filling has to come after every subreport and list is in parametros, because the
			// template reads them during this call.
			JasperPrint printReport = JasperFillManager.fillReport(report, parametros, new JRBeanCollectionDataSource(lista));

			// Every call writes to its own file name, so the path returned refers to this export.
			String pdfPath = new StringBuilder(connectionConfPath + "/ficha_" + UUID.randomUUID() + ".pdf").toString();
			// Nothing here deletes the PDF afterwards; it stays in the template directory and only
			// its path goes back to the caller.
			JasperExportManager.exportReportToPdfFile(printReport, pdfPath);

			// errorCode "0" marks success, and pdfFile carries the path that was just written.
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("pdfFile", pdfPath);

		} catch (JRException e) {
			// The stack trace goes to standard error; this branch sets only the error code and
			// description.
			e.printStackTrace();
			j.put("errorCode", "1");
			j.put("errorDesc", "deu erro");
		}

		return j;

	}

}
