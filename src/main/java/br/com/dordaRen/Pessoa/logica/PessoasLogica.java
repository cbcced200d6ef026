/*
 * Creates, updates and reads a person record with its child lists, and generates the person code,
 * returning JSON objects whose errorCode "0" means success. salva parses the raw payload into a
 * PessoasForm (through vericaPessoa) and checks the normalized permission. It then either alters
 * the row, or inserts it after verificaExistenciaPessoa has generated a free code, and passes the
 * same form to each child logic whose list is present before appending an audit entry. seleciona
 * reverses this by gathering main data, photo, each permitted child list and two flags. The JSON
 * fields and audit_tipo are instance state overwritten by each call, so calls on one instance must
 * not overlap.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.CidadesForm;
import br.com.SYDEVO.form.FavoritosForm;
import br.com.SYDEVO.form.PaisesDocumentosForm;
import br.com.SYDEVO.form.PaisesForm;
import br.com.SYDEVO.jdbc.dao.CidadesDAO;
import br.com.SYDEVO.jdbc.dao.FavoritosDAO;
import br.com.SYDEVO.jdbc.dao.PaisesDAO;
import br.com.SYDEVO.jdbc.dao.PaisesDocumentosDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.logica.FotoLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaDocumForm;
import br.com.dordaRen.Pessoa.form.PessoaHistForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaDocumDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaHistDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;

import java.sql.Connection;
import java.util.Iterator;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoasLogica implements ILogica {
	private Connection connection;
	PessoasDAO dao;
	/**
	 * Scratch objects kept on the instance: salva and seleciona reassign j, and the refusal
	 * branches put their error keys into whatever j already holds.
	 */
	JSONObject j = new JSONObject();
	JSONObject jPessoa = new JSONObject();
	JSONObject json = new JSONObject();
	JSONObject jObject = new JSONObject();
	/**
	 * Set to ALTERACAO or INCLUSAO before the audit text reads it; both refusal paths return
	 * before it is used.
	 */
	private String audit_tipo;
	
	private Simplifying  s = new Simplifying();
	
	public PessoasLogica(Connection connection) {
		this.connection = connection;
		// The DAO and every child logic created later share this one connection.
		dao = new PessoasDAO(connection);
	}	
		
	/**
	 * Returns the last step's result: a refusal (199), a validation error from
	 * verificaExistenciaPessoa, the first failing child save, or the main write result with data
	 * set to cod_pessoa and, for module PESSOA, an auditoria entry.
	 */
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		// Se existe dados do dordaRen Importar para PessoaForm
		
		if (pessoa.getIesTipoPessoa() != null) {
			// The payload is a JSON text whose "pessoa" object holds "dados" plus optional child
			// arrays; only "dados" fills the new form's fields here.
			jPessoa = new JSONObject(pessoa.getIesTipoPessoa()).getJSONObject("pessoa");

			json = jPessoa.getJSONObject("dados");
			// A fresh form keeps only the request context fields, so leftover fields of the
			// incoming form do not reach the DAO.
			PessoasForm pessoaForm = new PessoasForm();
			
			pessoaForm.setIesTipoPessoa(pessoa.getIesTipoPessoa());
			pessoaForm.setCaminho(pessoa.getCaminho());
			pessoaForm.setCod_pessoa(pessoa.getCod_pessoa()); // -- Pode vim vazio
			pessoaForm.setCod_usuario(pessoa.getCod_usuario());
			pessoaForm.setCod_language(pessoa.getCod_language());
			pessoaForm.setModulo_testemunho(pessoa.getModulo_testemunho());
			pessoaForm.setModulo_auditoria(pessoa.getModulo_auditoria());
			pessoaForm.setEndereco_ip(pessoa.getEndereco_ip());
			// The registration country comes from the first document's cod_pais; with no
			// "documentos" array, or an empty one, the form's own value is kept.
			pessoaForm.setCod_pais_cadastro(jPessoa.optJSONArray("documentos") == null || jPessoa.getJSONArray("documentos").length() == 0
					? pessoa.getCod_pais_cadastro() : jPessoa.getJSONArray("documentos").getJSONObject(0).getString("cod_pais"));
			// Normalized so that the checks below can read a top-level "pessoa" object.
			pessoaForm.setPermissao(permissaoPessoa(pessoa.getPermissao()));
			pessoaForm.setPermissaoLocalidade(pessoa.getPermissaoLocalidade());
			
			pessoaForm = s.JsonToBean(pessoaForm, json);
			
			pessoaForm.setDordaRen(pessoa.getIesTipoPessoa()); // as listas leem "pessoa" do dordaRen, que no pastor vem dentro de "pastor"/"esposa"
                          
			// Failures inside are only printed, so the form can come back without the default
			// document value, which the insert path then reports as 404.
			pessoa = vericaPessoa(pessoaForm); // Retorna o pessoaForm com os dados do json pessoas extrados
		}
			
		// Existence decides between update and insert, and each branch needs its own word, editar
		// or inserir, in the "dados" permission string.
		if (dao.isEntidadeExiste(pessoa)) {
			// Without a payload the permission was not normalized, so it must already hold a
			// top-level "pessoa" object or getJSONObject throws.
			if (new JSONObject(pessoa.getPermissao()).
					getJSONObject("pessoa").
					optString("dados").contains("editar")) {				
					j = dao.altera(pessoa);	
				    audit_tipo =  "ALTERACAO";				
			} else {
				j.put("errorCode", "199");
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				return j;
			}
		} else {
			if ( new JSONObject(pessoa.getPermissao()).
					getJSONObject("pessoa").
					optString("dados").contains("inserir")) {	
				                                   /**=0 -> Sucesso
				                                                                                                   401 -> Necessário Data de nascimento; 
				                                                                                                   402 -> Este país não contem DDD, favor cadastrar;
				                                                                                                   403 -> Não existem nome da mãe;
				                                                                                                   404 -> Não existem dados documentos validador;
					                                                                                               405 -> Nome do membro contem abreviação;
					                                                                                               406 -> Nome do mãe contem abreviação;
					                                                                                               407 -> Este país não contem documento validador , Favor Cadastrar.
					                                                                                               408 -> Não existe naturalidade (cidade natal).
					                                                                                        
				                                 */				
				JSONObject validacao = verificaExistenciaPessoa(pessoa);
				// Any non-zero code ends the save before the insert, including 300, which reports
				// an existing person with the same validating document.
				if (!validacao.getString("errorCode").equals("0")) return validacao;
				
                if (validacao.getString("errorCode").equals("0") &&
                		!validacao.isNull("data")	) {
                	pessoa.setCod_pessoa(validacao.getJSONObject("data").getString("cod_pessoa"));	
                }
                
                // The form now carries the code set by verificaExistenciaPessoa.
                j = dao.insere(pessoa);	
                audit_tipo =  "INCLUSAO";
			} else {
				j.put("errorCode", "199");
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				return j;
			}
		}
					
		// Child lists are saved only after a successful main write and only when a payload exists;
		// the whole form, not a parsed list, is passed to each child logic.
		if (j.getString("errorCode").equals("0") && pessoa.getIesTipoPessoa() != null) {
			jPessoa = new JSONObject(pessoa.getIesTipoPessoa()).getJSONObject("pessoa");
					
			// The order is fixed, and the first child failure returns at once, leaving the lists
			// before it already written.
			if (!jPessoa.isNull("documentos")) {
				j = new PessoaDocumLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return  j;
			}
			if (!jPessoa.isNull("contatos")) {	
				j = new PessoaContLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return j;
			}			  
			if (!jPessoa.isNull("enderecos")) {	
			  	j = new PessoaEnderLogica(connection).salva(pessoa);
			  	if (!j.getString("errorCode").equals("0"))   return j;
			}
			if (!jPessoa.isNull("cidadania")) {
				j = new PessoaCidadLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return j;
			}
			if (!jPessoa.isNull("idiomas")) {		
				j = new PessoaIdiomaLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return j;
			}
			if (!jPessoa.isNull("formacao")) {		
				j = new PessoaFormLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return j ;
			}
			if (!jPessoa.isNull("atuacao")) {		
				j = new PessoaAtuaLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return j ;
			}
			if (!jPessoa.isNull("testemunhos")) {		
				j = new TestemunhoLogica(connection).salva(pessoa);
				if (!j.getString("errorCode").equals("0"))   return j ;
			}
			// The photo is saved only for a non-empty object, and its result replaces j without
			// its errorCode being checked.
			if (!jPessoa.isNull("foto") && jPessoa.getJSONObject("foto").length() != 0 ) {		
				j = new FotoLogica(connection).salva(pessoa);
			}
		}	
		
		// parte auditoria

		if (pessoa.getModulo_auditoria().equals("PESSOA")) {					
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("cod_pais",pessoa.getCod_pais_cadastro());
			jAuditoria.put("modulo",pessoa.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria",pessoa.getModulo_auditoria());
			jAuditoria.put("endereco_ip",pessoa.getEndereco_ip());
			jAuditoria.put("cod_usuario",pessoa.getCod_usuario());
			// For example, an update writes REALIZADA A OPERACAO DE ALTERACAO DE PESSOA.
			jAuditoria.put("texto_auditoria","REALIZADA A OPERACAO DE " + audit_tipo + " DE PESSOA.");
			jAuditoria.put("campos",  "COD_PAIS:" + pessoa.getCod_pais_cadastro() + "; COD_PESSOA:" + pessoa.getCod_pessoa() );
			// append collects entries under an "auditoria" array, creating it on first use.
			j.append("auditoria", jAuditoria);
		}
		
		// data carries the final code, so after an insert the caller learns the generated
		// cod_pessoa.
		j.put("data",pessoa.getCod_pessoa());
		return j;		  
		   		   
	}
	
	public JSONObject seleciona(ActionForm form) throws JSONException {
		// Only key, language, user and normalized permission are copied, and this reduced form is
		// what the DAO and each child logic receive.
		PessoasForm pessoa = new PessoasForm();
		pessoa.setCod_pessoa(((PessoasForm) form).getCod_pessoa());
		pessoa.setCod_language(((PessoasForm) form).getCod_language());
		pessoa.setCod_usuario(((PessoasForm) form).getCod_usuario());
		pessoa.setPermissao(permissaoPessoa(((PessoasForm) form).getPermissao()));
		// With a null incoming permission this is an empty object, so the check below is skipped
		// and no child list passes its visualizar test.
		JSONObject jPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa");
		// as buscas internas (PessoasDAO.buscaPessoaFarol) montam o form sem permissao; quem as chama ja verificou o acesso
		if (((PessoasForm) form).getPermissao() != null && !jPermissao.optString("dados").contains("visualizar")) {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j;
		}

		JSONObject jRetorno = dao.seleciona(pessoa);
		// A failed lookup or a missing "dados" row is returned as the DAO gave it, with no photo
		// or lists.
		if (!jRetorno.getString("errorCode").equals("0") || jRetorno.isNull("dados")) {
			return jRetorno;
		}
		JSONObject jFicha = new JSONObject();
		jFicha.put("dados", jRetorno.getJSONObject("dados"));

		// Only the first photo entry is used; its caminho and dt_cadastro are added to the main
		// data.
		JSONObject buscaFoto = new FotoLogica(connection).seleciona(pessoa);
		if (!buscaFoto.isNull("foto")) {
			jFicha.getJSONObject("dados").put("caminho", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("caminho"));
			jFicha.getJSONObject("dados").put("dt_foto", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("dt_cadastro"));
		}

		// Cada lista sai com o nome do seu grupo de permissao, o mesmo que salva le; o DAO a devolve com a inicial maiuscula
		String[] grupos = {"documentos", "contatos", "enderecos", "cidadania", "idiomas", "formacao", "atuacao", "testemunhos"};
		// The two arrays are index-aligned (logicas[i] serves grupos[i]), so a new group needs an
		// entry at the same position in both.
		ILogica[] logicas = {new PessoaDocumLogica(connection), new PessoaContLogica(connection), new PessoaEnderLogica(connection), new PessoaCidadLogica(connection),
				new PessoaIdiomaLogica(connection), new PessoaFormLogica(connection), new PessoaAtuaLogica(connection), new TestemunhoLogica(connection)};
		for (int i = 0; i < grupos.length; i++) {
			if (!jPermissao.isNull(grupos[i]) && jPermissao.getString(grupos[i]).contains("visualizar")) {
				JSONObject jLista = logicas[i].seleciona(pessoa);
				// For example, "documentos" is read from the child result as "Documentos"; a
				// missing key yields an empty array rather than dropping the group.
				String chave = grupos[i].substring(0, 1).toUpperCase() + grupos[i].substring(1);
				jFicha.put(grupos[i], jLista.isNull(chave) ? new JSONArray() : jLista.getJSONArray(chave));
			}
		}

		FavoritosForm favorito = new FavoritosForm();
		favorito.setCod_pessoa(pessoa.getCod_pessoa());
		favorito.setCod_usuario(pessoa.getCod_usuario());
		PessoaHistForm anotacao = new PessoaHistForm();
		anotacao.setCod_pessoa(pessoa.getCod_pessoa());
		anotacao.setCod_usuario(pessoa.getCod_usuario());
		JSONObject jPermissoes = new JSONObject();
		// Both flags are looked up by the same person and user pair.
		jPermissoes.put("flag_favorito", new FavoritosDAO(connection).isEntidadeExiste(favorito));
		jPermissoes.put("flag_anotacao", new PessoaHistDAO(connection).isEntidadeExiste(anotacao));

		jRetorno = new JSONObject();
		jRetorno.put("pessoa", jFicha);
		jRetorno.put("permissoes", jPermissoes);
		jRetorno.put("errorCode", "0");
		jRetorno.put("errorDesc", "Sucesso");
		return jRetorno;
	}

	// A permissao chega como {"pessoa":{..}} (PessoasAction) ou dentro do modulo: {"membro":{"pessoa":{..}}}, {"obreiro":{"pessoa":{..}}};
	// sem grupo de pessoa fica {"pessoa":{}}, que nada permite
	private String permissaoPessoa(String permissao) throws JSONException {
		// Only one level is searched. If several modules hold "pessoa", the first one the key
		// iterator yields is used, and that whole module object is returned. Example:
		// {"membro":{"pessoa":{"dados":"visualizar"}}} becomes {"pessoa":{"dados":"visualizar"}}.
		JSONObject jPermissao = new JSONObject(permissao == null ? "{}" : permissao);
		Iterator<?> modulos = jPermissao.keys();
		// The loop stops once the current object has "pessoa", so a top-level one is never
		// replaced.
		while (jPermissao.isNull("pessoa") && modulos.hasNext()) {
			Object modulo = jPermissao.get((String) modulos.next());
			if (modulo instanceof JSONObject && !((JSONObject) modulo).isNull("pessoa")) {
				jPermissao = (JSONObject) modulo;
			}
		}
		return jPermissao.isNull("pessoa") ? "{\"pessoa\":{}}" : jPermissao.toString();
	}

	public JSONObject filtra(ActionForm form) throws JSONException {
		return dao.filtra(form);
	}
	
	/**
	 * Fills the form from the payload's "dados". It then copies the value and type of the person's
	 * default country document, found by matching cod_docum against the first entry that
	 * buscaDocumentoPadraoPais returns for cod_pais_pessoa.
	 */
	public PessoasForm vericaPessoa(PessoasForm pessoas) throws JSONException {

		try {
		
		String codDocumentoPadrao ="";
		
		if (pessoas.getIesTipoPessoa() != null) {
			
			jPessoa = new JSONObject(pessoas.getIesTipoPessoa()).getJSONObject("pessoa");
			json = new JSONObject(jPessoa.getString("dados"));
			
			JSONArray pessoaDocumentosJson = new JSONArray(jPessoa.getString("documentos"));	
				
			PaisesDocumentosForm documento = new PaisesDocumentosForm();
			documento.setCod_pais(json.getString("cod_pais_pessoa"));	
			
			JSONObject existeDocumentoPadrao = new PaisesDocumentosDAO(connection).buscaDocumentoPadraoPais(documento);
			// If "data" is absent or empty this throws, and the catch returns the form without
			// val_docum1_doc.
			codDocumentoPadrao = new JSONArray(existeDocumentoPadrao.getString("data")).getJSONObject(0).getString("cod_docum");
			
			pessoas = s.JsonToBean(pessoas, json);
				
			for (int i=0; i< pessoaDocumentosJson.length();i++){  
				
				JSONObject pessoaDocumentoJson = (JSONObject) pessoaDocumentosJson.get(i);		            
	           
				// Extrai o valor e o tipo do documento padrao do pais
				if ( pessoaDocumentoJson.getString("cod_docum").equals(codDocumentoPadrao))  { 
					pessoas.setVal_docum1_doc(pessoaDocumentoJson.getString("val_docum1"));
					// A missing tip_docum counts as type 1, the only type the duplicate check in
					// verificaExistenciaPessoa blocks on; if several documents match, the last one
					// wins.
					if (pessoaDocumentoJson.isNull("tip_docum")) pessoas.setTip_docum("1"); 
				    	else pessoas.setTip_docum(pessoaDocumentoJson.getString("tip_docum"));
				}
			}		
			
			return pessoas;
			
		}
		}catch (Exception  e){
			// Errors are only printed; the caller gets the form as far as it was filled.
			System.out.println("PessoasLogica.vericaPessoa()" +e );
		}
		return pessoas;
	
	}
	

	/**
	 * Runs ordered checks that each return their own code (401 to 408, or 300 with the existing
	 * match in data), then sets a free generated code on the form; only errorCode "0" means the
	 * form holds that code.
	 */
	public JSONObject verificaExistenciaPessoa(PessoasForm pessoas) throws JSONException {

		// A local object that shadows the json field.
		JSONObject json = new JSONObject();
		
		if (pessoas.getDt_nascimento()!=null){
			
			String dataNascimento = s.dataFromJDBC(pessoas.getDt_nascimento().toString());
			
			PaisesForm paisesForm = new PaisesForm();
			paisesForm.setCod_pais(pessoas.getCod_pais_cadastro());
			
			// DDI comes from the registration country cod_pais_cadastro, while the birthplace
			// lookup below uses cod_pais_pessoa.
			String DDI = new PaisesDAO(connection).buscaDDIPorCod_pais(paisesForm);
			
			if (DDI == null){
				json.put("errorCode","402");
				json.put("errorDesc","Erro: Este pais nao contem DDD , Favor Cadastrar!");
			
				return json;
			}
			DDI = DDI.trim();
							
			if (pessoas.getNome_mae()==null){
				json.put("errorCode","403");
				json.put("errorDesc","Erro: Nome da mae é necessario,Favor Cadastrar!");
				return json;
			}
			
			if (pessoas.getVal_docum1_doc() == null){
				json.put("errorCode","404");
				json.put("errorDesc","Erro: Necessario dados do documentos principal do pais ");
				return json;
			}			
			
			
			// Each call replaces pairs of spaces once, so a run of four spaces becomes two, not
			// one.
			pessoas.setNome_mae(pessoas.getNome_mae().trim().replaceAll("  ", " "));
			pessoas.setNome(pessoas.getNome().trim().replaceAll("  ", " "));
			
			// Se veio cod_cidade so trazer a den_cidade para naturalidade para bancos que nao iria trazer
			// enviando somente cod
			CidadesForm cidades = new CidadesForm();
			cidades.setCod_pais(pessoas.getCod_pais_pessoa());
			cidades.setCod_estado(pessoas.getCod_estado_natural());
			cidades.setCod_cidade(pessoas.getCod_cidade_natural());																	
						
			JSONObject jBuscaCidadePorCodigo = new  CidadesDAO(connection).seleciona(cidades);			
			
			// A found city overwrites any naturalidade from the payload; with no match the payload
			// value stays, and only null fails.
			if (!jBuscaCidadePorCodigo.isNull("cidades"))
			pessoas.setNaturalidade(jBuscaCidadePorCodigo.getJSONObject("cidades").getString("den_cidade").trim().replaceAll("  ", " "));		
				
			if (pessoas.getNaturalidade()==null){
				json.put("errorCode","408");
				json.put("errorDesc","Erro: Naturalidade e necessaria para gerar o codigo");
				return json;
			}
			
			// Letters for the two-character suffix at the end of the code.
			String letra[] = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};			

			if (s.verficaNomeAbreviado(pessoas.getNome())){
				json.put("errorCode","405");
				json.put("errorDesc","Erro: Nome contem abreviacao");				
				return json;
			}
			if (s.verficaNomeAbreviado(pessoas.getNome_mae())){
				json.put("errorCode","406");
				json.put("errorDesc","Erro: Nome da Mae contem abreviacao");				
				return json;
			}
			

			// Verificar se pais segundo cod_pais_cadastro tem documento padrao
			PaisesDocumentosForm paisesDocForm = new PaisesDocumentosForm();
			
			paisesDocForm.setCod_pais(pessoas.getCod_pais_cadastro());
			
			// The returned default cod_docum drives the duplicate search below.
			String existeDocumentoPadrao = new PaisesDocumentosDAO(connection).verificaDocumentoPadraoPais(paisesDocForm);

			if (existeDocumentoPadrao==null){
				json.put("errorCode","407");
				json.put("errorDesc","Erro: Este pais nao contem documento validador , Favor Cadastrar!");
				return json;
			}

			PessoaDocumForm pessoaDocForm = new PessoaDocumForm();
			pessoaDocForm.setVal_docum1(pessoas.getVal_docum1_doc());
			pessoaDocForm.setVal_docum2(pessoas.getVal_docum2_doc());
			pessoaDocForm.setVal_docum3(pessoas.getVal_docum3_doc());
			pessoaDocForm.setVal_docum4(pessoas.getVal_docum4_doc());
			pessoaDocForm.setVal_docum5(pessoas.getVal_docum5_doc());
			pessoaDocForm.setTip_docum(pessoas.getTip_docum());
			pessoaDocForm.setCod_pais(pessoas.getCod_pais_cadastro());
			pessoaDocForm.setCod_docum(existeDocumentoPadrao);
			
			// Verificar se ja existe membro com esse documento	(retorno 300)
			JSONObject valido = new PessoaDocumLogica(connection).filtra(pessoaDocForm);
			// Only a match of type "1" blocks the insert; other types go on to code generation.
			if (!valido.isNull("data") && pessoaDocForm.getTip_docum().equals("1") ) {
            	json.put("errorCode","300");
            	json.put("errorDesc","Erro: Existe pessoa com esse documento validador!");	
            	json.put("data", valido.getJSONObject("data"));
            	return json;
            } 
			
			// Inicial da palavra seguinte ao primeiro espaco do nome
			String inicialSegundoNome  = String.valueOf(pessoas.getNome().substring(pessoas.getNome().indexOf(" ")+1,pessoas.getNome().indexOf(" ")+2)) ;
						
			// Example: DDI 55, nome Ana Maria, mae Joana, date text 01/02/1990 and naturalidade
			// Recife give 55AMJ01021990RAA.
			String cd_membro = String.valueOf(String.valueOf(DDI + pessoas.getNome().substring(0, 1) + 
			     inicialSegundoNome + pessoas.getNome_mae().substring(0, 1)
					+ dataNascimento).replaceAll("/", "")) + pessoas.getNaturalidade().substring(0, 1) + letra[0] + letra[0];

			pessoas.setCod_pessoa(cd_membro);

			// Troca o sufixo de duas letras ate achar um codigo livre
			for (int j = 0; j < 26; j++) {		
				for (int i = 0; i < 26; i++) {
					if (!dao.isEntidadeExiste(pessoas)) {
						i = 26;
						j = 26;
					} else {
						pessoas.setCod_pessoa(cd_membro.substring(0, cd_membro.length() - 2) + letra[j] + letra[i]);
					}
				}
			}			
			json.put("errorCode","0");
		    json.put("errorDesc","Sucesso");
		} else {
			json.put("errorCode","401");
		    json.put("errorDesc","Erro: Data de nascimento e necessaria para gerar o codigo");		 		    
		}
		return json;	
	}

	// ----------------------------------------------------------------------------------------
	// ----------  --------------------   Transferencia --------------------------- -----------	
	// ----------------------------------------------------------------------------------------
	// ---- Verificacao antes da trasnferencia se pode chegar aqui 
	
	public JSONObject verificaDocumento(PessoasForm pessoas) throws Exception {
		
		JSONObject jResult = new  JSONObject();
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		
		// Each module name maps to its own module code for verificaPermissaoAcesso (PESSOA uses 1,
		// the others Config constants); any other name leaves the flag false and yields 199.
		Boolean flag = false;
		
		// Verifica so dependendo com a chamada que fez de qual tipo tem acesso pessoa/membro/obreiro/pastor
		
		if (pessoas.getModulo_auditoria().equals("PESSOA")) 
			flag = usuarioSGDAO.verificaPermissaoAcesso ( pessoas.getCod_usuario(),pessoas.getCod_language(),1,1,2) ;
		
		if (pessoas.getModulo_auditoria().equals("MEMBRO")) 
			flag = usuarioSGDAO.verificaPermissaoAcesso ( pessoas.getCod_usuario(),pessoas.getCod_language(),Config.COD_MODULO_MEMBRO,1,2) ;
		
		if (pessoas.getModulo_auditoria().equals("OBREIRO")) 
			flag = usuarioSGDAO.verificaPermissaoAcesso ( pessoas.getCod_usuario(),pessoas.getCod_language(),Config.COD_MODULO_OBREIRO,1,2) ;
		
		if (pessoas.getModulo_auditoria().equals("PASTOR")) 
			flag = usuarioSGDAO.verificaPermissaoAcesso ( pessoas.getCod_usuario(),pessoas.getCod_language(),Config.COD_MODULO_PASTOR,1,2) ;	
		
		if (!flag ) {
			jResult.put("errorCode","199");
			jResult.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			System.out.println("PessoasLogica.verificaDocumento(). Usuario SEM permissao para consultar CPF - "+  pessoas.getModulo_auditoria()  );
		
		} else {
				// Reassigns the json field. A document found by value moves that person into the
				// module and returns the transfer result as is.
				json = new  PessoaDocumDAO(connection).buscarPorValor(pessoas ); 
		
		        if (json.isNull("cod_pessoa") == false) {
		        	pessoas.setCod_pessoa(json.getString("cod_pessoa"));
		        	jResult = dao.TransferirPessoaModulo(pessoas); // -- aqui com cod_pessoa fazer a transferencia	
		        } else {
		    		// With no match, an empty structure is wrapped by module, e.g. MEMBRO gives
		    		// {"membro":{"pessoa":...}}, while PESSOA puts it straight under "pessoa".
		    		json = new  PessoaDocumDAO(connection).estrutura(pessoas);			   // Não existe pessoa com o documento 
		    		if (pessoas.getModulo_auditoria().equals("PESSOA"))    jResult.put("pessoa", json); 
		    		if (pessoas.getModulo_auditoria().equals("MEMBRO"))    {
		    			JSONObject jPessoa = new JSONObject();
		    			jPessoa.put("pessoa", json); 
		    			jResult.put("membro",jPessoa  ); 
		    		}
		    		if (pessoas.getModulo_auditoria().equals("OBREIRO"))   {
		    			JSONObject jPessoa = new JSONObject();
		    			jPessoa.put("pessoa", json); 
		    			jResult.put("obreiro",  jPessoa  ); 
		    		}
		    		if (pessoas.getModulo_auditoria().equals("PASTOR"))    {		
		    			JSONObject jPessoa = new JSONObject();
		    			jPessoa.put("pessoa", json); 
		    			jResult.put("pastor",  jPessoa  );     	
		    		}
		    		
		    		jResult.put("errorCode","0");
		    		jResult.put("errorDesc","Sucesso. Nao existe pessoa com esse documento");		
		        }
		}   		
        return jResult;		        

	}

}
