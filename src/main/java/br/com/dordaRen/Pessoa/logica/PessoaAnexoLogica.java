/*
 * Registers, lists and deletes file attachments that belong to a person, moving uploaded files
 * from a temporary folder into a per-person folder. salva decides between update and insert. For
 * an insert it first takes a new id, then calls GerarAnexo to copy the file out of "documentosTMP"
 * into a folder built from the person's country, state and code, and writes the database row only
 * when that copy reports errorCode 0. ExcluirPessoaAnexo removes the stored file before deleting
 * its row. The field j is shared as the response across these methods.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaAnexoForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaAnexoDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaAnexoLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	/**
	 * Holds the last response. salva, seleciona and ExcluirPessoaAnexo all write into it.
	 */
	JSONObject j = new JSONObject();
	PessoaAnexoDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaAnexoLogica(Connection connection) throws SQLException{
		this.connection = connection;
		dao = new PessoaAnexoDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoaAnexoForm anexo = (PessoaAnexoForm)form;
		// JsonToBean fills the form from its own JSON "data" text, so fields such as cod_pessoa,
		// permissao and nome_anexo come from that payload.
		anexo = s.JsonToBean(anexo, new JSONObject(anexo.getData()));
		
		// Without a person code nothing is saved, and j is returned as it stands.
		if(anexo.getCod_pessoa() !=null && anexo.getCod_pessoa().trim().length() > 0){
			if (dao.isEntidadeExiste(form)) {
				if (anexo.getPermissao().contains("editar")) {
					j = dao.altera(anexo);
					audit_tipo= "ALTERACAO";
				}
			} else {
				if (anexo.getPermissao().contains("inserir")) {
					// The id comes from the DAO using this form, and it is assigned before
					// GerarAnexo because seq_anexo forms part of the stored file name.
					anexo.setId(dao.geraId(anexo));
					// A fresh j is preset with error 101 so that, if GerarAnexo throws one of the
					// caught exceptions, this error is what the caller receives.
					j = new JSONObject();
					j.put("errorCode", 101);
					j.put("errorDesc", "Erro ao salvar os anexos definitivos");
					try {
						j= GerarAnexo(anexo);
					} catch (FileNotFoundException e) {
						System.out.println("PessoaAnexoLogica.salva()");
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						System.out.println("PessoaAnexoLogica.salva()");
						e.printStackTrace();
					} catch (SQLException e) {
						System.out.println("PessoaAnexoLogica.salva()");
						e.printStackTrace();
					}
					// The database row is written only after the file has been copied
					// successfully; any other result from GerarAnexo is returned unchanged.
					if(j.getString("errorCode").equals("0") ){
						j = dao.insere(anexo);
						audit_tipo= "INCLUSAO";
					}else{
						return j;
					}
				}
			}
			
			// A DAO result that contains "campos" counts as a successful write and gets an audit
			// entry. Without it, error 120 is added.
			if(!j.isNull("campos")){
				JSONObject jAuditoria = new JSONObject();
				jAuditoria.put("cod_pais",anexo.getCod_pais());
				jAuditoria.put("modulo",anexo.getModulo_auditoria());
				jAuditoria.put("modulo_auditoria",anexo.getModulo_auditoria());
				jAuditoria.put("endereco_ip",anexo.getEndereco_ip());
				jAuditoria.put("cod_usuario",anexo.getCod_usuario());
				jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO CONTATO DA PESSOA.");
				jAuditoria.put("campos","COD_PAIS:"+anexo.getCod_pais()+"; COD_PESSOA:" + anexo.getCod_pessoa() + "; COD_DOCUM:" + anexo.getDt_cadastro());
				j.append("auditoria", jAuditoria);
				// "campos" is removed after auditing, so the client never sees it.
				j.remove("campos");
			}else{
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Verifique campos vazios.");
			}
		}
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoaAnexoForm pessoa = (PessoaAnexoForm)form;
		if (pessoa.getPermissao().contains("visualizar")) {
			return dao.seleciona(form);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j; 
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	/**
	 * Looks up the person to build the destination folder, moves the named file from the temporary
	 * folder into it, and returns the final path under "data" with errorCode 0. It returns 304 if
	 * the person is not found, and 101 if copying fails.
	 */
	public JSONObject GerarAnexo(PessoaAnexoForm anexos) throws JSONException, FileNotFoundException, UnsupportedEncodingException, SQLException {
		JSONObject j = new JSONObject();
		String arq_anexo = anexos.getNome_anexo();
		
		PessoasForm pessoas = new PessoasForm();
		pessoas.setCod_pessoa(anexos.getCod_pessoa());
		pessoas.setCod_usuario(anexos.getCod_usuario());
		pessoas.setCod_language(anexos.getCod_language());
		// Country and state of the person come from this lookup; without a "dados" object the
		// attachment cannot be placed.
		JSONObject dadosPessoa = new PessoasDAO(connection).BuscarPessoa(pessoas);
		
		if(!dadosPessoa.isNull("dados")){
			pessoas = s.JsonToBean(pessoas, dadosPessoa.getJSONObject("dados"));
		}else{
			j.put("errorCode", 304);
			j.put("errorDesc", "Pessoa nao encontrada");
			return j;
		}
		
		String temp = anexos.getCaminho() + "documentosTMP";
		// The destination is caminho + "documentosPessoa\<country>\<state>\<person>". For example,
		// base "C:\app\" with country 1, state 35 and person 12 gives
		// "C:\app\documentosPessoa\1\35\12".
		String definitivo =
		anexos.getCaminho() + "documentosPessoa" + "\\" + pessoas.getCod_pais_pessoa() + "\\" + pessoas.getCod_estado_natural() + "\\"+ pessoas.getCod_pessoa();
		System.out.println("caminho da temp:" + temp);
		System.out.println("caminho definitivo:" + definitivo);
		// The folder is created before the source file is checked, so it can exist even when the
		// move later fails.
		new File(definitivo).mkdirs();
		anexos.setCaminho(definitivo);
		
		File arq = new File(temp + "/" + arq_anexo);
		// The attachment name must resolve inside the temporary folder. A name such as "../x.pdf"
		// resolves outside it and is rejected as not found.
		if (!estaDentroDe(new File(temp), arq) || !estaDentroDe(new File(temp), new File(temp, anexos.getNome_anexo()))) {
			throw new FileNotFoundException("Documento nao encontrado");
		}
		// The extension is everything after the first dot, so "scan.final.pdf" gives "final.pdf".
		String extensao = arq.getName().substring(arq.getName().indexOf('.')+1, arq.getName().length());
		System.out.println("arquivo:" + arq);
		if (!arq.exists()) { throw new FileNotFoundException(
		"Documento nao encontrado"); } try {
		System.out.println("Pegando o Documento " + arq_anexo);
		// The stored name is person_sequence.extension in upper case. For example, person "12",
		// sequence 3 and "pdf" give "12_3.PDF".
		String fileName = (anexos.getCod_pessoa()+"_"+anexos.getSeq_anexo()+"."+extensao).toUpperCase().trim();
		File fileToCreate = new File(definitivo, fileName.toUpperCase().trim());
		File fileTMP = new File(temp,anexos.getNome_anexo());
		// An existing destination file is kept and not overwritten. In both cases the temporary
		// file is deleted afterwards.
		if(!fileToCreate.exists()){
			try (FileInputStream fisOrigem = new FileInputStream(fileTMP);
					FileOutputStream fisDestino = new FileOutputStream(fileToCreate)) {
				FileChannel fcOrigem = fisOrigem.getChannel();
				FileChannel fcDestino = fisDestino.getChannel();
				fcOrigem.transferTo(0, fcOrigem.size(), fcDestino);
			}
		}
		System.out.println("Apagando o documento temporario");		
		arq.delete();
		anexos.setCaminho(definitivo+"/"+fileName);
		j.put("errorCode", 0);
		j.put("errorDesc", "Sucesso");	
		j.put("data", definitivo+"/"+fileName);	
        } catch (Exception e) {
            System.err.println(e);
        	j.put("errorCode", 101);
    		j.put("errorDesc", "Erro ao salvar os anexos definitivos");
        }
		return j;
	}
	
	private static boolean estaDentroDe(File base, File arquivo) {
		try {
			String basePath = base.getCanonicalPath();
			// A trailing separator is added so that a sibling such as "documentosTMP2" does not
			// pass the prefix test for "documentosTMP".
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			// Canonical paths resolve ".." segments and links, so the comparison is made on the
			// real location. Any IOException counts as outside.
			return arquivo.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Requires "remove" in the permission text. It loads the attachment and deletes its file from
	 * disk, and deletes the database row only if the file deletion succeeded.
	 */
	public JSONObject ExcluirPessoaAnexo(PessoaAnexoForm anexo) throws JSONException, SQLException{
		try {
			if(anexo.getPermissao().contains("remove")){
				// The select result becomes the response, so its error keys and data carry through
				// unless a later step replaces them.
				JSONObject buscaAnexo = dao.seleciona(anexo);
				j = buscaAnexo;
				if(!buscaAnexo.isNull("anexoDocumentos")){
					File file = new File(buscaAnexo.getJSONObject("anexoDocumentos").getString("caminho"));
					if(file.exists()){
						// If the file cannot be deleted, error 223 is returned and the row stays.
						// A missing file gives 222 and also leaves the row in place.
						if(file.delete()){
							j = dao.exclui(anexo);
						}else{
							j.put("errorCode",223);
							j.put("errorDesc", "Problemas ao excluir o Documento/Anexo.");
						}
					}else{
						j.put("errorCode",222);
						j.put("errorDesc", "Documento/Anexo nao encontrado no diretorio.");
					}
					
				}else{
					j.put("errorCode",304);
					j.put("errorDesc", "Documento/Anexo nao encontrado.");
				}
			}else{
				j.put("errorCode",199);
				j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
				System.out.println("PessoaAnexoLogica.Excluir(). Usuario SEM permissao para Excluir.");
			}
			// The loaded attachment data is stripped from every outcome, so the file path is not
			// sent back.
			j.remove("anexoDocumentos");
		} catch (Exception e) {
			// Any exception on this path is reported as errorCode "1" instead of being thrown.
			j.put("errorCode","1");
			j.put("errorDesc","Erro: PessoaAnexoLogica.ExcluirPessoasAnexo(): Problemas ao excluir os dados dos Anexos");
			System.out.println("PessoaAnexoLogica.ExcluirPessoaAnexo()"+e); 
		}
		
		return j;
	}
}
