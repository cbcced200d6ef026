/*
 * Reads, validates and writes person rows in pessoas_iurd over one JDBC connection and reports
 * each outcome as an org.json object carrying errorCode and errorDesc. verificaExistenciaPessoa
 * checks a new person's data and builds a unique cod_pessoa, probing candidates with
 * isEntidadeExiste. buscaPessoaFarol looks a person up as pastor, then obreiro, then membro, then
 * plain person, and TransferirPessoaModulo and verificaDadosEsposa reshape what it returns. filtra
 * runs a count query and a list query, both built by montaQueryFiltra, and must bind parameters in
 * the same order that builder emits its placeholders. The fields j, json, stmt, rs and sql are
 * shared by the methods, so calls on one instance overwrite each other's statement and add keys to
 * the same result object.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.CidadesForm;
import br.com.SYDEVO.form.PaisesDocumentosForm;
import br.com.SYDEVO.form.PaisesForm;
import br.com.SYDEVO.jdbc.dao.PaisesDAO;
import br.com.SYDEVO.jdbc.dao.PaisesDocumentosDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.logica.CidadesLogica;
import br.com.SYDEVO.logica.FotoLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroDAO;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;
import br.com.dordaRen.Pastor.form.FilhoPastorForm;
import br.com.dordaRen.Pastor.form.PastorCasamForm;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.form.PastorIgrejaForm;
import br.com.dordaRen.Pastor.jdbc.dao.BispoConsDAO;
import br.com.dordaRen.Pastor.jdbc.dao.FilhoPastorDAO;
import br.com.dordaRen.Pastor.jdbc.dao.PastorCasamDAO;
import br.com.dordaRen.Pastor.jdbc.dao.PastorConsDAO;
import br.com.dordaRen.Pastor.jdbc.dao.PastorDAO;
import br.com.dordaRen.Pastor.jdbc.dao.PastorIgrejaDAO;
import br.com.dordaRen.Pessoa.form.PessoaDocumForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.logica.PessoaDocumLogica;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoasDAO implements IDAO{
	/**
	 * Supplied by the caller and passed on to every helper DAO and Logica created here; this class
	 * closes only its statements and result sets, never the connection.
	 */
	private Connection connection;
	/**
	 * Shared SQL text written by insere, altera, isEntidadeExiste and montaQueryFiltra;
	 * montaQueryFiltra returns this field.
	 */
	private String sql;
	/**
	 * Holds the PessoaDocumLogica.filtra result in verificaExistenciaPessoa; a non-null "data" key
	 * there means a person already has the validating document.
	 */
	JSONObject valido;
	/**
	 * Shared by qtdPorIdade, qtdFiltroPessoa, listaRelatorioPessoa, filtra and isEntidadeExiste.
	 * filtra calls a count method that prepares and closes this field before filtra prepares it
	 * again, so that call order has to stay.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Result object returned by BuscarPessoa, insere, altera, seleciona and filtra. It is created
	 * once per instance and never cleared, so keys from an earlier call stay: a "dados" set by one
	 * seleciona is still present after a later seleciona that finds no row.
	 */
	JSONObject j = new JSONObject();
	/**
	 * Overwritten by vericaDordaRen and verificaDocumentoEsposa; the other methods declare local
	 * variables of the same name that hide it.
	 */
	JSONObject json = new JSONObject();
	JSONObject jPessoa = new JSONObject();
	JSONObject retornoJson = new JSONObject();
	/**
	 * Scratch date reused by verificaExistenciaPessoa, insere and altera; each use assigns it
	 * before reading it.
	 */
	java.sql.Date data = null;	
	/**
	 * Birth date text from s.dataFromJDBC; verificaExistenciaPessoa removes any "/" from it when
	 * building the person code.
	 */
	String dtNascCod;
	String DDI;

	public PessoasDAO(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Validates the data a new person needs and, when every check passes, leaves a free cod_pessoa
	 * on the form. Each check returns early with its own code: 401 birth date, 402 country DDI,
	 * 403 mother's name, 404 main document, 408 naturalidade, 405/406 abbreviated names, 407 no
	 * validating document, 300 duplicate document. Only the last two need lookups through other
	 * DAOs. On success it returns errorCode "0", and the caller reads the generated code from
	 * pessoas.getCod_pessoa().
	 */
	public JSONObject verificaExistenciaPessoa(PessoasForm pessoas) throws JSONException  {
		JSONObject json = new JSONObject();
		PessoaDocumForm pessoaDocForm = new PessoaDocumForm();
		// The five document values are copied so PessoaDocumLogica.filtra can search by the values
		// the user typed.
		pessoaDocForm.setVal_docum1(pessoas.getVal_docum1_doc());
		pessoaDocForm.setVal_docum2(pessoas.getVal_docum2_doc());
		pessoaDocForm.setVal_docum3(pessoas.getVal_docum3_doc());
		pessoaDocForm.setVal_docum4(pessoas.getVal_docum4_doc());
		pessoaDocForm.setVal_docum5(pessoas.getVal_docum5_doc());
		pessoaDocForm.setTip_docum(pessoas.getTip_docum());
		
		// The same registration country goes into the country, country-document and
		// person-document forms so that all three lookups use one country.
		String pais = pessoas.getCod_pais_cadastro();
		PaisesForm paisesForm = new PaisesForm();
		PaisesDAO paisesDAO = new PaisesDAO(connection);
		PaisesDocumentosForm paisesDocForm = new PaisesDocumentosForm();
		paisesDocForm.setCod_pais(pais);
		paisesForm.setCod_pais(pais);
		pessoaDocForm.setCod_pais(pais);
		
		
		if (pessoas.getDt_nascimento() != null) {
			data = new Date(pessoas.getDt_nascimento().getTime());
			// Only the text form of the date is used to build the code; the date object itself is
			// kept in the shared data field.
			dtNascCod = s.dataFromJDBC(pessoas.getDt_nascimento().toString());
		}else {
			json.put("errorCode", "401");
			json.put("errorDesc", "Erro: Data de nascimento e necessaria para gerar o codigo");
			return json;
		}
		
		// The dialling code becomes the first characters of the person code, so a country without
		// one cannot produce a code (402).
		DDI =  paisesDAO.buscaDDIPorCod_pais(paisesForm);
		if (DDI == null) {
			json.put("errorCode", "402");
			json.put("errorDesc", "Erro: Este pais nao contem DDD , Favor Cadastrar!");
			return json;
		}
		// Trimmed so padding from the database does not end up inside the generated code.
		DDI = DDI.trim();
		
		if (pessoas.getNome_mae() == null) {
			json.put("errorCode", "403");
			json.put("errorDesc", "Erro: Nome da mae é necessario,Favor Cadastrar!");
			return json;
		}
		
		if (pessoas.getVal_docum1_doc() == null) {
			json.put("errorCode", "404");
			json.put("errorDesc", "Erro: Necessario dados do documentos principal do pais ");
			return json;
		}
		
		// Replaces each pair of spaces with one in a single pass, so four spaces become two; the
		// names are also trimmed so the first character and the first space mark the first and
		// second given names.
		pessoas.setNome_mae(pessoas.getNome_mae().trim().replaceAll("  ", " "));
		pessoas.setNome(pessoas.getNome().trim().replaceAll("  ", " "));
		
		CidadesForm cidades = new CidadesForm();
		cidades.setCod_pais(pessoas.getCod_pais_pessoa());
		cidades.setCod_estado(pessoas.getCod_estado_natural());
		cidades.setCod_cidade(pessoas.getCod_cidade_natural());
		// City lookup uses the person's own country plus the birth state and birth city, not the
		// registration country.
		JSONObject jCidade = new CidadesLogica(connection).seleciona(cidades);
		
		// A city found in the lookup replaces any naturalidade sent on the form; if none is found
		// the form value is kept, and only a null value stops with 408.
		if (!jCidade.isNull("cidades")) {
			pessoas.setNaturalidade(jCidade.getJSONObject("cidades").getString("den_cidade").trim().replaceAll("  ", " "));
		}
		
		if (pessoas.getNaturalidade() == null) {
			json.put("errorCode", "408");
			json.put("errorDesc", "Erro: Naturalidade e necessaria para gerar o codigo");
			return json;
		}
		
		if (s.verficaNomeAbreviado(pessoas.getNome())) {
			json.put("errorCode", "405");
			json.put("errorDesc", "Erro: Nome contem abreviacao");
			return json;
		}
		
		if (s.verficaNomeAbreviado(pessoas.getNome_mae())) {
			json.put("errorCode", "406");
			json.put("errorDesc", "Erro: Nome da Mae contem abreviacao");
			return json;
		}
		
		// The country's default validating document code; it is stored as cod_docum so the
		// duplicate search looks only at that document type.
		PaisesDocumentosDAO paisesDocumentos = new PaisesDocumentosDAO(connection);
		String existedocpadrao = paisesDocumentos.verificaDocumentoPadraoPais(paisesDocForm);
		if (existedocpadrao == null) {
			json.put("errorCode", "407");
			json.put("errorDesc", "Erro: Este pais nao contem documento validador , Favor Cadastrar!");
			return json;
		}
		
		pessoaDocForm.setCod_docum(existedocpadrao);
		PessoaDocumLogica pessoaDocumento = new PessoaDocumLogica(connection);
		valido = pessoaDocumento.filtra(pessoaDocForm);
		
		System.out.println(pessoaDocForm.getTip_docum());
		
		// A match blocks registration only when tip_docum is "1". The existing record is returned
		// under "data" with code 300 so the caller can show who owns the document.
		if (!valido.isNull("data") && pessoaDocForm.getTip_docum().equals("1")) {
			json.put("errorCode", "300");
			json.put("errorDesc", "Erro: Existe pessoa com esse documento validador!");
			json.put("data", valido.getJSONObject("data"));
			return json;
		}
				
		// Letters for the two-character suffix at the end of the code, used by index 0 to 25.
		String[] letra = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		
		// Takes the character right after the first space. With no space, indexOf gives -1 and the
		// slice is the name's first letter, so "JOAO" gives "J" and "JOAO SILVA" gives "S".
		String inicialSegundoNome =String.valueOf(pessoas.getNome().substring(pessoas.getNome().indexOf(" ")+1,pessoas.getNome().indexOf(" ")+2));
		
		// With DDI 55, nome JOAO SILVA and nome_mae MARIA, the start is 55 J S M followed by the
		// birth-date text; the slashes are then removed and the first letter of naturalidade plus
		// "AA" is appended, e.g. naturalidade SAO PAULO ends the code with "SAA".
		String cd_membro = new StringBuilder().append(DDI).append(pessoas.getNome().substring(0,1)).append(inicialSegundoNome).append(pessoas.getNome_mae().substring(0,1)).append(dtNascCod).toString();
		cd_membro = cd_membro.replaceAll("/", "");
		cd_membro += pessoas.getNaturalidade().substring(0,1)+letra[0]+letra[0];
		
		// Stored on the form before the loop because isEntidadeExiste reads the candidate from
		// pessoas.
		pessoas.setCod_pessoa(cd_membro);
		
		
		// Tries suffixes starting at AA, with the last letter advancing fastest, and replaces only
		// the final two characters of the code each time. The loop stops at the first candidate
		// that isEntidadeExiste reports as free.
		for (int j = 0; j < 26; j++) {
			for (int i = 0; i < 26; i++) {
				if (!this.isEntidadeExiste(pessoas)) {
					// Setting both counters to 26 ends the inner and outer loops at once, so the
					// free candidate stays on the form.
					j=26;i=26;
				}else {
					pessoas.setCod_pessoa(cd_membro.substring(0, cd_membro.length() - 2)+letra[j]+letra[i]);
				}
			}
		}
		json.put("errorCode","0");
		json.put("errorDesc","Sucesso");
		return json;
	}
	
	/**
	 * Returns the person row for cod_pessoa in the requested language under "dados", but only when
	 * the user passes at least one of the listed permission checks; otherwise it returns errorCode
	 * "199" and runs no query.
	 */
	public JSONObject BuscarPessoa(PessoasForm pessoas) throws JSONException, SQLException { 
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		// any one of these permissions allows the lookup
		if (!usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 1, 1, 1)
				&& !usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_MEMBRO, 1, 1)
				&& !usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_OBREIRO, 1, 1)
				&& !usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_PASTOR, 1, 1)
				&& !usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 2, 1)
				&& !usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 3, 1)
				&& !usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 6, 1)
				) { 
			j.put("errorCode","199");
			j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			
			System.out.println("PessoasDAO.BuscarPessoa(). Usuario SEM permissao para Buscar Pessoa.");
		}else {

		try {
			// Left joins keep the person when a lookup row is missing. The WHERE on
			// paises_iurd.cod_language still drops people whose country has no row in that
			// language.
			String sql = "SELECT cod_pessoa,pessoas_iurd.nome, pessoas_iurd.sexo, pessoas_iurd.cod_pais," + 
					"to_char(pessoas_iurd.dt_nascimento,'YYYY-MM-DD') dt_nascimento, to_char(pessoas_iurd.dt_falecimento,'YYYY-MM-DD') dt_falecimento," + 
					" pessoas_iurd.nome_mae, to_char(pessoas_iurd.dt_nascimento_mae,'YYYY-MM-DD') dt_nascimento_mae , pessoas_iurd.nome_pai," + 
					" to_char(pessoas_iurd.dt_nascimento_pai, 'YYYY-MM-DD') dt_nascimento_pai, pessoas_iurd.cod_estado_civil,estado_civil_iurd.den_estado_civil, " + 
					" pessoas_iurd.cod_nivel_instr, nivel_instr_iurd.den_nivel_instr,pessoas_iurd.tipo_sanguineo, pessoas_iurd.cod_estado_natural, estados_iurd.den_estado," + 
					" pessoas_iurd.cod_cidade_natural, cidades_iurd.den_cidade, pessoas_iurd.cod_pais as cod_pais_pessoa, paises_iurd.den_pais" + 
					" FROM pessoas_iurd" + 
					" LEFT OUTER JOIN paises_iurd ON pessoas_iurd.cod_pais = paises_iurd.cod_pais" + 
					" LEFT OUTER JOIN estado_civil_iurd ON estado_civil_iurd.cod_estado_civil = pessoas_iurd.cod_estado_civil" + 
					" 	AND estado_civil_iurd.cod_language = paises_iurd.cod_language" + 
					" LEFT OUTER JOIN nivel_instr_iurd ON nivel_instr_iurd.cod_nivel_instr = pessoas_iurd.cod_nivel_instr" + 
					" 	AND nivel_instr_iurd.cod_language = paises_iurd.cod_language" + 
					" LEFT OUTER JOIN estados_iurd ON estados_iurd.cod_pais = pessoas_iurd.cod_pais" + 
					" 	AND estados_iurd.cod_estado = pessoas_iurd.cod_estado_natural" + 
					" LEFT OUTER JOIN cidades_iurd ON cidades_iurd.cod_pais = pessoas_iurd.cod_pais" + 
					" 	AND cidades_iurd.cod_estado = pessoas_iurd.cod_estado_natural" + 
					" 	AND cidades_iurd.cod_cidade = pessoas_iurd.cod_cidade_natural" + 
					" WHERE pessoas_iurd.cod_pessoa = ? " + 
					" AND paises_iurd.cod_language = ?";
			
			PreparedStatement stmt = connection.prepareStatement(sql);	
			stmt.setString(1, pessoas.getCod_pessoa());
			stmt.setString(2, pessoas.getCod_language());
			ResultSet rs = stmt.executeQuery();
			// Only the first row is read; cod_pessoa is matched exactly, so the caller expects a
			// single row.
			if (rs.next()) {
				j.put("dados", s.toJson(rs));
				
			}
			stmt.close();
			rs.close();
			// errorCode "0" is also set when no row matched, so callers tell "not found" apart by
			// checking for the "dados" key.
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
		} catch (SQLException e) {
			j.put("errorCode","301");
			j.put("errorDesc","Erro: PessoasDAO.BuscarPessoas(). Erro de Busca");
			System.out.println("PessoasDAO.BuscarPessoas()"+e);
		}
		}
		return j;
	}
	
	/**
	 * Fills the form from a JSON payload in iesTipoPessoa, shaped as {"pessoa": {"dados": ...,
	 * "documentos": [...]}}, and picks the main document value from the country's default document
	 * type. With no payload the form is returned unchanged. Any failure is printed and the form is
	 * returned as far as it was filled.
	 */
	public PessoasForm vericaDordaRen(PessoasForm pessoas) throws SQLException, JSONException, ParseException {
		try {
			if(pessoas.getIesTipoPessoa() != null) {
				jPessoa = new JSONObject(pessoas.getIesTipoPessoa()).getJSONObject("pessoa");
				
				// Both "documentos" and "dados" are read as text and parsed again, so the payload
				// can carry them as JSON strings.
				JSONArray pessoaDocumentosJson = new JSONArray(jPessoa.getString("documentos"));
				
				json = new JSONObject(jPessoa.getString("dados"));
				
				PaisesDocumentosForm doc = new PaisesDocumentosForm();
				
				doc.setCod_pais(json.getString("cod_pais_pessoa"));
				
				PaisesDocumentosDAO paisesDocumentosDAO = new PaisesDocumentosDAO(connection);
				JSONObject existedocpadrao = paisesDocumentosDAO.buscaDocumentoPadraoPais(doc);
				
				// The default-document lookup returns its rows as JSON text under "data"; only the
				// first row's cod_docum is used, so an empty list raises an exception and ends the
				// method through the catch.
				JSONArray docPadrao = new JSONArray(existedocpadrao.getString("data"));
				
				String cod_doc_padrao = docPadrao.getJSONObject(0).getString("cod_docum");
				
				// Copies the matching keys of "dados" onto the form through
				// Simplifying.JsonToBean, which returns the filled form.
				pessoas = s.JsonToBean(pessoas, json);
				
				for (int i = 0; i < pessoaDocumentosJson.length(); i++) {
					JSONObject pessoaDocumentoJson = (JSONObject) pessoaDocumentosJson.get(i);
					
					// Only documents of the default type are copied; if several match, the last
					// one in the array wins.
					if (pessoaDocumentoJson.getString("cod_docum").equals(cod_doc_padrao)) {
						pessoas.setVal_docum1_doc(pessoaDocumentoJson.getString("val_docum1"));
						if(pessoaDocumentoJson.isNull("tip_docum")) {
							// A missing tip_docum counts as "1", which verificaExistenciaPessoa
							// treats as a blocking duplicate.
							pessoas.setTip_docum("1");
						}else {
							pessoas.setTip_docum(pessoaDocumentoJson.getString("tip_docum"));
						}
					}
				}
				
				}
		} catch (Exception e) {
			System.out.println("PessoasDAO.vericaDordaRen()"+e);
		}
		
		return pessoas;

	}
	
	//TRANSFERIR A PESSOA ENTRE OS MODULOS AUTOMATICAMENTE
	public JSONObject TransferirPessoaModulo(PessoasForm pessoas) throws Exception {
		// Looks the person up across modules, then answers a request to place them in
		// modulo_auditoria. A record already in that module is returned unchanged. A record in the
		// module just below is promoted: it is moved under the requested key, "modulo_origem" is
		// set and "flag_upgrade" is true. Anything else is reported as linked to another module
		// with flag_upgrade false.
		JSONObject json = this.buscaPessoaFarol(pessoas);
		
		// Because buscaPessoaFarol returns only the highest module found, exactly one of the keys
		// pessoa, membro, obreiro or pastor is expected in json.
		if ((pessoas.getModulo_auditoria().equals("PESSOA") && !json.isNull("pessoa"))
			|| (pessoas.getModulo_auditoria().equals("MEMBRO") && !json.isNull("membro")) 
			|| (pessoas.getModulo_auditoria().equals("OBREIRO") && !json.isNull("obreiro")) 
			|| (pessoas.getModulo_auditoria().equals("PASTOR") && !json.isNull("pastor"))) {
			
			// already in the requested module: returned as found
			
		}else if (pessoas.getModulo_auditoria().equals("MEMBRO") && json.isNull("membro") && !json.isNull("pessoa")) {
			// PESSOA to MEMBRO needs no status check: the person object is wrapped as {"pessoa":
			// ...} under "membro", matching the shape of a membro lookup.
			json.put("errorCode",0);
			json.put("errorDesc","Sucesso");
			JSONObject jAux = new JSONObject();
			jAux.put("pessoa",json.getJSONObject("pessoa"));
			json.put("membro",jAux);
			json.put("modulo_origem", "pessoa");
			json.put("flag_upgrade",true);
			json.remove("pessoa");
			
		}else if (pessoas.getModulo_auditoria().equals("OBREIRO") && json.isNull("obreiro") && !json.isNull("membro")) {
			// A missing membroIgreja or cod_posicao_membro 1 is reported as still active (350).
			// For example cod_posicao_membro 2 lets the member become obreiro.
			if (json.getJSONObject("membro").isNull("membroIgreja") || json.getJSONObject("membro").getJSONObject("membroIgreja").getInt("cod_posicao_membro") == 1) {
				json.put("errorCode",350);
				json.put("errorDesc","Membro ainda ATIVO. Nao e possivel transferir.");
			}else {
			
				// The church link of the old module is removed before the object is reused as the
				// obreiro record.
				json.getJSONObject("membro").remove("membroIgreja");
				
				json.put("errorCode",0);
				json.put("errorDesc","Sucesso");
				json.put("obreiro",json.getJSONObject("membro"));
				json.put("modulo_origem", "membro");
				json.put("flag_upgrade",true);
			}
			// "membro" is removed in both branches, so on a 350 the answer carries neither membro
			// nor obreiro data.
			json.remove("membro");

		}else if (pessoas.getModulo_auditoria().equals("PASTOR") && json.isNull("pastor") && !json.isNull("obreiro")) {
			// Same rule one level up: obreiroIgreja missing or cod_posicao_obreiro 1 blocks the
			// move to pastor.
			if (json.getJSONObject("obreiro").isNull("obreiroIgreja") || json.getJSONObject("obreiro").getJSONObject("obreiroIgreja").getInt("cod_posicao_obreiro") == 1) {
				json.put("errorCode",350);
				json.put("errorDesc","Obreiro ainda ATIVO. Nao e possivel transferir.");
			}else {
			
				json.getJSONObject("obreiro").remove("obreiroIgreja");
				
				json.put("errorCode",0);
				json.put("errorDesc","Sucesso");
				json.put("pastor",json.getJSONObject("obreiro"));
				json.put("modulo_origem", "obreiro");
				json.put("flag_upgrade",true);
				}
			// As with membro, the obreiro key is dropped whether or not the move succeeded.
			json.remove("obreiro");
		}else {
			// Covers a higher module already holding the person, a gap of more than one module, or
			// nothing found; errorCode stays 0 and only flag_upgrade false tells the caller no
			// move happened.
			json.put("errorCode",0);
			json.put("errorDesc","Documento ja existe e esta vinculado a OUTRO MODULO.");
			json.put("flag_upgrade",false);
		}
		return json;
	}
	
	//BUSCAR PESSOA DO FAROL (PESSOA, MEMBRO, OBREIRO OU PASTOR)
	public JSONObject buscaPessoaFarol(PessoasForm pessoas) throws Exception {
		// Tries each module from highest to lowest and stops at the first hit, so a pastor is
		// never returned as obreiro or membro. Each lower lookup runs only when the previous
		// result lacks its key. The last step returns whatever PessoasLogica.seleciona gives, so
		// the result has one of the keys pastor, obreiro, membro or pessoa, or none.
		JSONObject json = this.selecionarDadosPastor(pessoas);
		
			if(json.isNull("pastor")) {
				// The Obreiro and Membro forms get only code, user and language; the permission
				// field is passed on only in the pastor path.
				ObreiroForm obreiro = new ObreiroForm();
				obreiro.setCod_pessoa(pessoas.getCod_pessoa());
				obreiro.setCod_usuario(pessoas.getCod_usuario());
				obreiro.setCod_language(pessoas.getCod_language());
				
				ObreiroDAO obreiroDAO = new ObreiroDAO(connection);
				json = obreiroDAO.buscaObreiro(obreiro);
				
				if (json.isNull("obreiro")) {
					MembroForm membro = new MembroForm();
					membro.setCod_pessoa(pessoas.getCod_pessoa());
					membro.setCod_usuario(pessoas.getCod_usuario());
					membro.setCod_language(pessoas.getCod_language());
					
					MembroDAO membroDAO = new MembroDAO(connection);
					json = membroDAO.buscaMembro(membro);
					
					if (json.isNull("membro")) {
						json = new PessoasLogica(connection).seleciona(pessoas);
					}
				}
				
			}
		return json;
	}
	
	//BUSCAR DADOS PASTOR
	public JSONObject selecionarDadosPastor(PessoasForm form) throws JSONException, SQLException {
		// Builds the full pastor record only when PastorDAO.isPastor says so; otherwise an empty
		// object is returned, with no errorCode, and buscaPessoaFarol uses the missing "pastor"
		// key to move on.
		JSONObject json = new JSONObject();
		PastorForm pastor = new PastorForm();
		pastor.setCod_pessoa(form.getCod_pessoa());
		pastor.setCod_usuario(form.getCod_usuario());
		pastor.setCod_language(form.getCod_language());
		pastor.setPermissao(form.getPermissao());
		
		// Quem nao e pastor volta sem a chave "pastor"
		if (new PastorDAO(connection).isPastor(pastor)) {
			JSONObject jPastor = new JSONObject();
			JSONObject jPessoa = new PessoasLogica(connection).seleciona(pastor);
			// opt gives null for a missing section, and org.json's put with a null value removes
			// the key, so absent sections simply do not appear in the result.
			jPastor.put("pessoa", jPessoa.opt("pessoa"));
			jPastor.put("dadosEspirituaisMembro", new MembroDAO(connection).seleciona(pastor).opt("dadosEspirituaisMembro"));
			jPastor.put("dadosEspirituaisObreiro", new ObreiroDAO(connection).BuscarObreiro(pastor).opt("dadosEspirituaisObreiro"));
			jPastor.put("dadosEspirituaisPastor", new PastorDAO(connection).BuscaPastor(pastor).opt("dadosEspirituaisPastor"));
			jPastor.put("dadosEspirituaisPastorConsagrado", new PastorConsDAO(connection).buscarPastorConsagrado(pastor).opt("dadosEspirituaisPastorConsagrado"));
			jPastor.put("dadosEspirituaisBispoConsagrado", new BispoConsDAO(connection).buscarBispoConsagrado(pastor).opt("dadosEspirituaisBispoConsagrado"));
			json.put("pastor", jPastor);
			
			// Esposa atual (BuscarMembro(PastorCasamForm) = MembroDAO.seleciona), ex-esposas, filhos e igreja atual
			JSONObject jCasamento = new PastorCasamDAO(connection).BuscaCasamento(pastor);
			if (!jCasamento.isNull("dadosEsposa")) {
				PastorCasamForm esposa = new PastorCasamForm();
				esposa.setCod_pessoa(jCasamento.getJSONObject("dadosEsposa").getString("cod_conjuge"));
				esposa.setCod_usuario(form.getCod_usuario());
				esposa.setCod_language(form.getCod_language());
				esposa.setPermissao(form.getPermissao());
				JSONObject jEsposa = new JSONObject();
				jEsposa.put("pessoa", new PessoasLogica(connection).seleciona(esposa).opt("pessoa"));
				jEsposa.put("dadosEsposa", jCasamento.getJSONObject("dadosEsposa"));
				jEsposa.put("dadosEspirituaisMembro", new MembroDAO(connection).seleciona(esposa).opt("dadosEspirituaisMembro"));
				jEsposa.put("dadosEspirituaisObreiro", new ObreiroDAO(connection).BuscarObreiro(esposa).opt("dadosEspirituaisObreiro"));
				json.put("esposa", jEsposa);
			}
			// Former marriages, children and the current church are added whether or not a current
			// wife exists.
			json.put("exEsposas", new PastorCasamDAO(connection).BuscaExCasamento(pastor).opt("exEsposas"));
			
			FilhoPastorForm filho = new FilhoPastorForm();
			filho.setCod_pai(form.getCod_pessoa());
			// Children are looked up by cod_pai, the pastor's own code.
			json.put("filhos", new FilhoPastorDAO(connection).BuscaFilhos(filho).opt("filhos"));
			
			PastorIgrejaForm pastorIgreja = new PastorIgrejaForm();
			pastorIgreja.setCod_pessoa(form.getCod_pessoa());
			pastorIgreja.setCod_usuario(form.getCod_usuario());
			pastorIgreja.setCod_language(form.getCod_language());
			json.put("pastorIgreja", new PastorIgrejaDAO(connection).BuscaIgrejaAtualPastor(pastorIgreja).opt("pastorIgrejaItens"));
			// Permissions come from the pastor's own person lookup, not from any of the module
			// lookups.
			json.put("permissoes", jPessoa.opt("permissoes"));
			json.put("errorCode", "0");
			json.put("errorDesc", "Sucesso");
		}
		return json;
	}
	
	//BUSCAR QTD PESSOA POR IDADE
	private JSONObject qtdPorIdade(PessoasForm pessoas) throws JSONException {
		// Counts people whose age falls in the whereClause range, returned as
		// {"label":"idades","valor":n}. The count SQL from montaQueryFiltra has no flag_anotacao
		// subquery, so placeholder 1 is the favourites user and 2 the language; age bounds and
		// country follow at 3, 4 and 5.
		JSONObject jQuantidade = new JSONObject();
		try {
			stmt = connection.prepareStatement(montaQueryFiltra(pessoas,true));
			stmt.setString(1, pessoas.getCod_usuario());
			stmt.setString(2, pessoas.getCod_language());
			if (pessoas.getWhereClause() != null) {
				if(!new JSONObject(pessoas.getWhereClause()).isNull("min_idade")) {
				stmt.setString(3, new JSONObject(pessoas.getWhereClause()).getString("min_idade"));
				}else {
					// A missing bound widens the range: minimum 0 and maximum 200.
					stmt.setString(3, "0");
				}
				if(!new JSONObject(pessoas.getWhereClause()).isNull("max_idade")) {
				stmt.setString(4, new JSONObject(pessoas.getWhereClause()).getString("max_idade"));
				}else {
					stmt.setString(4, "200");
				}
				if(!new JSONObject(pessoas.getWhereClause()).isNull("pessoas_iurd.cod_pais")) {
				stmt.setString(5, new JSONObject(pessoas.getWhereClause()).getString("pessoas_iurd.cod_pais"));
				}
			}
			rs = stmt.executeQuery();
			jQuantidade.put("label", "idades");
			// valor starts at 0 so a failed query still returns a number; SQL errors are only
			// printed.
			jQuantidade.put("valor",0);
			if (rs.next()) {
				jQuantidade.put("valor",rs.getInt(1));
			}
			stmt.close();
			rs.close();

		} catch (SQLException e) {
			System.out.println("PastorDAO.qtdPorIdade()"+e);
		}
		return jQuantidade;
	}
	
	//QUANTIDADE DAS PESSOAS PARA O FILTRO
	public int qtdFiltroPessoa(PessoasForm pessoas) throws JSONException, SQLException {
		// Counts rows for the generic filter, using the count form of montaQueryFiltra. Filter
		// values are bound in the order of filterClause.names(), the same order montaQueryFiltra
		// used to write one placeholder per key, so both methods must keep iterating keys the same
		// way.
		int quantidade = 0;
		JSONObject filterClause = null;
		try {
			stmt = connection.prepareStatement(montaQueryFiltra(pessoas,true));
			stmt.setString(1, pessoas.getCod_usuario());
			stmt.setString(2, pessoas.getCod_language());
			if (pessoas.getWhereClause() != null) {
				filterClause = new JSONObject(pessoas.getWhereClause());
				if(filterClause != null) {
					// The count SQL has two fixed placeholders (favourites user, language), so
					// filter value i goes to position i + 3.
					int j = 2;
					for (int i = 0; i < filterClause.names().length(); i++) {
						// A name filter containing % is upper-cased with spaces turned into %, so
						// "%joao silva%" binds as "%JOAO%SILVA%" and matches any text between the
						// words.
						if (filterClause.names().getString(i).contains("pessoas_iurd.nome") && filterClause.getString(filterClause.names().getString(i)).contains("%")) {
							filterClause.put("pessoas_iurd.nome", filterClause.getString(filterClause.names().getString(i)).toUpperCase().replace(" ", "%"));
						}
						stmt.setString(i + 1+j, filterClause.getString(filterClause.names().getString(i)));
					}
				}
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				quantidade = rs.getInt(1);
			}
			stmt.close();
			rs.close();

		} catch (SQLException e) {
			System.out.println("PessoasDAO.qtdFiltroPessoa()"+e);
			// Unlike qtdPorIdade, SQL errors are printed and then thrown to the caller.
			throw e;
		}
		return quantidade;
	}
	
	
	//Verica se a pessoa existe para ser a esposa e esta solteira
	public JSONObject verificaDocumentoEsposa(PessoasForm pessoas) throws SQLException, JSONException {
		// Checks whether the person with a given document can be registered as a pastor's wife.
		// Only a PASTOR module request with pastor permission (1, 2) gets past the check; anything
		// else returns 199. An unknown document returns an empty person structure under
		// esposa.pessoa with success; a known one is passed to verificaDadosEsposa.
		JSONObject jResult = new JSONObject();
		
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		
		
		Boolean flag = false;
		
		if(pessoas.getModulo_auditoria().equals("PASTOR")) {
			flag = usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_PASTOR, 1, 2);
		}
		
		if (flag){
		// Searches person documents by value; the result carries cod_pessoa only when a person was
		// found.
		json = new PessoaDocumDAO(connection).buscarPorValor(pessoas);
		
		if (json.isNull("cod_pessoa")) {
			// PessoaDocumDAO.estrutura supplies the empty person shape the caller fills in for a
			// new wife.
			json = new PessoaDocumDAO(connection).estrutura(pessoas);	
			
			if(pessoas.getModulo_auditoria().equals("PASTOR")) {
				JSONObject jPessoa = new JSONObject();
				jPessoa.put("pessoa",json);
				jResult.put("esposa",jPessoa);
			}
				
			jResult.put("errorCode","0");
			jResult.put("errorDesc","Sucesso. Nao existe pessoa com esse documento");
			return jResult;
		}else {
			// The found code is put on the form because verificaDadosEsposa and buscaPessoaFarol
			// read it from there.
			pessoas.setCod_pessoa(json.getString("cod_pessoa"));
			jResult = this.verificaDadosEsposa(pessoas);
		}
		}else {
			jResult.put("errorCode","199");
			jResult.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			System.out.println("PessoasDAO.verificaDocumento(). Usuario SEM permissao para consultar CPF- "+pessoas.getModulo_auditoria());
		}
		return jResult;
	}
	
	
	/**
	 * Rejects anyone already in a pastor marriage as pastor or spouse, then loads the person
	 * through buscaPessoaFarol and moves whichever module object was found under "esposa". A
	 * recorded death date or cod_estado_civil 2 gives 350 and removes "esposa". Any exception,
	 * including a lookup that found no module, ends as errorCode 302.
	 */
	private JSONObject verificaDadosEsposa(PessoasForm pessoas) throws JSONException {
		JSONObject json = new JSONObject();
		
		try {
			PastorCasamForm pessoaCasamento = new PastorCasamForm();
			// The same code goes in both fields so the check matches the person on either side of
			// a marriage.
			pessoaCasamento.setCod_pastor(pessoas.getCod_pessoa());
			pessoaCasamento.setCod_conjuge(pessoas.getCod_pessoa());
			JSONObject buscaPastorCasam = new PastorCasamDAO(connection).isPastorCasam(pessoaCasamento);
			
			if (buscaPastorCasam.isNull("data")) {
				json = this.buscaPessoaFarol(pessoas);
				
				//PUXA O OBJETO QUE TEM DENTRO DO MODULO
				if (!json.isNull("pessoa")) {
					// A plain person is wrapped as {"pessoa": ...} so every branch leaves the data
					// at esposa.pessoa.
					json.put("esposa",new JSONObject().put("pessoa", json.getJSONObject("pessoa")));
					json.remove("pessoa");
				}else if (!json.isNull("membro")) {
					json.put("esposa", json.getJSONObject("membro"));
					json.remove("membro");
				}else if (!json.isNull("obreiro")) {
					json.put("esposa",json.getJSONObject("obreiro"));
					json.remove("obreiro");
				}else if (!json.isNull("pastor")) {
					json.put("esposa",json.getJSONObject("pastor"));
					json.remove("pastor");
				}
				
				// Only checked when the person data has "dados"; without it no status rule
				// applies.
				if (!json.getJSONObject("esposa").getJSONObject("pessoa").isNull("dados")){
					
					JSONObject jEsposaDados = json.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados");
					
					if (!jEsposaDados.isNull("dt_falecimento")) {
						json.put("errorCode",350);
						json.put("errorDesc","Pessoa com Data de Falecimento preenchida.");
					}
					
					// Checked after the death date, so for a dead married person the married
					// message is the one returned.
					if (jEsposaDados.getInt("cod_estado_civil") == 2) {
						json.put("errorCode",350);
						json.put("errorDesc","Pessoa tem Estado Civil - CASADO(A)");
					}
				}
				
				// getInt also reads a numeric string, so the "0" set by the lookups counts as
				// success; any other code drops the wife data from the answer.
				if (json.getInt("errorCode") != 0) {
					json.remove("esposa");
				}
			}else {
				// A row in the marriage lookup means the person is already linked to a pastor
				// marriage.
				json.put("errorCode",350);
				json.put("errorDesc","Pessoa nao tem Estado Civil - SOLTEIRO(A)");
			}
			
	}catch (Exception e) {
		json.put("errorCode",302);
		json.put("errorDesc","Erro de Sintaxe.");
		System.out.println("PessoasDAO.verificaDadosEsposa()"+e);
	}
		
		return json;
	}
	
	/**
	 * Returns at most one FichaForm with the person's report fields in the given language. The
	 * joins are inner, so a person missing any linked country, state, city, civil status,
	 * education or sex row gives an empty list. Any error is printed and rethrown as SQLException.
	 */
	public List<FichaForm> listaRelatorioPessoa(String cod_pessoa,String cod_language, String caminho) throws SQLException, JSONException{
			System.out.println("Sobre");
			List<FichaForm> lista = new ArrayList<FichaForm>();
			try {
			String sql = "SELECT pessoas_iurd.nome,"
					+ "	   sexo_iurd.den_sexo,"
					+ "       pessoas_iurd.cod_pessoa,"
					+ "       pessoas_iurd.dt_nascimento,"
					+ "       pessoas_iurd.dt_falecimento,"
					+ "       pessoas_iurd.nome_mae,"
					+ "       pessoas_iurd.nome_pai,"
					+ "       estado_civil_iurd.den_estado_civil,"
					+ "       paises_iurd.den_pais,"
					+ "       estados_iurd.den_estado,"
					+ "       cidades_iurd.den_cidade,"
					+ "       trunc((months_between(sysdate, pessoas_iurd.dt_nascimento))/12) AS idade,"
					+ "       nivel_instr_iurd.den_nivel_instr"
					+ " FROM   pessoas_iurd"
					+ "       INNER JOIN paises_iurd"
					+ "               ON paises_iurd.cod_pais = pessoas_iurd.cod_pais"
					+ "       INNER JOIN estados_iurd"
					+ "               ON estados_iurd.cod_estado = pessoas_iurd.cod_estado_natural"
					+ "               AND estados_iurd.cod_pais = paises_iurd.cod_pais"
					+ "       INNER JOIN cidades_iurd"
					+ "               ON cidades_iurd.cod_cidade = pessoas_iurd.cod_cidade_natural"
					+ "               AND cidades_iurd.cod_pais = paises_iurd.cod_pais "
					+ "			   AND cidades_iurd.cod_estado = estados_iurd.cod_estado"
					+ "	   INNER JOIN estado_civil_iurd"
					+ "	           ON estado_civil_iurd.cod_estado_civil = pessoas_iurd.cod_estado_civil"
					+ "	           AND estado_civil_iurd.cod_language = paises_iurd.cod_language"
					+ "	   INNER JOIN nivel_instr_iurd"
					+ "	           ON nivel_instr_iurd.cod_nivel_instr = pessoas_iurd.cod_nivel_instr"
					+ "	           AND nivel_instr_iurd.cod_language = paises_iurd.cod_language"
					+ "	   INNER JOIN sexo_iurd"
					+ "	           ON sexo_iurd.cod_sexo = pessoas_iurd.sexo"
					+ "	           AND sexo_iurd.cod_language = paises_iurd.cod_language"
					+ " WHERE  cod_pessoa = ?"
					+ "        AND paises_iurd.cod_language = ?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1,cod_pessoa);
			stmt.setString(2,cod_language);
			rs = stmt.executeQuery();
			// Only the first row is mapped, and only the descriptive columns listed below are
			// copied into the form.
			if (rs.next()) {

				FichaForm fichaForm = new FichaForm();
				fichaForm.setDen_sexo(rs.getString("den_sexo"));
				fichaForm.setNome_mae(rs.getString("nome_mae"));
				fichaForm.setNome_pai(rs.getString("nome_pai"));
				fichaForm.setDen_pais(rs.getString("den_pais"));
				fichaForm.setDen_estado(rs.getString("den_estado"));
				fichaForm.setDen_cidade(rs.getString("den_cidade"));
				fichaForm.setDen_nivel_instr(rs.getString("den_nivel_instr"));
				lista.add(fichaForm);
			}
			rs.close();
			stmt.close();

		} catch (Exception e) {

			System.out.println("PessoasDAO.listaRelatorioPessoa()"+e);
			throw new SQLException(e);

		}
		return lista;
		}
	/**
	 * Inserts one person row from the form. Null dates are written as SQL NULL, and dt_cadastro is
	 * set by the database. The shared j is returned with errorCode "0", or 302 (an integer) on an
	 * SQL error.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		sql = "INSERT INTO pessoas_iurd (cod_pessoa, nome, sexo, cod_pais, dt_nascimento, dt_falecimento, nome_mae, dt_nascimento_mae, nome_pai, dt_nascimento_pai, cod_estado_civil, cod_nivel_instr, tipo_sanguineo, cod_estado_natural, cod_cidade_natural,dt_cadastro) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, sysdate)";
		
		try {
			PreparedStatement stmt = connection.prepareStatement(sql);

			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getNome());
			stmt.setString(3, pessoa.getSexo());
			// The country column is filled from cod_pais_pessoa, not from the registration country
			// used when the code was built.
			stmt.setString(4, pessoa.getCod_pais_pessoa());
			
			//DATA NASCIMENTO
			if (pessoa.getDt_nascimento() != null) {
				// Each date is converted to java.sql.Date through its millisecond value, so only
				// the date part is kept by the DATE column binding.
				data = new Date(pessoa.getDt_nascimento().getTime());
				stmt.setDate(5, data);
			}else {
				stmt.setNull(5, Types.NULL);
			}
			
			//DATA FALECIMENTO
			if (pessoa.getDt_falecimento() != null) {
				data = new Date(pessoa.getDt_falecimento().getTime());
				stmt.setDate(6, data);
			}else {
				stmt.setNull(6, Types.NULL);
			}
				
			stmt.setString(7, pessoa.getNome_mae());
			
			//DATA NASCIMENTO MAE
			if (pessoa.getDt_nascimento_mae() != null) {
				data = new Date(pessoa.getDt_nascimento_mae().getTime());
				stmt.setDate(8, data);
			}else {
				stmt.setNull(8, Types.NULL);
			}
			stmt.setString(9, pessoa.getNome_pai());
			
			//DATA NASCIMENTO PAI
			if (pessoa.getDt_nascimento_pai() != null) {
				data = new Date(pessoa.getDt_nascimento_pai().getTime());
				stmt.setDate(10, data);
			}else {
				stmt.setNull(10, Types.NULL);
			}
			// The civil status and education codes are bound as ints, so the form always supplies
			// a value for them; no NULL branch exists for these.
			stmt.setInt(11, pessoa.getCod_estado_civil());
			stmt.setInt(12, pessoa.getCod_nivel_instr());
			stmt.setString(13, pessoa.getTipo_sanguineo());
			stmt.setString(14, pessoa.getCod_estado_natural());
			stmt.setString(15, pessoa.getCod_cidade_natural());

			stmt.execute();
			stmt.close();
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
			
		} catch (SQLException e) {
			
			j.put("errorCode",302);
			j.put("errorDesc","Erro: PessoasDAO.insere(). Erro de sintaxe");
			
			System.out.println("PessoasDAO.insere()"+e);
		}
		return j;
	}

	/**
	 * Rewrites every editable column of the person with cod_pessoa; a null date on the form clears
	 * that column instead of keeping the stored value.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		sql = "update pessoas_iurd set "
				+ " nome = ?, sexo = ?, cod_pais = ?, dt_nascimento= ?, dt_falecimento= ?, nome_mae= ?, dt_nascimento_mae= ?,"
				+ " nome_pai= ?, dt_nascimento_pai= ?, cod_estado_civil= ?,cod_nivel_instr= ?,"
				+ " tipo_sanguineo= ?, cod_estado_natural = ?, cod_cidade_natural = ?"
				+ " where cod_pessoa = ?";
		
		try {
			PreparedStatement stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getNome());
			stmt.setString(2, pessoa.getSexo());
			stmt.setString(3, pessoa.getCod_pais_pessoa());
			
			//DATA NASCIMENTO
			if (pessoa.getDt_nascimento() != null) {
				data = new Date(pessoa.getDt_nascimento().getTime());
				stmt.setDate(4, data);
			}else {
				stmt.setNull(4, Types.NULL);
			}
			
			//DATA FALECIMENTO
			if (pessoa.getDt_falecimento() != null) {
				data = new Date(pessoa.getDt_falecimento().getTime());
				stmt.setDate(5, data);
			}else {
				stmt.setNull(5, Types.NULL);
			}

			stmt.setString(6, pessoa.getNome_mae());
			
			//DATA NASCIMENTO MAE
			if (pessoa.getDt_nascimento_mae() != null) {
				data = new Date(pessoa.getDt_nascimento_mae().getTime());
				stmt.setDate(7, data);
			}else {
				stmt.setNull(7, Types.NULL);
			}
						
			stmt.setString(8, pessoa.getNome_pai());
			
			//DATA NASCIMENTO PAI
			if (pessoa.getDt_nascimento_pai() != null) {
				data = new Date(pessoa.getDt_nascimento_pai().getTime());
				stmt.setDate(9, data);
			}else {
				stmt.setNull(9, Types.NULL);
			}
						
			stmt.setInt(10, pessoa.getCod_estado_civil());
			stmt.setInt(11, pessoa.getCod_nivel_instr());			
			stmt.setString(12, pessoa.getTipo_sanguineo());			
			stmt.setString(13, pessoa.getCod_estado_natural());
			stmt.setString(14, pessoa.getCod_cidade_natural());
			
			// The key comes last because its placeholder is the WHERE at the end of the UPDATE.
			stmt.setString(15, pessoa.getCod_pessoa());
			
			stmt.execute();
			stmt.close();
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
		} catch (SQLException e) {
				
			j.put("errorCode",302);
			j.put("errorDesc","Erro: PessoasDAO.altera(). Erro de sintaxe.");
			
			System.out.println("PessoasDAO.altera()"+e);
		}
		return j;
	}

	/**
	 * Same query and result shape as BuscarPessoa but with no permission check; "dados" is added
	 * only when a row matches, and errorCode is "0" either way.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		
		try {
			String sql = "SELECT cod_pessoa,pessoas_iurd.nome, pessoas_iurd.sexo, pessoas_iurd.cod_pais," + 
					"to_char(pessoas_iurd.dt_nascimento,'YYYY-MM-DD') dt_nascimento, to_char(pessoas_iurd.dt_falecimento,'YYYY-MM-DD') dt_falecimento," + 
					" pessoas_iurd.nome_mae, to_char(pessoas_iurd.dt_nascimento_mae,'YYYY-MM-DD') dt_nascimento_mae , pessoas_iurd.nome_pai," + 
					" to_char(pessoas_iurd.dt_nascimento_pai, 'YYYY-MM-DD') dt_nascimento_pai, pessoas_iurd.cod_estado_civil,estado_civil_iurd.den_estado_civil, " + 
					" pessoas_iurd.cod_nivel_instr, nivel_instr_iurd.den_nivel_instr,pessoas_iurd.tipo_sanguineo, pessoas_iurd.cod_estado_natural, estados_iurd.den_estado," + 
					" pessoas_iurd.cod_cidade_natural, cidades_iurd.den_cidade, pessoas_iurd.cod_pais as cod_pais_pessoa, paises_iurd.den_pais" + 
					" FROM pessoas_iurd" + 
					" LEFT OUTER JOIN paises_iurd ON pessoas_iurd.cod_pais = paises_iurd.cod_pais" + 
					" LEFT OUTER JOIN estado_civil_iurd ON estado_civil_iurd.cod_estado_civil = pessoas_iurd.cod_estado_civil" + 
					" 	AND estado_civil_iurd.cod_language = paises_iurd.cod_language" + 
					" LEFT OUTER JOIN nivel_instr_iurd ON nivel_instr_iurd.cod_nivel_instr = pessoas_iurd.cod_nivel_instr" + 
					" 	AND nivel_instr_iurd.cod_language = paises_iurd.cod_language" + 
					" LEFT OUTER JOIN estados_iurd ON estados_iurd.cod_pais = pessoas_iurd.cod_pais" + 
					" 	AND estados_iurd.cod_estado = pessoas_iurd.cod_estado_natural" + 
					" LEFT OUTER JOIN cidades_iurd ON cidades_iurd.cod_pais = pessoas_iurd.cod_pais" + 
					" 	AND cidades_iurd.cod_estado = pessoas_iurd.cod_estado_natural" + 
					" 	AND cidades_iurd.cod_cidade = pessoas_iurd.cod_cidade_natural" + 
					" WHERE pessoas_iurd.cod_pessoa = ? " + 
					" AND paises_iurd.cod_language = ?";			
			
			PreparedStatement stmt = connection.prepareStatement(sql);	
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_language());
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				j.put("dados", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
		} catch (SQLException e) {
			j.put("errorCode","301");
			j.put("errorDesc","Erro: PessoasDAO.seleciona(). Erro de Busca");
			System.out.println("PessoasDAO.seleciona()"+e);
		}
		return j;
	}

	/**
	 * Lists people for the screen filter, with the total in "recnum" and one "Pessoas" array entry
	 * per row, each with the latest photo path and date when FotoLogica finds one. tipo_consulta 5
	 * filters by age range; any other value uses the key/value filter. The count is taken before
	 * the list query is built because both read whereClause, and the age branch then trims it.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PessoasForm pessoas =(PessoasForm) form;
		
		JSONObject filterClause = null;
		JSONObject jsonWhereClause = null;
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
		// Only permission (1, 1, 1) is checked here, a narrower rule than in BuscarPessoa.
		if (!usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 1, 1, 1)) {
			
			j.put("errorCode","199");
			j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			System.out.println("PessoasDAO.filtra(). Usuario SEM permissao para Filtrar PASSOA");
			
		}else {
			int recnum = 0;
			try {
				
				int i = 0;
				int k = 0;
				if (pessoas.getWhereClause() != null) {
					filterClause = new JSONObject(pessoas.getWhereClause());
					// The clean-up runs only when the clause has a name key: a bare "%" or "%%"
					// name is dropped as match-all, the language key is dropped, and an emptied
					// clause becomes null so no filter SQL is built.
					if (!filterClause.isNull("pessoas_iurd.nome")) {
						if(filterClause.getString("pessoas_iurd.nome").equals("%%") || filterClause.getString("pessoas_iurd.nome").equals("%")) {
							filterClause.remove("pessoas_iurd.nome");
						}
						
						filterClause.remove("paises_iurd.cod_language");
						
						if (filterClause.length() != 0)
							pessoas.setWhereClause(filterClause.toString());
						else
							pessoas.setWhereClause(null);
					}
				}
				
				switch(pessoas.getTipo_consulta()) {
				case 5:
					// qtdPorIdade sees the untouched clause, so the count uses the same age bounds
					// as the list.
					recnum = qtdPorIdade(pessoas).getInt("valor");
					stmt = connection.prepareStatement(montaQueryFiltra(pessoas,false));
					// The list SQL starts with two user placeholders and the language, so age
					// bounds go to 4 and 5 and the country to 6.
					jsonWhereClause = new JSONObject(pessoas.getWhereClause());
					
						if(!jsonWhereClause.isNull("min_idade")) {
							stmt.setString(4, jsonWhereClause.getString("min_idade"));
						}else {
							stmt.setString(4, "0");
						}
						
						if(!jsonWhereClause.isNull("max_idade")) {
							stmt.setString(5, jsonWhereClause.getString("max_idade"));
						}else {
							stmt.setString(5, "200");
						}
						
						if(!jsonWhereClause.isNull("pessoas_iurd.cod_pais")) {
							stmt.setString(6, jsonWhereClause.getString("pessoas_iurd.cod_pais"));
						}
						
						// Keys already bound are removed so the generic loop below does not bind
						// them again; an empty remainder becomes null and the loop is skipped.
						jsonWhereClause.remove("min_idade");
						jsonWhereClause.remove("max_idade");
						jsonWhereClause.remove("pessoas_iurd.nome");
						jsonWhereClause.remove("pessoas_iurd.cod_pais");
						
						pessoas.setWhereClause((jsonWhereClause.length() == 0) ? null :  jsonWhereClause.toString());
						// k is the number of positions already used before the filter values: 6
						// for the age query, 3 for the generic list.
						k=6;
					break;
				default:
					recnum = qtdFiltroPessoa(pessoas);
					stmt = connection.prepareStatement(montaQueryFiltra(pessoas,false));
					k=3;
				}
				
				// Positions 1 and 2 are both the user: the flag_anotacao subquery in the selected
				// columns comes first, then the favourites join; 3 is the language in WHERE.
				stmt.setString(1, pessoas.getCod_usuario());
				stmt.setString(2, pessoas.getCod_usuario());
				stmt.setString(3, pessoas.getCod_language());
					
					if (pessoas.getWhereClause() != null) {
						filterClause = new JSONObject(pessoas.getWhereClause());
						if(filterClause != null) {
							// Binds each remaining filter value at i + 1 + k, in the key order
							// montaQueryFiltra used to write the conditions; a name with % is
							// upper-cased and spaces become %, as in qtdFiltroPessoa.
							for (; i < filterClause.names().length(); i++) {
								if (filterClause.names().getString(i).contains("pessoas_iurd.nome") && filterClause.getString(filterClause.names().getString(i)).contains("%")) {
									filterClause.put("pessoas_iurd.nome", filterClause.getString(filterClause.names().getString(i)).toUpperCase().replace(" ", "%"));
								}
								stmt.setString(i + 1+k, filterClause.getString(filterClause.names().getString(i)));
							}
						}
					}
					rs = stmt.executeQuery();
					
					while (rs.next()) {
						JSONObject json = s.toJson(rs);
						
						PessoasForm pessoaFoto = new PessoasForm();
						// Trimmed because the code column may be padded, and the photo lookup
						// matches on the exact text.
						pessoaFoto.setCod_pessoa(rs.getString("cod_pessoa").trim());
						
						JSONObject buscaFoto = new FotoLogica(connection).seleciona(pessoaFoto);
						
						if (!buscaFoto.isNull("foto")) {							
							// Only the first photo returned is used.
							json.put("caminho", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("caminho"));
							json.put("dt_foto", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("dt_cadastro"));
						}
					
					// append creates the "Pessoas" array on first use and adds to it on each row.
					j.append("Pessoas", json);
				}
				stmt.close();
				rs.close();
				j.put("errorCode","0");
				j.put("errorDesc","Sucesso");
				// recnum is the total before paging, so the client can page with offset and size.
				j.put("recnum", recnum);
			} catch (SQLException e) {
			
				j.put("errorCode","302");
				j.put("errorDesc","Erro: PessoasDAO.filtra(). Erro de Sintaxe");
				
				System.out.println("PessoasDAO.filtra()"+e);
			}
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
	
		return null;
	}

	/**
	 * Returns true when a row with the form's cod_pessoa exists. Any error is printed and reported
	 * as false, which verificaExistenciaPessoa reads as a free code.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		Boolean flag = false;
		sql = "select * from pessoas_iurd WHERE  cod_pessoa = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());

			rs = stmt.executeQuery();

			if (rs.next()) {
				flag = true;
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			
			System.out.println("PessoasDAO.isEntidadeExiste()"+e);
		}

		return flag;

	}

	@Override
	public Integer geraId() {
		return null;
	}

	/**
	 * Builds the person filter SQL. flagCount true gives COUNT(*) without the spouse joins or
	 * ordering; false gives the display columns and either a row_number page or an ORDER BY.
	 * Placeholders appear in this order: the flag_anotacao user (list only), the favourites user,
	 * the language, then the conditions built from whereClause. The callers bind in exactly this
	 * order.
	 */
	public String montaQueryFiltra(PessoasForm pessoas,Boolean flagCount) {
		String campos = "";
		String where = "";
		String order = "";
		
		JSONObject filterClause = null;
		try {
			if(!flagCount) {
				// The modulo column checks Pastor, Esposa, Obreiro, then Membro, so the highest
				// role wins. The spouse columns use conj_esposa for sex M and conj_marido for sex
				// F, and local shows the church of the current role or the birth place when the
				// person has none.
				campos = " pessoas_iurd.cod_pessoa, pessoas_iurd.nome, "
						+ " pessoas_iurd.cod_estado_civil, estado_civil_iurd.den_estado_civil, "
						+ " to_char(pessoas_iurd.dt_nascimento,'YYYY-MM-DD') "
						+ "	AS dt_nascimento, to_char(pessoas_iurd.dt_falecimento,'YYYY-MM-DD') "
						+ "	AS dt_falecimento, pessoas_iurd.sexo, "
						+ " CASE WHEN vw_pastor.cod_pessoa IS NOT NULL THEN 'Pastor' "
						+ "     WHEN (vw_conjuge_pastor.cod_pastor IS NOT null AND esposa_casam_iurd.cod_pastor IS NOT NULL) THEN 'Esposa' "
						+ "     WHEN (vw_conjuge_pastor.cod_pastor IS NOT null AND esposa_casam_iurd.cod_pastor IS NOT NULL) THEN 'Ex Esposa'"
						+ "	WHEN vw_obreiro.cod_pessoa IS NOT NULL THEN 'Obreiro'"
						+ "		WHEN vw_membro.cod_pessoa IS NOT NULL THEN 'Membro'"
						+ "		ELSE 'Pessoa' END AS modulo, "
						+ " CASE pessoas_iurd.sexo"
						+ "		WHEN 'M' THEN conj_esposa.cod_pessoa "
						+ "	WHEN 'F' THEN conj_marido.cod_pessoa "
						+ " END AS cod_conj, "
						+ " CASE pessoas_iurd.sexo "
						+ "	WHEN 'M' THEN conj_esposa.nome "
						+ "	WHEN 'F' THEN conj_marido.nome "
						+ " END AS nome_conj, "
						+ " CASE "
						+ "	WHEN vw_pastor.cod_pessoa IS NOT NULL THEN"
						+ "		(SELECT den_igreja||', '||den_estado||' - '||paises_iurd.den_pais"
						+ "			FROM vw_igreja WHERE vw_igreja.cod_igreja = vw_pastor.cod_igreja AND vw_igreja.cod_language = vw_pastor.cod_language)"
						+ "		WHEN vw_obreiro.cod_pessoa IS NOT NULL THEN"
						+ "			(SELECT den_igreja||', '||den_estado||' - '||paises_iurd.den_pais"
						+ "			FROM vw_igreja"
						+ "			WHERE vw_igreja.cod_igreja = vw_obreiro.cod_igreja AND vw_igreja.cod_language = vw_obreiro.cod_language) "
						+ "	WHEN vw_membro.cod_pessoa IS NOT NULL THEN"
						+ "			(SELECT den_igreja||', '||den_estado||' - '||paises_iurd.den_pais"
						+ "			FROM vw_igreja"
						+ "			WHERE vw_igreja.cod_igreja = vw_membro.cod_igreja AND vw_igreja.cod_language = vw_membro.cod_language) "
						+ "	ELSE cidades_iurd.den_cidade ||', '|| estados_iurd.den_estado ||' - '|| paises_iurd.den_pais END AS local, "
						+ " CASE "
						+ "	WHEN vw_pastor.cod_pessoa IS NOT NULL THEN vw_pastor.den_cond_pastor"
						+ "		WHEN vw_obreiro.cod_pessoa IS NOT NULL THEN vw_obreiro.den_cond_obreiro"
						+ "		WHEN vw_membro.cod_pessoa IS NOT NULL THEN vw_membro.den_cond_membro END                                                AS condicao,"
						+ " CASE"
						+ "		WHEN vw_pastor.cod_pessoa IS NOT NULL THEN vw_pastor.den_pastor_posicao"
						+ "		WHEN vw_obreiro.cod_pessoa IS NOT NULL THEN vw_obreiro.den_posicao_obreiro"
						+ "		WHEN vw_membro.cod_pessoa IS NOT NULL THEN vw_membro.den_posicao_membro END                                                AS posicao,"
						+ " CASE  WHEN favoritos_iurd.cod_pessoa IS NULL THEN 'false' ELSE 'true' END flag_favorito,"
						+ " (SELECT CASE  WHEN count(pessoa_hist_iurd.cod_pessoa) =0 THEN 'false' ELSE 'true' END"
						+ "    	FROM pessoa_hist_iurd WHERE pessoa_hist_iurd.cod_pessoa = pessoas_iurd.cod_pessoa"
						+ "      AND pessoa_hist_iurd.ies_privado = 'S' AND pessoa_hist_iurd.cod_usuario = ? ) flag_anotacao ";
				
				// The area columns are added only when the filter text names pessoa_atua_iurd,
				// which is also when the join below that provides area_atua_iurd is added.
				if(pessoas.getWhereClause() != null) {
					if(pessoas.getWhereClause().contains("pessoa_atua_iurd")) {
						campos+= " , area_atua_iurd.cod_area_atuacao, area_atua_iurd.den_area_atuacao";
					}
				}
				
				if(pessoas.getOrderClause() != null) {
					// The client order clause is turned into ORDER BY text by Simplifying; it is
					// used both inside row_number and as the trailing ORDER BY.
					order = s.geraClausulaOrderBy(new JSONArray(pessoas.getOrderClause()));
				}else {
					order = " ORDER BY pessoas_iurd.nome";
				}
			}else {
				campos = " COUNT(*) ";
			}
			
			// Paging wraps the query so row_number can be filtered in an outer WHERE; it needs
			// both offset and size, otherwise a plain SELECT is used.
			sql = (flagCount) ? "SELECT " 
					: (pessoas.getOffset() == null || pessoas.getSize() == null) ? "SELECT " 
					: "SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, ";
					
			sql+=campos+ " FROM pessoas_iurd ";
			
			// The favourites join takes the user as a parameter so flag_favorito reflects only the
			// current user's favourites.
			sql += " LEFT OUTER JOIN favoritos_iurd ON favoritos_iurd.cod_pessoa = pessoas_iurd.cod_pessoa"
					+ " AND favoritos_iurd.cod_usuario = ?";
			
			sql += " LEFT OUTER JOIN paises_iurd ON pessoas_iurd.cod_pais = paises_iurd.cod_pais";
			sql += " LEFT OUTER JOIN estado_civil_iurd ON estado_civil_iurd.cod_estado_civil = pessoas_iurd.cod_estado_civil";
			sql += " 	AND estado_civil_iurd.cod_language = paises_iurd.cod_language";
			sql += " LEFT OUTER JOIN nivel_instr_iurd ON nivel_instr_iurd.cod_nivel_instr = pessoas_iurd.cod_nivel_instr";
			sql += " 	AND nivel_instr_iurd.cod_language = paises_iurd.cod_language";
			sql += " LEFT OUTER JOIN estados_iurd ON estados_iurd.cod_pais = pessoas_iurd.cod_pais";
			sql += " 	AND estados_iurd.cod_estado = pessoas_iurd.cod_estado_natural";
			sql += " LEFT OUTER JOIN cidades_iurd ON cidades_iurd.cod_pais = pessoas_iurd.cod_pais";
			sql += " 	AND cidades_iurd.cod_estado = pessoas_iurd.cod_estado_natural";
			sql += " 	AND cidades_iurd.cod_cidade = pessoas_iurd.cod_cidade_natural";
			
			sql +=" LEFT OUTER JOIN vw_membro  ON vw_membro.cod_pessoa = pessoas_iurd.cod_pessoa AND vw_membro.cod_language = paises_iurd.cod_language";
			
			sql +=" LEFT OUTER JOIN vw_obreiro ON vw_obreiro.cod_pessoa = pessoas_iurd.cod_pessoa AND vw_obreiro.cod_language = paises_iurd.cod_language";
			
			sql +=" LEFT OUTER JOIN vw_pastor ON vw_pastor.cod_pessoa = pessoas_iurd.cod_pessoa AND vw_pastor.cod_language = paises_iurd.cod_language";
			
			// The spouse joins feed only display columns, so the count query leaves them out.
			if (!flagCount) {
				sql +=" LEFT OUTER JOIN vw_conjuge_pastor ON vw_conjuge_pastor.cod_pastor = pessoas_iurd.cod_pessoa";
				sql +=" LEFT OUTER JOIN pessoas_iurd conj_esposa ON conj_esposa.cod_pessoa = vw_conjuge_pastor.cod_conjuge";
				
				sql +=" LEFT OUTER JOIN vw_conjuge_pastor esposa_casam_iurd ON esposa_casam_iurd.cod_conjuge = pessoas_iurd.cod_pessoa";
				sql +=" LEFT OUTER JOIN pessoas_iurd conj_marido ON esposa_casam_iurd.cod_pastor = conj_marido.cod_pessoa";
			}
			
			// Optional joins are chosen by searching the raw whereClause text for table names, so
			// a filter key must carry its table prefix to get its join.
			if (pessoas.getWhereClause() != null) {
				if (pessoas.getWhereClause().contains("pessoa_form_iurd")) {
					sql += " LEFT OUTER JOIN pessoa_form_iurd ";
					sql += " ON pessoa_form_iurd.cod_pessoa = pessoas_iurd.cod_pessoa";
				}

			}
			if (pessoas.getWhereClause() != null) {
				if (pessoas.getWhereClause() != null && pessoas.getWhereClause().contains("pessoa_atua_iurd")) {
					sql += " LEFT OUTER JOIN pessoa_atua_iurd ";
					sql += " ON pessoa_atua_iurd.cod_pessoa = pessoas_iurd.cod_pessoa";
					sql += " LEFT OUTER JOIN area_atua_iurd";
					sql += " ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao "
							+ "    AND area_atua_iurd.cod_language = paises_iurd.cod_language ";
				}

			}
			if (pessoas.getWhereClause() != null) {
				// The document table is joined only when the filter refers to a val_docum column
				// of it.
				if (pessoas.getWhereClause().contains("pessoa_docum_iurd") && pessoas.getWhereClause().contains("pessoa_docum_iurd.val_docum")) {
					sql += " LEFT OUTER JOIN pessoa_docum_iurd ";
					sql += " ON pessoa_docum_iurd.cod_pessoa = pessoas_iurd.cod_pessoa";
				}

			}
			
			// The language condition always exists, so every later condition starts with "and".
			sql += " WHERE " + "paises_iurd.cod_language = ?";

			if (pessoas.getWhereClause() != null) {
				switch (pessoas.getTipo_consulta()) {
				case 5: //idades
					// Age is the current calendar year minus the birth year, so someone born 20
					// calendar years ago counts as 20 whether or not the birthday has passed.
					if (!new JSONObject(pessoas.getWhereClause()).isNull("min_idade") || !new JSONObject(pessoas.getWhereClause()).isNull("max_idade"))
						where += "  AND  to_char(SYSDATE, 'YYYY') - to_char(pessoas_iurd.dt_nascimento, 'YYYY') BETWEEN "
								+ "  ? AND  ? ";
					if (!new JSONObject(pessoas.getWhereClause()).isNull("pessoas_iurd.cod_pais"))
						where += " AND pessoas_iurd.cod_pais = ? ";
					
					if (!new JSONObject(pessoas.getWhereClause()).isNull("paises_iurd.cod_language"))
						where += " AND paises_iurd.cod_language = ? ";
					
					break;
				default: //filtro pessoa

					// One condition per key, joined with "and". A name uses a case-insensitive
					// LIKE when its value has % and an equality otherwise; other keys become
					// column names, with every character except letters, digits, "_" and "."
					// stripped, compared with like or =.
					filterClause = new JSONObject(pessoas.getWhereClause());
					if (filterClause != null) {
						filterClause.sortedKeys();
						where += " and ";
						for (int i = 0; i < filterClause.names().length(); i++) {
							if (filterClause.names().getString(i).contains("pessoas_iurd.nome")) {
								if (filterClause.getString(filterClause.names().getString(i)).contains("%")) {
									where += " (UPPER(pessoas_iurd.nome) LIKE UPPER(?)) ";
								} else {
									where += " (UPPER(pessoas_iurd.nome) = UPPER(?)) ";
								}

							} else {
								where += filterClause.names().getString(i).replaceAll("[^A-Za-z0-9_.]", "");
								where += filterClause.getString(filterClause.names().getString(i)).contains("%") ? " like ?"
										: " = ?";
							}
							if (i < filterClause.length() - 1)
								where += " and ";
						}
					}
					break;
				}
			}
			
			sql += where;

			
				if (!flagCount) {
					if (pessoas.getOffset() != null && pessoas.getSize() != null) {
						
						// Rows are numbered from 1, so offset 20 and size 10 select rows 21 to 30.
						int skip = Integer.parseInt(pessoas.getOffset()) + 1;
						int limit = Integer.parseInt(pessoas.getOffset()) + Integer.parseInt(pessoas.getSize());

						sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
					} else {
						// The ORDER BY is only appended when not paging; with paging the order is
						// already inside row_number.
						sql += order;
					}
				}

		} catch (Exception e) {
			
			System.out.println("PessoasDAO.montaQueryFiltra()"+e);
		}
		return sql;
	}
	
}
