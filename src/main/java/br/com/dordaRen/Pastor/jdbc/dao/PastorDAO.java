/*
 * Stores and reads pastor records over one JDBC connection and returns org.json objects whose
 * errorCode is "0" on success and whose errorDesc holds a message. salvarPastor is the entry point
 * for writes. It parses the nested JSON in the form's DordaRen string, adjusts the spouse's
 * civil-state fields, asks isPastor whether a pastor_iurd row exists, and then runs either an
 * insert chain or an update chain. Each chain goes through ObreiroDAO, the consecration DAOs, the
 * spouse-and-children step and the church step, and stops at the first non-zero errorCode. The
 * read methods turn JSON filter, order and paging settings into SQL text, and they bind filter
 * values as parameters in the order the keys were written. The result object j, the statement, the
 * result set and the sql string are instance fields, so calls on one instance share them.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.logica.FotoLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;
import br.com.dordaRen.Pastor.form.BispoConsForm;
import br.com.dordaRen.Pastor.form.FilhoPastorForm;
import br.com.dordaRen.Pastor.form.PastorCasamForm;
import br.com.dordaRen.Pastor.form.PastorConsForm;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.form.PastorIgrejaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorDAO {
	
	/**
	 * The DAOs created in the methods below all receive this same connection. Nothing in this
	 * class commits it, rolls it back or closes it.
	 */
	private Connection connection;
	/**
	 * Holds the text of the most recent statement built by any method. montaQueryFiltroPastor
	 * assigns this field and then returns it.
	 */
	private String sql ;
	/**
	 * salvarPastor sets this to ALTERACAO or INCLUSAO just before it builds the audit text from
	 * it.
	 */
	private String audit_tipo ;

	/**
	 * The read methods reassign this statement and result set pair each time they run a query.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;
	
	private Simplifying s = new  Simplifying();
	/**
	 * Most methods share this result object. Each write step puts errorCode and errorDesc into it
	 * or replaces it with a callee's result, so keys such as data or arquivosTEMP from an earlier
	 * call on the same instance can still appear in later results.
	 */
	JSONObject j = new JSONObject();
	/**
	 * Scratch holder for sub-objects parsed from DordaRen and for callee results in the spouse,
	 * children and church steps.
	 */
	JSONObject json = new JSONObject();
	JSONObject jsonex = new JSONObject();
	JSONObject jEsposa = new JSONObject();
	JSONObject jPastor = new JSONObject();
	JSONObject jExEsposa = new JSONObject();
	/**
	 * Holds the start date converted for the pastor_iurd insert.
	 */
	Date data =null;
	JSONObject tipo_pessoa = new JSONObject();
	/**
	 * selecionarPastor returns this object. On failure the error keys are added to whatever it
	 * already held.
	 */
	JSONObject retornoJson = new JSONObject();
	
	
	
	/**
	 * Only stores the connection. No query runs here, even though the signature declares
	 * SQLException.
	 */
	public PastorDAO(Connection connection) throws SQLException {
		this.connection = connection;
		
	}
	
	/* ##################################################################### 
	 * INICIA AREA INSERIR
	 * #####################################################################*/
	
		
	
	private JSONObject inserirPastor(PastorForm pastor) throws Exception{
	    

		// Insert chain, reached from salvarPastor when isPastor finds no row. After the permission
		// check, ObreiroDAO creates the base person and returns its code under data. That code
		// becomes cod_pessoa for every row written afterwards.
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
	    if(usuarioSGDAO.verificaPermissaoAcesso(pastor.getCod_usuario(),pastor.getCod_language(), Config.COD_MODULO_PASTOR, 9, 2)) {

		ObreiroDAO obreiro = new ObreiroDAO(connection);
		JSONObject validacao =obreiro.IncluirObreiro(pastor);
		// Any non-zero errorCode from the obreiro step skips all pastor inserts, and the else
		// branch below returns that object unchanged.
		if (validacao.getString("errorCode").equals("0")) {
		pastor.setCod_pessoa(validacao.getString("data"));
		

		sql ="INSERT INTO pastor_iurd (cod_pessoa, cod_antigo_pastor, dt_ini_obra, pastor_obra, contrato, trabalhou_pastor, trabalhou_bispo, cod_tipo_pastor) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		
		try {
			PreparedStatement stmt = connection.prepareStatement(sql);
			
			stmt.setString(1, pastor.getCod_pessoa());
			stmt.setString(2, pastor.getCod_antigo_pastor());
			// A null start date is bound as SQL NULL. Otherwise the date is copied into a new
			// java.sql.Date built from its milliseconds.
			if (pastor.getDt_ini_obra()!= null) {
				data = new Date(pastor.getDt_ini_obra().getTime()) ;
				stmt.setDate(3, data  );		
			}else {
				stmt.setNull(3, 0   );
			}
			stmt.setString(4, pastor.getPastor_obra());
			stmt.setString(5, pastor.getContrato());
			stmt.setString(6, pastor.getTrabalhou_pastor());
			stmt.setString(7, pastor.getTrabalhou_bispo());           	
			stmt.setInt(8, pastor.getCod_tipo_pastor ());			

			
			stmt.execute();	
			stmt.close();
			
			// IesTipoPessoa holds the pastor sub-object that salvarPastor took from DordaRen. It
			// is parsed again for every lookup.
			if(pastor.getIesTipoPessoa()!=null){
				if(!new JSONObject(pastor.getIesTipoPessoa()).isNull("dadosEspirituaisPastorConsagrado")){
					PastorConsForm pastorConsForm = new PastorConsForm();
					JSONObject pastorConsagra = new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisPastorConsagrado");
					pastorConsForm = s.JsonToBean(pastorConsForm, pastorConsagra);
					
					pastorConsForm.setCod_pessoa(pastor.getCod_pessoa());
					pastorConsForm.setCod_usuario(pastor.getCod_usuario());
					pastorConsForm.setCod_language(pastor.getCod_language());
					// On insert, the consecration row is written only when both its date and the
					// consecrating pastor are present. alterarPastor calls the same insert without
					// this check.
					if((pastorConsForm.getDt_cons_pastor()!=null)&&
							(pastorConsForm.getPastor_cons_pastor()!=null)){

						j = new PastorConsDAO(connection).incluirPastorConsagrado(pastorConsForm);
						if (!j.getString("errorCode").equals("0")){
							/*Pastor consagrado não incluido*/
							return j;
						}
					}
				}			
			
				
				if(!new JSONObject(pastor.getIesTipoPessoa()).isNull("dadosEspirituaisBispoConsagrado")){
					BispoConsForm bispoConsForm = new BispoConsForm();
					JSONObject BispoConsagra = new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisBispoConsagrado");
					bispoConsForm = s.JsonToBean(bispoConsForm, BispoConsagra);

					bispoConsForm.setCod_pessoa(pastor.getCod_pessoa());
					bispoConsForm.setCod_usuario(pastor.getCod_usuario());
					bispoConsForm.setCod_language(pastor.getCod_language());
					// Same rule as for the pastor consecration: the bishop row needs both a date
					// and the consecrating pastor.
					if((bispoConsForm.getDt_cons_bispo()!=null)&&
							(bispoConsForm.getPastor_cons_bispo()!=null)){

				    	j = new BispoConsDAO(connection).incluirBispoConsagrado(bispoConsForm);
						if (!j.getString("errorCode").equals("0")){
							/*Bispo consagrado não incluido*/
							return j;
						}

						
					}
			
				}
			}
     	
			//esposa e filhos do pastor 
			if(pastor.getDordaRen()!=null){
				// The spouse-and-children step and the church step both return the shared j. A
				// non-zero errorCode ends the insert here, after the pastor_iurd row and any
				// consecration rows have already executed.
				j = salvarEsposaEfilhos(pastor);
			if (!j.getString("errorCode").equals("0")) {
				return j;
			}
			}
			//igreja do pastor
			if(pastor.getDordaRen()!=null) {

				 j = incluirIgrejaPastor(pastor);
				 if (!j.getString("errorCode").equals("0")) {
					return j;
				}
			}
			

			// campos is only a marker for salvarPastor, which turns it into an auditoria entry and
			// then removes it. It is set only when the module is PASTOR and every step has passed.
			if(pastor.getModulo_auditoria()!= null && pastor.getModulo_auditoria().equals("PASTOR")){ //auditoria
				j.put("campos", "COD_PESSOA:" +pastor.getCod_pessoa()+"; "+"NOME: "+pastor.getNome());
			}

			
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");

			
			// append turns data into an array. The new pastor code comes first and, when
			// salvarEsposaEfilhos created a new marriage, the spouse code second, e.g.
			// ["P1","C1"].
			j.append("data", pastor.getCod_pessoa());
			if(!j.isNull("cod_conjuge")) {
				j.append("data", j.getString("cod_conjuge"));
			}
			// cod_conjuge is only a hand-off from salvarEsposaEfilhos, so it is dropped from the
			// response.
			j.remove("cod_conjuge");
			
			

            // Only the first temporary file reported by the obreiro step is passed on.
            if(!validacao.isNull("arquivosTEMP")){
            	j.append("arquivosTEMP", validacao.getJSONArray("arquivosTEMP").get(0));
            }

		}
		catch (SQLException e) {
				
				// A database failure in this block is logged and reported as 302. Rows executed
				// before the failure are not undone in this method.
				j.put("errorCode",302);
				j.put("errorDesc","Erro: PastorDAO.IncluirPastor(). Erro de sintaxe");
				
				System.out.println("PastorDAO.IncluirPastor()"+e);
		}
		
		}else{
			// When the obreiro validation fails, its object replaces j entirely, including its
			// errorCode.
			j = validacao;
		}
	    }else {
	    	//	Usuario sem permissao para executar a acao	
	    	j.put("errorCode","199");
	    	// Reached when the permission check fails; 199 is the code returned for a refused
	    	// action.
	    	j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorDAO.IncluirPastor(). Usuario SEM permissao para Incluir 'Dados Espirituais' do Pastor");
	    
	    }
		return j;
	}
	
	
	
	
	/* ##################################################################### 
	 * TERMINA AREA INSERIR
	 * #####################################################################*/
	
	
	/* ##################################################################### 
	 * INICIA AREA ALTERAR
	 * #####################################################################*/
	
	public JSONObject alterarPastor(PastorForm pastor) throws Exception{	
  
		// Update chain. It needs DordaRen and returns 120 without it. It extracts the pastor
		// sub-object into IesTipoPessoa again, so it also works when called directly rather than
		// through salvarPastor.
		if(pastor.getDordaRen()!=null){
			json = new JSONObject(pastor.getDordaRen()).getJSONObject("pastor");
	     	pastor.setIesTipoPessoa(json.toString());
			UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		    if(usuarioSGDAO.verificaPermissaoAcesso(pastor.getCod_usuario(),pastor.getCod_language(), Config.COD_MODULO_PASTOR, 9, 3)) {

			ObreiroDAO obreiro = new ObreiroDAO(connection);
			// AlteraObreiro updates the base person. Only errorCode 0 lets the pastor_iurd update
			// run.
			JSONObject validacao = obreiro.AlteraObreiro(pastor);  
			
			if (validacao.getString("errorCode").equals("0")) {
			// cod_pessoa is the WHERE key and is bound last, as parameter 8.
			sql="update pastor_iurd  set "
					+ " cod_antigo_pastor=?, dt_ini_obra=?, pastor_obra=?,  "
					+ " contrato=?, trabalhou_pastor=?, trabalhou_bispo=?, cod_tipo_pastor=?" 
					+ "  where cod_pessoa =? ";
			
			try{
				PreparedStatement stmt = connection.prepareStatement(sql);
				
				stmt.setString(1, pastor.getCod_antigo_pastor());
				stmt.setDate(2, pastor.getDt_ini_obra());
				stmt.setString(3, pastor.getPastor_obra());
				stmt.setString(4, pastor.getContrato());
				stmt.setString(5, pastor.getTrabalhou_pastor());
				stmt.setString(6, pastor.getTrabalhou_bispo());
				stmt.setInt(7, pastor.getCod_tipo_pastor());
				stmt.setString(8, pastor.getCod_pessoa());
				stmt.execute();	
				stmt.close();

				
				// pastor dados espirituas consagrado e bispo  consagrado
				
				if(pastor.getIesTipoPessoa()!=null){
					if(!new JSONObject(pastor.getIesTipoPessoa()).isNull("dadosEspirituaisPastorConsagrado")){
						PastorConsForm pastorConsForm = new PastorConsForm();
						JSONObject pastorConsagra = new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisPastorConsagrado");
						pastorConsForm = s.JsonToBean(pastorConsForm, pastorConsagra);
						
						pastorConsForm.setCod_pessoa(pastor.getCod_pessoa());
						pastorConsForm.setCod_usuario(pastor.getCod_usuario());
						pastorConsForm.setCod_language(pastor.getCod_language());
						
						j = new PastorConsDAO(connection).incluirPastorConsagrado(pastorConsForm);
						if (!j.getString("errorCode").equals("0")){
							return j;
						}
					}			
				
					
					if(!new JSONObject(pastor.getIesTipoPessoa()).isNull("dadosEspirituaisBispoConsagrado")){
						BispoConsForm bispoConsForm = new BispoConsForm();
						JSONObject BispoConsagra = new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisBispoConsagrado");
						bispoConsForm = s.JsonToBean(bispoConsForm, BispoConsagra);

						bispoConsForm.setCod_pessoa(pastor.getCod_pessoa());
						bispoConsForm.setCod_usuario(pastor.getCod_usuario());
						bispoConsForm.setCod_language(pastor.getCod_language());
						
						j = new BispoConsDAO(connection).incluirBispoConsagrado(bispoConsForm);
						if (!j.getString("errorCode").equals("0")){
							return j;
						}
					}
				}
				
				//esposa e filhos do pastor
				if(pastor.getDordaRen()!=null){
					// Same spouse-and-children step as the insert chain. An existing marriage is
					// updated there instead of being created again.
					j = salvarEsposaEfilhos(pastor);
					if (!j.getString("errorCode").equals("0")) {
						return j;
				}
				}

				//igreja do pastor

				if(pastor.getDordaRen()!=null){
					// The update chain calls alterarIgrejaPastor, which writes a new church row
					// only when the type, position or condition has changed.
					j = alterarIgrejaPastor(pastor);
					 if (!j.getString("errorCode").equals("0")) {
						return j;
					}

				}

				
				
				
				// Success is written after all steps, over whatever errorCode the last step left
				// in j.
				j.put("errorCode","0");
				j.put("errorDesc","Sucesso");
                // append adds the obreiro file to any arquivosTEMP array that salvarEsposaEfilhos
                // already put into j.
                if (!validacao.isNull("arquivosTEMP")) {
                	j.append("arquivosTEMP", validacao.getJSONArray("arquivosTEMP").get(0));
                }
                
                
				if(pastor.getModulo_auditoria()!= null && pastor.getModulo_auditoria().equals("PASTOR")){ //auditoria
					j.put("campos", "COD_PESSOA:" +pastor.getCod_pessoa()+"; "+"NOME: "+pastor.getNome());
				}
				
			}
			catch (SQLException e){
					// Only SQLException is caught here. JSON errors raised while parsing
					// IesTipoPessoa above propagate to the caller.
					j.put("errorCode",302);
					j.put("errorDesc","Erro: PastorDAO.AlteraPastor().Erro de sintaxe");
					System.out.println("PastorDAO.AlteraPastor()"+e);
			}


		
			}else{
				j = validacao;
			} 
			}else {
		    	//	Usuario sem permissao para executar a acao	
		    	j.put("errorCode","199");
		    	j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
				System.out.println("PastorDAO.AlteraPastor(). Usuario sem permissao para Alterar 'Dados Espirituais' do Pastor");
		    
		    }
		}else {
			// 120 means the request carried no DordaRen JSON to work from.
			j.put("errorCode",120);
			j.put("errorDesc","erro na montagem do json!");
		}
	
	return j;
	}
	
	
	/**
	 * Single entry point for saving. It reads DordaRen keys pastor (with dadosEspirituaisPastor
	 * and pessoa.dados), esposa (with dadosEsposa and pessoa), filhos and pastorIgreja, then picks
	 * insert or update.
	 */
	public JSONObject salvarPastor(PastorForm pastor) throws Exception{

		if(pastor.getDordaRen()!=null){
			json = new JSONObject(pastor.getDordaRen()).getJSONObject("pastor");
	     	pastor.setIesTipoPessoa(json.toString());

			// A missing cod_pessoa becomes the empty string, and isPastor looks that value up. If
			// no row matches, the insert chain runs.
			if(!new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisPastor").isNull("cod_pessoa")){
				pastor.setCod_pessoa(new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisPastor").getString("cod_pessoa").toString());
			}else{

				pastor.setCod_pessoa("");
			}
		}
		

		if(pastor.getIesTipoPessoa()!=null){
			// cod_tipo_pastor for pastor_iurd is taken from the pastorIgreja sub-object when that
			// sub-object is present.
			if(!new JSONObject(pastor.getDordaRen()).isNull("pastorIgreja")) {
				pastor.setCod_tipo_pastor(new JSONObject(pastor.getDordaRen()).getJSONObject("pastorIgreja").getInt("cod_tipo_pastor"));
			}
	     	jPastor = new JSONObject(pastor.getIesTipoPessoa()).getJSONObject("dadosEspirituaisPastor");
	     	s.JsonToBean(pastor, jPastor);
		}



	    // This must run before either chain, because it rewrites DordaRen and salvarEsposaEfilhos
	    // reads DordaRen afterwards. Its return value is not used.
	    ajustarEstadoCivilPastorEsposa(pastor);

		// Whether a pastor_iurd row exists for cod_pessoa decides between update and insert; no
		// flag in the JSON is consulted.
		if (isPastor(pastor)) {
			 j= alterarPastor(pastor);
			 audit_tipo = "ALTERACAO";
		} else {
			 j = inserirPastor(pastor);
			 audit_tipo = "INCLUSAO";
		}



		// campos is put by the chains only after all their steps have passed. It is moved into an
		// auditoria entry, so the caller receives the audit record instead of the raw marker.
		if (!j.isNull("campos")) {
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", pastor.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", pastor.getModulo_auditoria());
		jAuditoria.put("endereco_ip", pastor.getEndereco_ip());
		jAuditoria.put("cod_usuario", pastor.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE "+audit_tipo+" NO PASTOR." );
		jAuditoria.put("campos", j.getString("campos") );
		j.append("auditoria", jAuditoria);

		j.remove("campos");
		}

		return j;
		
	}

	/**
	 * Existence check only. It selects the pastor_iurd row for cod_pessoa and reports whether one
	 * came back. Any failure is logged and rethrown wrapped in SQLException.
	 */
	public Boolean isPastor (PastorForm pastor) throws SQLException {
		Boolean flag = false;
				
		sql = "SELECT cod_pessoa, cod_antigo_pastor, dt_ini_obra, pastor_obra, dt_cons_pastor, pastor_cons_pastor, dt_cons_bispo, pastor_cons_bispo, contrato, trabalhou_pastor, trabalhou_bispo, cod_tipo_pastor " + 
				" FROM pastor_iurd" + 
				" WHERE  cod_pessoa = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pastor.getCod_pessoa());
			rs = stmt.executeQuery();
			if (rs.next()) {		
				flag = true;
			} 
			rs.close();
			stmt.close();
		}catch(Exception e) {
				System.out.println("PastorDAO.isPastor()"+e);
				throw new SQLException(e);
		}
		return flag;
	}
	
	
	//Busca os dados espirituais do pastor
		public JSONObject BuscaPastor(PastorForm pastor) throws JSONException, SQLException{		
			
			// The inner join on pastor_igreja_iurd with ies_atual = 'S' means a pastor with no
			// current church assignment yields no dadosEspirituaisPastor key. The start date comes
			// back as YYYY-MM-DD text.
			try {
				String montarPermissaoLocalidade = "";
				
				sql = "SELECT  pastor_iurd.cod_pessoa, pastor_iurd.cod_antigo_pastor, to_char(pastor_iurd.dt_ini_obra, 'YYYY-MM-DD') dt_ini_obra, pastor_iurd.pastor_obra, pastor_iurd.contrato, pastor_iurd.trabalhou_pastor, pastor_iurd.trabalhou_bispo ,  tipo_pastor.den_tipo_pastor , pr_lev.nome  pastor_levantou  " +
							" FROM pastor_iurd  " +
							" left outer JOIN pessoas_iurd pr_lev ON pastor_iurd.pastor_obra = pr_lev.cod_pessoa  " +
							" inner JOIN pastor_igreja_iurd ON pastor_igreja_iurd.cod_pessoa = pastor_iurd.cod_pessoa AND pastor_igreja_iurd.ies_atual = 'S'" +
							" left outer JOIN tipo_pastor ON pastor_igreja_iurd.cod_tipo_pastor = tipo_pastor.cod_tipo_pastor " +
							" WHERE pastor_iurd.cod_pessoa = ?";
				
				if(!montarPermissaoLocalidade.isEmpty()){
					this.sql += " AND "+montarPermissaoLocalidade;
				}				
				
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, pastor.getCod_pessoa());
								
					ResultSet rs = stmt.executeQuery();
					// put overwrites the key, so if several rows match only the last one remains.
					while(rs.next()) {
						j.put("dadosEspirituaisPastor",s.toJson(rs));
					}
			
				stmt.close();
				rs.close();												
				
			}
				catch (SQLException e) {
					// A database error puts code 301 into j. The success path sets no errorCode,
					// so the caller sees whatever j already held.
					j.put("errorCode",301);
					j.put("errorDesc","Erro: PastorDAO.BuscaPastor(). Erro de Busca");
					System.out.println("PastorDAO.BuscaPastor()"+e);
				}
				
			return j;
		}
		
		
	
	
	
	
	/**
	 * Writes the spouse and children rows from DordaRen. j is set to success first, so the method
	 * returns 0 when there is no spouse or children data.
	 */
	public JSONObject salvarEsposaEfilhos(PastorForm pastor) throws Exception{
		try{
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
			if(pastor.getDordaRen()!=null){
			
				PastorCasamForm pastorCasamForm = new PastorCasamForm();

				

				// Runs only when esposa and its dadosEsposa are both present. The marriage form
				// receives the pastor's code and the civil-state code from the pastor's own pessoa
				// data.
				if(!new JSONObject(pastor.getDordaRen()).isNull("esposa") && !new JSONObject(pastor.getDordaRen()).getJSONObject("esposa").isNull("dadosEsposa")){
					json = new JSONObject(pastor.getDordaRen()).getJSONObject("esposa");
					pastorCasamForm = s.JsonToBean(pastorCasamForm, json.getJSONObject("dadosEsposa"));
					pastorCasamForm.setCod_usuario(pastor.getCod_usuario());
					pastorCasamForm.setCod_language(pastor.getCod_language());
					pastorCasamForm.setPermissao(pastor.getPermissao());
					pastorCasamForm.setCod_pastor_casamento(pastor.getCod_pessoa());
					pastorCasamForm.setCod_estado_civil(new JSONObject(pastor.getDordaRen()).getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getInt("cod_estado_civil"));
					pastorCasamForm.setIesTipoPessoa(json.toString());
					pastorCasamForm.setCaminho(pastor.getCaminho());
					pastorCasamForm.setModulo_auditoria(pastor.getModulo_auditoria());
					

		
					PastorCasamDAO pastorCasamDAO = new PastorCasamDAO(connection);
					JSONObject buscaPastorCasam = pastorCasamDAO.BuscaPastorCasam(pastorCasamForm);

					

					// An empty data key from BuscaPastorCasam means there is no current marriage.
					// A new one is then created only when the pastor's civil state is filled in
					// and the spouse name is not empty.
					if(buscaPastorCasam.isNull("data")){ //se data estiver vazio e porque nao existe casamento no pastor
						
						if((!(new JSONObject(pastor.getDordaRen()).getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").isNull("cod_estado_civil"))
						         && !(new JSONObject(pastor.getDordaRen()).getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("nome").isEmpty())
						         )){
							
							System.out.println("salvado esposa dordaRen "+json.toString());

							// AlteraStatusPastorCasam runs before IncluirPastorCasam. A failure in
							// either one returns that callee's object.
							json = pastorCasamDAO.AlteraStatusPastorCasam(pastorCasamForm);
							if (!json.getString("errorCode").equals("0")) {
								return j = json;
							}
							
							json = pastorCasamDAO.IncluirPastorCasam(pastorCasamForm);
							
							if (!json.getString("errorCode").equals("0")) {
								return j = json;
							}
							
							// The data value of the new marriage reaches inserirPastor through
							// cod_conjuge.
							j.put("cod_conjuge", json.getString("data"));
							if (!json.isNull("arquivosTEMP")) {
								j.append("arquivosTEMP", json.getJSONArray("arquivosTEMP").get(0));
							}
			
						}

					}else{ //se nao, alterar o casamento
						// An existing marriage is updated instead. This branch puts the whole
						// arquivosTEMP array, while the insert branch appends only its first
						// element.
						json = pastorCasamDAO.AlteraPastorCasam(pastorCasamForm);
						if (!json.getString("errorCode").equals("0")) {
							return j = json;
						}

						if (!json.isNull("arquivosTEMP")) {
							j.put("arquivosTEMP", json.getJSONArray("arquivosTEMP"));
						}
	
					}
				
					



				}



				// Children are replaced wholesale: all rows for this father are deleted first,
				// then each array element is inserted. An empty array therefore only deletes them.
				if(!new JSONObject(pastor.getDordaRen()).isNull("filhos")){
					JSONArray filhosjson = (JSONArray)new JSONObject(pastor.getDordaRen()).get("filhos");
					FilhoPastorForm filhoPastorForm = new FilhoPastorForm();
					filhoPastorForm.setCod_pai(pastor.getCod_pessoa());
					System.out.println("excluindo filhos dordaRen "+filhosjson.toString());
					json = new FilhoPastorDAO(connection).ExcluirtodosFilhoPastor(filhoPastorForm);

					if (!json.getString("errorCode").equals("0")) {
						return j = json;
					}
					System.out.println("salvado filhos dordaRen "+filhosjson.toString());
					for (int i = 0; i < filhosjson.length(); i++) {
						filhoPastorForm = new FilhoPastorForm();
						JSONObject filhojson = (JSONObject) filhosjson.get(i);
						filhoPastorForm.setCod_pai(pastor.getCod_pessoa());
						// cod_mae comes from the spouse form, so it stays unset when the esposa
						// block above did not run.
						filhoPastorForm.setCod_mae(pastorCasamForm.getCod_pessoa());
						filhoPastorForm = s.JsonToBean(filhoPastorForm, filhojson);
						// The first failing child insert returns at once, and the children
						// inserted before it remain.
						json = new FilhoPastorDAO(connection).IncluirFilhoPastor(filhoPastorForm);
						if (!json.getString("errorCode").equals("0")) {
							return j = json;
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception, including a missing key in the nested JSON, is reported as 302. Work
			// done before the exception stays in place.
			System.out.println("PastorDAO.EsposaEfilhos()"+e);
			j.put("errorCode","302");
			j.put("errorDesc","Erro: PastorDAO.salvarEsposaEfilhos(). Erro de sintaxe");
		}
		return j;
	}
	
	/*JSON EXEMPLO    
	 * {"cod_igreja":"5m1x-b9y00", 
	 * "cod_tipo_pastor":1,
	 *  "cod_pais":"xwn4",
	 *   "cod_regiao":117, 
	 *   "cod_cond_pastor":1,
	 *    "cod_posicao_pastor":20,
	 *     "cod_estado":"0vo", 
	 *     "den_motivo":"TESTE6", 
	 *     "estado_novo":"x76", 
	 *     "regiao_novo":5} 
	 */
	public JSONObject incluirIgrejaPastor(PastorForm pastor) throws Exception{
		// Inserts the church assignment from the pastorIgreja sub-object on the insert path. When
		// DordaRen or pastorIgreja is absent, nothing is written and the shared j is returned
		// unchanged, so the caller's check reads the errorCode left by the previous step.
		try{
			
			if(pastor.getDordaRen()!=null){ //pastor

				PastorIgrejaForm pastorIgrejaForm = new PastorIgrejaForm();				
				if(!new JSONObject(pastor.getDordaRen()).isNull("pastorIgreja")) {
					json = new JSONObject(pastor.getDordaRen()).getJSONObject("pastorIgreja");
					pastorIgrejaForm = s.JsonToBean(pastorIgrejaForm, json);
					pastorIgrejaForm.setCod_pessoa(pastor.getCod_pessoa());
					pastorIgrejaForm.setCod_usuario(pastor.getCod_usuario());
					pastorIgrejaForm.setCod_language(pastor.getCod_language());
					json = new PastorIgrejaDAO(connection).incluirPastorIgreja(pastorIgrejaForm);
					if (!json.getString("errorCode").equals("0")) {
						return j = json;
					}
				}


			}
		}catch(Exception e){
			System.out.println("pastorIgreja()"+e);
			j.put("errorCode","302");
			j.put("errorDesc","Erro: PastorDAO.incluirIgrejaPastor(). Erro de sintaxe");
		}
		return j;
	}
	
	/**
	 * Update-path counterpart. It compares the requested type, position and condition with the
	 * current assignment and inserts a new assignment only when one of them differs.
	 */
	public JSONObject alterarIgrejaPastor(PastorForm pastor) throws Exception{


		try{
		
			PastorIgrejaDAO pastorIgrejaDAO = new PastorIgrejaDAO(connection);

			if(pastor.getDordaRen()!=null){
				PastorIgrejaForm pastorIgrejaForm = new PastorIgrejaForm();
				if(!new JSONObject(pastor.getDordaRen()).isNull("pastorIgreja")) {
					json = new JSONObject(pastor.getDordaRen()).getJSONObject("pastorIgreja");
					

					pastorIgrejaForm = s.JsonToBean(pastorIgrejaForm, json);
					pastorIgrejaForm.setCod_pessoa(pastor.getCod_pessoa());
					pastorIgrejaForm.setCod_usuario(pastor.getCod_usuario());
					pastorIgrejaForm.setCod_language(pastor.getCod_language());

					JSONObject buscaIgrejaAtualPastor = pastorIgrejaDAO.BuscaIgrejaAtualPastor(pastorIgrejaForm);

					if(!buscaIgrejaAtualPastor.isNull("pastorIgrejaItens")){

						// Country, state, region and church are taken from the current assignment
						// and replace the values read from pastorIgreja. The start date becomes
						// today.
						pastorIgrejaForm.setCod_pais(buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getString("cod_pais"));
						pastorIgrejaForm.setCod_estado(buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getString("cod_estado"));
						pastorIgrejaForm.setCod_regiao(buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getInt("cod_regiao"));

						pastorIgrejaForm.setCod_igreja(buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getString("cod_igreja"));
						java.sql.Date date= new java.sql.Date(System.currentTimeMillis());
						pastorIgrejaForm.setDt_ini_igreja(date);

						// Example: current type 1, position 20 and condition 1, with the same
						// three values requested, gives success and no insert. Requesting position
						// 21 instead inserts a new row.
						if((buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getInt("cod_tipo_pastor") == pastorIgrejaForm.getCod_tipo_pastor())
						&&(buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getInt("cod_posicao_pastor") == pastorIgrejaForm.getCod_posicao_pastor())
						&&(buscaIgrejaAtualPastor.getJSONObject("pastorIgrejaItens").getInt("cod_cond_pastor") == pastorIgrejaForm.getCod_cond_pastor())){

							j.put("errorCode","0");
							j.put("errorDesc","Sucesso");

						}else{
							json = pastorIgrejaDAO.incluirPastorIgreja(pastorIgrejaForm);
							if (!json.getString("errorCode").equals("0")) {
								return j = json;
							}
						}
					}else{
							// With no current assignment, the lookup object itself is returned,
							// with whatever errorCode it carries.
							return j = buscaIgrejaAtualPastor;
					}

				}

			}
		}catch(Exception e){
			System.out.println("pastorIgreja()"+e);
			j.put("errorCode","302");
			j.put("errorDesc","Erro: PastorDAO.alterarIgrejaPastor(). Erro de sintaxe");
		}
		return j;
	}
	
	
	
	/**
	 * Delegates to PessoasDAO. The shared retornoJson receives error 301 only when an exception
	 * occurs.
	 */
	public JSONObject selecionarPastor(PastorForm pastor) throws Exception{


		try {
			PessoasDAO pessoasDAO = new PessoasDAO(connection);
			retornoJson = pessoasDAO.selecionarDadosPastor(pastor);

	    }catch(Exception e){
			System.out.println("PastorDAO.buscaPastor()"+e);

			retornoJson.put("errorCode",301);
			retornoJson.put("errorDesc", "PastorDAO.buscaPastor(), Erro de busca");
		}
		return retornoJson;
	}

// ABAIXO PASTORES DO DASHBOARD.............................................
	

	public JSONObject qtdSituacaoDashboard(PastorForm pastor) throws JSONException {
		// Dashboard counts per situation. Without a cod_pais_igreja filter the global view is
		// read; otherwise the per-country view is read with that country as the only parameter.
		JSONObject jQuantidade = new JSONObject();
		String sql = null;
		
	    try {
	    	
	    	if(pastor.getWhereClause() == null || new JSONObject(pastor.getWhereClause()).isNull("cod_pais_igreja")) {	    		
	    		sql = "SELECT tipo_consulta, pt_br, en_us, es_es, qtd FROM vw_pastor_situacao_iurd";
	    	}else {
	    		sql = "SELECT tipo_consulta, pt_br, en_us, es_es, qtd, cod_pais FROM vw_pastor_situacao_pais_iurd where cod_pais = ?";
	    	}
	    	
	    	stmt = connection.prepareStatement(sql);	    	
	    	if (pastor.getWhereClause() != null) {
	    	if(!(new JSONObject(pastor.getWhereClause()).isNull("cod_pais_igreja"))) {
	    		stmt.setString(1, new JSONObject(pastor.getWhereClause()).getString("cod_pais_igreja")); 
	    		}
	    	}						   	 
			rs = stmt.executeQuery();
			while (rs.next()) {
		
				JSONObject jAux = new JSONObject();
				// The label column is chosen from the language code with '-' turned into '_', e.g.
				// cod_language "pt-br" reads column pt_br. The view offers pt_br, en_us and es_es.
				jAux.put("label", rs.getString(pastor.getCod_language().replace("-", "_")).trim());
				jAux.put("valor", rs.getString("qtd"));
				jAux.put("tipo_consulta", rs.getString("tipo_consulta"));
				// Each row adds one entry under situacao. On an SQL failure the method only logs
				// and returns what it had gathered so far.
				jQuantidade.append("situacao", jAux);
			}
			stmt.close();
			rs.close();
				    
	    } catch (SQLException e) {
	    	System.out.println("PastorDAO.qtdSituacaoDashboard()."+e);
	    }	   
	    
	    return jQuantidade;
	    
	}
	
	
	public JSONObject listarPastoresCombo(PastorForm pastor) throws JSONException, SQLException {
		// where stays empty when no usable filter remains.
		String where = "";
		String order = null;
		JSONObject filterClause = new JSONObject();
		
		try {
			
		// The order clause is needed in two places: inside row_number() OVER when paging, and at
		// the end of the query when not paging.
		if(pastor.getOrderClause() != null){
			order = s.geraClausulaOrderBy(new JSONArray(pastor.getOrderClause()));
	       }else{
	    	   order = "order by pessoas_iurd.nome";
	       }
	   
		// When offset and size are set, the query is wrapped in a row_number() subselect so rows
		// can be cut by position.
		String sql = 
		((pastor.getOffset()!= null && pastor.getSize() != null)?("SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, "):("SELECT "))
	    		+"pessoas_iurd.cod_pessoa,"
	    		+"pessoas_iurd.nome,"
    			+"pessoa_foto_iurd.caminho "
	    	+"FROM   pastor_iurd "
	    	+"       INNER JOIN pessoas_iurd "
	    	+"               ON pessoas_iurd.cod_pessoa = pastor_iurd.cod_pessoa"
	    	+"       LEFT OUTER JOIN pessoa_foto_iurd"
	    	+"                    ON pessoa_foto_iurd.cod_pessoa = pessoas_iurd.cod_pessoa ";
		     		   
		   if (pastor.getWhereClause() != null) {
				  // limparFiltro rejects keys that are not plain identifiers and drops blank
				  // values before the keys are written into the SQL text.
				  filterClause = limparFiltro(new JSONObject(pastor.getWhereClause()));
				  if (filterClause != null && filterClause.length() != 0) {
					  filterClause.sortedKeys();
					  where = " where ";
					  for (int i = 0; i < filterClause.names().length(); i++) {
						  
						  // Name filters compare in upper case and use LIKE when the value
						  // contains %. Every other key is written as the column name followed by
						  // like ? or = ?. For example, keys pessoas_iurd.nome "ab%" and
						  // pastor_iurd.contrato "S" give UPPER(pessoas_iurd.nome) LIKE UPPER(?)
						  // and pastor_iurd.contrato = ?.
						  if (filterClause.names().getString(i).contains("pessoas_iurd.nome")) {
							  if(filterClause.getString(filterClause.names().getString(i)).contains("%")) {
								  where += " UPPER(pessoas_iurd.nome) LIKE UPPER(?) ";
							  }else {
								  where += " UPPER(pessoas_iurd.nome) = UPPER(?) ";
							  }
						  } else {
							  where += filterClause.names().getString(i);
							  where += filterClause.getString(filterClause.names().getString(i)).contains("%") ? " like ?" : " = ?";
						  }
						  if (i < filterClause.length() - 1) where += " and ";
					  }
				  }
			  } 
		   sql += where;
		   
		   if(pastor.getOffset() != null && pastor.getSize() != null){
			   // Positions are one-based and inclusive: offset 20 and size 10 give BETWEEN 21 AND
			   // 30.
			   int skip = (Integer.parseInt(pastor.getOffset()) + 1);
			   int limit = (Integer.parseInt(pastor.getOffset()) + Integer.parseInt(pastor.getSize()));
			   sql += " ) WHERE linha BETWEEN "+skip+" AND "+limit;
	       }else{
	    	   sql+= order;
	       }
		   
		   stmt = connection.prepareStatement(sql);
		   
		   if (pastor.getWhereClause() != null) {
				  // The filter is parsed again from the same string. Values are bound at i+1 in
				  // the names() order, which is the order in which the placeholders were written
				  // above.
				  filterClause = limparFiltro(new JSONObject(pastor.getWhereClause()));
				  if (filterClause != null && filterClause.length() != 0) {
					  for (int i = 0; i < filterClause.names().length(); i++) {
						  if (filterClause.getString(filterClause.names().getString(i)).trim().length() > 0) {
							  
							  if (filterClause.names().getString(i).contains("pessoas_iurd.nome") && filterClause.getString(filterClause.names().getString(i)).contains("%")) {
								  // For a LIKE name search, the value is uppercased and its spaces
								  // become %, e.g. "ab cd%" is bound as "AB%CD%".
								  filterClause.put("pessoas_iurd.nome", filterClause.getString(filterClause.names().getString(i)).toUpperCase().replace(" ", "%"));
								}
							  
							  stmt.setString(i + 1, filterClause.getString(filterClause.names().getString(i)));
						  }
					  }
				  }
			  }
		   rs = stmt.executeQuery();
		   
		   j.put("errorCode","0");
		   j.put("errorDesc","Sucesso");
		   
		   while (rs.next()) {
			// Each row is appended under data, after errorCode 0 has been set.
			j.append("data",s.toJson(rs));
		   }
		   
		   stmt.close();
		   rs.close();
		   
		}catch(SQLException e){
			j.put("errorCode",302);
			j.put("errorDesc","Erro: PastorDAO.listarPastoresCombo().Erro de Sintaxe.");
			System.out.println("PastorDAO.listarPastoresCombo().Erro de Sintaxe.");
		}
		return j;
	}  	
	
	
	public JSONObject qtdAceiteTransferencia(PastorForm pastor) throws JSONException {
		JSONObject jQuantidade = new JSONObject();
		
	    try {
	    	// Uses the count form of montaQueryFiltroPastor over the acceptance view. In that form
	    	// parameter 1 is the favourites user, 2 is the language when one is given, and the
	    	// country filter comes next.
	    	stmt = connection.prepareStatement(montaQueryFiltroPastor(pastor, "vw_pastor_aceite_transferencia", true));
	    	// k counts the parameters bound before the country: 1, or 2 when a language is bound.
	    	// The country therefore lands at position 2 or 3.
	    	int k = 1;
	    	if (pastor.getCod_language() != null) {
	    		stmt.setString(2, pastor.getCod_language());
	    		k++;
	    	}
	    	stmt.setString(1, pastor.getCod_usuario());  	
	    	
	    	if (pastor.getWhereClause() != null) {
		    	if(!(new JSONObject(pastor.getWhereClause()).isNull("cod_pais_igreja"))) {
		    		stmt.setString(1 + k, new JSONObject(pastor.getWhereClause()).getString("cod_pais_igreja")); 
		    		}
		    	}						   	 
			rs = stmt.executeQuery();
			// The defaults give a zero count labelled Aceites with tipo_consulta 7, the same
			// number filtrarPastor maps to this view.
			jQuantidade.put("label","Aceites");
			jQuantidade.put("valor",0);
			jQuantidade.put("tipo_consulta",7);
			if (rs.next()) {
		
				jQuantidade.put("valor", rs.getInt(1));
				
			}
			stmt.close();
			rs.close();
				    
	    } catch (SQLException e) {
	    	System.out.println("PastorDAO.qtdAceiteTransferencia()."+e);
	    }
	    return jQuantidade;
	    
	}
	
	public JSONObject filtrarPastor(PastorForm pastor, boolean flagCount) throws JSONException {
		// This method uses a local j, so its result does not pick up keys from the shared field.
		JSONObject j = new JSONObject();
		JSONObject filterClause = null;	
		String sView = null;
		int recnum = 0;
		try {	
			int i = 0;
			int k = 1;
			if(pastor.getWhereClause()!=null) {
				/*Remove o filtro de nome vazio*/
				if(pastor.getWhereClause().contains("vw_pastor.nome")) {
					// Removes an empty wildcard name filter, matched exactly as
					// ,"vw_pastor.nome":"%%", so it adds no condition.
					pastor.setWhereClause(pastor.getWhereClause().replace(",\"vw_pastor.nome\":\"%%\"", ""));
				}
				filterClause = limparFiltro(new JSONObject(pastor.getWhereClause()));
			}
			
			// tipo_consulta picks the view. 5, 6 and any other unlisted value use vw_pastor, and 5
			// and 6 add age or marriage-time bounds below.
			switch (pastor.getTipo_consulta()) {			
				case 1:
					sView = "vw_pastor_entraram_ativos";
					break;
				case 2:
					sView = "vw_pastor_sairam_obra";
					break;
				case 3:
					sView = "vw_pastor_mudaram_local";
					break;
				case 4:
					sView = "vw_pastor_transferido";
					break;
				case 7: 
					sView = "vw_pastor_aceite_transferencia";
					break;
				default:
					sView = "vw_pastor";
					k = 1;
					break;			
			}
						
			// Parameter positions follow montaQueryFiltroPastor. In the list form, 1 is the
			// annotation user in the select list and 2 is the favourites user; the count form has
			// only the favourites user, at 1. k is the number of parameters bound so far.
			stmt = connection.prepareStatement(montaQueryFiltroPastor(pastor, sView, flagCount));
			stmt.setString(1, pastor.getCod_usuario());
			if(flagCount == false) {
				stmt.setString(2, pastor.getCod_usuario());
				k++;
			}

			if (pastor.getCod_language() != null) {
				// The language comes right after the user parameters: position 3 in the list form,
				// 2 in the count form.
				stmt.setString(2 + ((flagCount)? 0 : 1), pastor.getCod_language());
				k++;
			}
			
			switch (pastor.getTipo_consulta()) {
				case 5: 
					// Each bound defaults to 0 or 200 when only the other side is given, e.g.
					// min_idade 30 alone binds 30 and 200. The keys are then removed so the
					// generic loop below does not bind them again, matching the removal in
					// montaQueryFiltroPastor.
					if(filterClause != null && (!(filterClause.isNull("min_idade")) || !(filterClause.isNull("max_idade")))) {
					if(!(filterClause.isNull("min_idade"))) {
						stmt.setString(1+k,filterClause.getString("min_idade")); 
					}else {
						stmt.setString(1+k,"0");
					}
					if(!(filterClause.isNull("max_idade"))) {
						stmt.setString(2+k,filterClause.getString("max_idade")); 
					}else {
						stmt.setString(2+k,"200");
					}
					filterClause.remove("min_idade");	
					filterClause.remove("max_idade");
					k = (k+2);
					}
					break;
				case 6: 
					// Same pattern for years since the start of the marriage, with the same 0 and
					// 200 defaults.
					if(filterClause != null && (!(filterClause.isNull("min_tempo")) || !(filterClause.isNull("max_tempo")))) {
					if(!(filterClause.isNull("min_tempo"))) {
						stmt.setString(1+k,filterClause.getString("min_tempo")); 
					}else {
						stmt.setString(1+k,"0");
					}
					if(!(filterClause.isNull("max_tempo"))) {
						stmt.setString(2+k,filterClause.getString("max_tempo")); 
					}else {
						stmt.setString(2+k,"200");
					}
					filterClause.remove("min_tempo");
					filterClause.remove("max_tempo");
					k = (k+2);
					}
					break;	
				default:
					break;
			}
			
			if (filterClause != null && filterClause.length() != 0) {
				for ( ; i < filterClause.names().length(); i++) {
					if (filterClause.getString(filterClause.names().getString(i)).trim().length() > 0) {
					
						if (filterClause.names().getString(i).contains("vw_pastor.nome") && filterClause.getString(filterClause.names().getString(i)).contains("%")) {
							filterClause.put("vw_pastor.nome", filterClause.getString(filterClause.names().getString(i)).toUpperCase().replace(" ", "%"));
						}
						
						// Each key binds at i + 1 + k. A name key was written as two placeholders,
						// one for the pastor name and one for the spouse name, so it binds twice
						// and k grows by one to shift the later keys. Example in the list form
						// with a language and keys [vw_pastor.nome, vw_pastor.sexo]: the name
						// binds at 4 and 5, then sexo binds at 6.
						stmt.setString(i + 1 + k, filterClause.getString(filterClause.names().getString(i)));	
						if (filterClause.names().getString(i).contains("vw_pastor.nome")) {
							stmt.setString(i + 2 + k, filterClause.getString(filterClause.names().getString(i)));
							k++;
						}
					}
				}
			}
			
			rs = stmt.executeQuery();
			
			if(flagCount == false) {
				while (rs.next()) {	
					JSONObject json = s.toJson(rs);
										
					PessoasForm pessoaFoto = new  PessoasForm();					
					try {
						// A custom field list may not alias the code as cod, so when reading cod
						// fails the plain cod_pessoa column is read instead.
						pessoaFoto.setCod_pessoa(rs.getString("cod").trim());
					} catch (SQLException e) {
						pessoaFoto.setCod_pessoa(rs.getString("cod_pessoa").trim());
					}
					
					// The photo lookup and the permission lookup each run once per returned row.
					JSONObject buscaFoto = new FotoLogica(connection).seleciona(pessoaFoto);
					
					if(!buscaFoto.isNull("foto")) {
						json.put("caminho", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("caminho"));
						json.put("dt_foto", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("dt_cadastro"));
					}
					
					JSONObject jCampos = new JSONObject();
					// The row's location codes are passed to VerificaPermissaoFicha. The list form
					// of the query always adds these four columns to its select list.
					jCampos.put("cod_pais", rs.getString("cod_pais"));
					jCampos.put("cod_estado", rs.getString("cod_estado"));
					jCampos.put("cod_regiao", rs.getString("cod_regiao"));
					jCampos.put("cod_igreja", rs.getString("cod_igreja"));				
					
					json.put("permissoes", new UsuarioSGDAO(connection).VerificaPermissaoFicha(pastor.getCod_usuario(), pastor.getCod_language(), Config.COD_MODULO_PASTOR, jCampos));
					
					j.append("pastorItem", json);									
					recnum++;				
				}
				
				// recnum is reported only for a first page that came back shorter than size,
				// because then the row count is the total. For example, offset 0, size 20 and 7
				// rows gives recnum 7.
				if(pastor.getSize() != null && "0".equals(pastor.getOffset()) && recnum < Integer.parseInt(pastor.getSize())) {
					j.put("recnum", recnum);
				}
			}else {				
				if(rs.next()) {
					// The count form returns a single column, read here by its COUNT(*) label.
					j.put("recnum", rs.getInt("COUNT(*)"));
				} else {
					j.put("recnum", 0);
				}
			}
			
			stmt.close();
			rs.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
								
		}catch (SQLException e){
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: PastorDAO.filtraPastorNew() . Erro de Busca");
			System.out.println("PastorDAO.filtraPastorNew()"+e);
		}
			
		return j;		
	}
	
	/**
	 * Builds the SQL text for filtrarPastor and qtdAceiteTransferencia and also stores it in the
	 * sql field. The callers' index arithmetic binds against the placeholder order written here,
	 * so any change here needs a matching change there.
	 */
	private String montaQueryFiltroPastor(PastorForm pastor, String view, boolean flagCount) throws JSONException {
		String campos = "";
		String where = "";
		String order = "";		
		JSONObject filterClause = null;
		
		// An empty {} filter leaves filterClause null.
		if(pastor.getWhereClause() != null && !pastor.getWhereClause().equals("{}")) {
			filterClause = limparFiltro(new JSONObject(pastor.getWhereClause()));
		}
			
		try {
			if(flagCount == false) {				
				
				// A field list without * replaces the default columns. The favourite, annotation
				// and location columns below are added in either case.
				if(pastor.getFieldList() != null && !pastor.getFieldList().contains("*")) {
					campos += s.geraFieldsList(new JSONArray(pastor.getFieldList()));
				}else {
					campos = "  vw_pastor.cod_pessoa                				AS cod, "
							+" vw_pastor.nome                      				AS nomepastor, "
							+" to_char(vw_pastor.dt_nascimento,'YYYY-MM-DD')   	AS dt_nascimento, "
							+" to_char(vw_pastor.dt_falecimento,'YYYY-MM-DD')  	AS dt_falecimento, "
							+" vw_pastor.sexo			                        AS sexo, "
							+" vw_pastor.cod_estado_civil 						AS cod_estado_civil, "
							+" vw_pastor.den_estado_civil 						AS den_estado_civil, "
							
							+" vw_pastor.den_tipo_pastor,  "
							
							+" vw_conjuge_pastor.nome_conjuge      				AS nomeconjuge, "
							+" vw_conjuge_pastor.cod_conjuge       				AS codconj, "

							+" vw_pastor.den_cond_pastor       					AS condicao, "
							+" vw_pastor.cod_pastor_posicao 					AS codposicao, "
							+" vw_pastor.den_pastor_posicao 					AS denposicao, "
																																			
							+" vw_igreja.nom_tip_igreja        					AS nome_tipo_Igreja, "
							+" vw_igreja.den_tip_igreja        					AS den_Tipo_Igreja, "
							+" vw_igreja.den_igreja                				AS den_Igreja, "
							+" vw_igreja.den_pais                  				AS den_pais, "
							+" vw_igreja.den_estado               				AS den_estado, "
							+" vw_igreja.den_regiao                				AS den_regiao  "				;
				}

								
				// These extra columns, and the matching joins further down, are added whenever the
				// raw filter text mentions these tables.
				if(pastor.getWhereClause()!= null && pastor.getWhereClause().contains("pessoa_form_iurd")) {
					campos += " , pessoa_form_iurd.*";			
				}
				
				if(pastor.getWhereClause()!= null && pastor.getWhereClause().contains("pessoa_atua_iurd")) {
					campos += " , area_atua_iurd.cod_area_atuacao, area_atua_iurd.den_area_atuacao";			
				}
				
				if(pastor.getWhereClause()!= null && pastor.getWhereClause().contains("pessoa_docum_iurd") && pastor.getWhereClause().contains("pessoa_docum_iurd.cod_docum")) {
					campos += " , pessoa_docum_iurd.cod_docum, pessoa_docum_iurd.tip_docum, pessoa_docum_iurd.val_docum1, pessoa_docum_iurd.val_docum2, pessoa_docum_iurd.val_docum3, pessoa_docum_iurd.val_docum4, pessoa_docum_iurd.val_docum5, pessoa_docum_iurd.dt_emissao, pessoa_docum_iurd.dt_validade, pessoa_docum_iurd.orgao_emiss";			
				}
				
				// The annotation subquery holds the first placeholder of the list form, the
				// current user.
				campos += " , CASE  WHEN favoritos_iurd.cod_pessoa IS NULL THEN 'false' ELSE 'true' END flag_favorito ,"+
						" (SELECT CASE  WHEN count(pessoa_hist_iurd.cod_pessoa) =0 THEN 'false' ELSE 'true' END "+ 
						"  	FROM pessoa_hist_iurd "+ 
						" WHERE pessoa_hist_iurd.cod_pessoa = vw_pastor.cod_pessoa "+ 
						"  	 AND pessoa_hist_iurd.ies_privado = 'S' "+ 
						"	AND pessoa_hist_iurd.cod_usuario = ? ) flag_anotacao "+
						", vw_pastor.cod_pais, vw_pastor.cod_estado, vw_pastor.cod_regiao, vw_pastor.cod_igreja ";
				

			     if(pastor.getOrderClause() != null){
			            order = s.geraClausulaOrderBy(new JSONArray(pastor.getOrderClause()));
			         }else{
			        	order = " ORDER BY vw_pastor.nome ";
			         }
				
			}else {
				campos = " COUNT(*) ";				
			}
			
			// The count form is never paged or ordered. The list form is wrapped for row_number()
			// paging when offset and size are given.
			sql = ((flagCount == true)? ("SELECT "): 
				((pastor.getOffset()!= null && pastor.getSize() != null)?("SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, "):("SELECT ")))+campos+" FROM "+view+" vw_pastor "
								+" LEFT OUTER JOIN favoritos_iurd ON favoritos_iurd.cod_pessoa = vw_pastor.cod_pessoa "
								+" 	AND favoritos_iurd.cod_usuario = ?"
								+"	LEFT OUTER JOIN vw_conjuge_pastor ON vw_conjuge_pastor.cod_pastor = vw_pastor.cod_pessoa "
								
								+" LEFT OUTER JOIN vw_igreja ON vw_igreja.cod_pais = vw_pastor.cod_pais"  
								    +"		AND vw_igreja.cod_estado = vw_pastor.cod_estado " 
									+" 	AND vw_igreja.cod_igreja = vw_pastor.cod_igreja" 
									+"		AND vw_igreja.cod_language = vw_pastor.cod_language ";
					
			if(pastor.getWhereClause()!= null && pastor.getWhereClause().contains("pessoa_form_iurd")) {
				sql += " LEFT OUTER JOIN pessoa_form_iurd  ON pessoa_form_iurd.cod_pessoa = vw_pastor.cod_pessoa "; 
			}
			
			if(pastor.getWhereClause()!= null && pastor.getWhereClause().contains("pessoa_atua_iurd")) {
				sql += " LEFT OUTER JOIN pessoa_atua_iurd  ON pessoa_atua_iurd.cod_pessoa = vw_pastor.cod_pessoa "
					   +"LEFT OUTER JOIN area_atua_iurd ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao "
					   +"    AND area_atua_iurd.cod_language = vw_pastor.cod_language "; 
			}
			
			if(pastor.getWhereClause()!= null && pastor.getWhereClause().contains("pessoa_docum_iurd") && pastor.getWhereClause().contains("pessoa_docum_iurd.cod_docum")) {
				sql += " LEFT OUTER JOIN pessoa_docum_iurd  ON pessoa_docum_iurd.cod_pessoa = vw_pastor.cod_pessoa "; 
			}
			
			where = " where 1=1";
			// Starting with 1=1 lets every later condition begin with AND.
			if (pastor.getCod_language() != null) {
				where += " AND vw_pastor.cod_language = ? ";
			}
			if (pastor.getWhereClause() != null) {
				// Age and marriage time are the difference of calendar years, so a birth year 30
				// years before the current one counts as 30 whatever the month.
				switch (pastor.getTipo_consulta()) {
					case 5: 
						if(!(filterClause.isNull("min_idade")) || !(filterClause.isNull("max_idade"))) {
							where += "  AND  to_char(SYSDATE, 'YYYY') - to_char(vw_pastor.dt_nascimento, 'YYYY') BETWEEN   ? AND  ? ";
						}
						filterClause.remove("min_idade");	
						filterClause.remove("max_idade");					   
						break;
					case 6: 
						if(!(filterClause.isNull("min_tempo")) || !(filterClause.isNull("max_tempo"))) {
							where += "  AND  to_char(SYSDATE, 'YYYY') - to_char(vw_conjuge_pastor.dt_ini_casamento, 'YYYY') BETWEEN   ? AND  ? ";
						}
						filterClause.remove("min_tempo");
						filterClause.remove("max_tempo");
						break;
					default:
						break;
				}
				if(filterClause != null) {
				if (filterClause.length() != 0) {
					filterClause.sortedKeys();
					  where += " AND " ;

					for (int i = 0; i < filterClause.names().length(); i++) {

						// A name key becomes a pair of conditions, on the pastor name or the
						// spouse name, which is why filtrarPastor binds it twice. cod_pais_igreja
						// maps to vw_pastor.cod_pais.
						if (filterClause.names().getString(i).contains("vw_pastor.nome")) {

							if(filterClause.getString(filterClause.names().getString(i)).contains("%")) {
								where += " (UPPER(vw_pastor.nome) LIKE UPPER(?) OR UPPER(vw_conjuge_pastor.nome_conjuge) LIKE UPPER(?)) ";
							}else {
								where += " (UPPER(vw_pastor.nome) = UPPER(?) OR UPPER(vw_conjuge_pastor.nome_conjuge) = UPPER(?)) ";
							}
						}else if(filterClause.names().getString(i).contains("cod_pais_igreja")) {
						    where += " vw_pastor.cod_pais = ? ";
						} 
						else {
							where += filterClause.names().getString(i);
							where += filterClause.getString(filterClause.names().getString(i)).contains("%") ? " like ?" : " = ?";
						}
						if (i < filterClause.length() - 1) where += " AND ";
					}					
				}
					
				}
			}
			
			sql += where;
			
			// Same inclusive window as listarPastoresCombo: offset 0 and size 20 give BETWEEN 1
			// AND 20.
			if (!flagCount && (pastor.getOffset()!= null && pastor.getSize() != null)){
				   int skip = (Integer.parseInt(pastor.getOffset()) + 1);
				   int limit = (Integer.parseInt(pastor.getOffset()) + Integer.parseInt(pastor.getSize()));
				   sql += " ) WHERE linha BETWEEN "+skip+" AND "+limit;
		     }

		}catch(Exception e) {
			// On failure, the sql field keeps the text it held when the error occurred, and that
			// text is returned.
			System.out.println("PastorDAO.montaQueryFiltroPastor()"+e);
		}
		
		return sql;
	}
	
	/**
	 * Keys are checked against an identifier pattern because they are written into SQL text:
	 * vw_pastor.cod_pais passes, while a key with a space or a quote throws JSONException. Blank
	 * values are removed. names() is a snapshot array, so removing keys during the loop skips
	 * none. Returns the same object it was given.
	 */
	private JSONObject limparFiltro(JSONObject filterClause) throws JSONException {
		JSONArray names = filterClause.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String name = names.getString(i);
			if (!name.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
				throw new JSONException("Filtro invalido");
			}
			if (filterClause.getString(name).trim().length() == 0) {
				filterClause.remove(name);
			}
		}
		return filterClause;
	}
	
	/**
	 * Aligns the spouse's civil-state data with the pastor's before saving. It works on a parsed
	 * copy of DordaRen and writes it back as a string, which is how the later steps see the
	 * change.
	 */
	public JSONObject ajustarEstadoCivilPastorEsposa(PastorForm pastor) throws JSONException {
		
		try {
		JSONObject jDordaRen = new JSONObject(pastor.getDordaRen());
		String dt_falecimento = null;
		String dt_fim_casamento = null;
		
		
		// Without esposa nothing changes and DordaRen is not rewritten.
		if (!jDordaRen.isNull("esposa")) {

			if (!jDordaRen.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados")
					.isNull("dt_falecimento")) {
				dt_falecimento = jDordaRen.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados")
						.getString("dt_falecimento");
			}

			// dt_fim_casamento is read from the spouse's own dadosEsposa, so the divorce and
			// separation cases below write it back to that same place.
			if (!jDordaRen.getJSONObject("esposa").getJSONObject("dadosEsposa").isNull("dt_fim_casamento")) {
				dt_fim_casamento = jDordaRen.getJSONObject("esposa").getJSONObject("dadosEsposa")
						.getString("dt_fim_casamento");
			}
			
			// A position code of "5" in pastorIgreja gives the spouse state 4 and takes precedence
			// over the pastor's own civil state.
			if((jDordaRen.getJSONObject("pastorIgreja").getString("cod_posicao_pastor").equals("5"))){
				jDordaRen.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados")
			    .put("cod_estado_civil", 4);     // 4 - viuva
			}else {
				JSONObject jPastor = jDordaRen.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados");

				switch (jPastor.getInt("cod_estado_civil")) {
					case 4: /* viuvo */
							// The pastor's death date is copied to the spouse. When that date is
							// null, org.json put removes the key instead.
							jDordaRen.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados")
							.put("dt_falecimento", dt_falecimento);
						break;
					case 6: /* divorciado */
							jDordaRen.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados")
							.put("cod_estado_civil", 6);
							jDordaRen.getJSONObject("esposa").getJSONObject("dadosEsposa")
							.put("dt_fim_casamento", dt_fim_casamento);
						break;
					case 7: /* separado */
						jDordaRen.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados")
								.put("cod_estado_civil", 7);
						jDordaRen.getJSONObject("esposa").getJSONObject("dadosEsposa")
								.put("dt_fim_casamento", dt_fim_casamento);
						break;
					default:
						break;
				}
			}
			
			pastor.setDordaRen(jDordaRen.toString());
		}
		
	    }catch(JSONException e) {
	    	// Any missing key along the nested path lands here. The error goes into the shared j,
	    	// which salvarPastor ignores, so saving continues with DordaRen unchanged.
	    	j.put("errorCode",120);
	    	j.put("errorDesc","Json nao esta correto");
	    	System.out.println("PastorDAO.ajustarEstadoCivilPastorEsposa(). Json nao esta correto");
	    }
		
		return j;
	}
	

	/* ###################################################################### 
	   * Início da Lista para Relatório de Resumo do Pastor
	   * #################################################################### */		

	
	public List<FichaForm> listaRelatorio(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
		
		// Summary sheet for one pastor. Only the first row is used, so the list holds one element
		// or none.
		System.out.println("Resumo do pastor");
		List<FichaForm> lista = new ArrayList<FichaForm>();		
		try {
			// idade is years since birth or, for a deceased person, years since birth minus years
			// since death: born 80 and died 10 years ago gives 70. Every inner join must match,
			// including the current church and the country's language, or the list stays empty.
			String sql = "SELECT pessoas_iurd.nome,  "
					+ "      pessoas_iurd.cod_pessoa,  "
					+ "      pessoas_iurd.dt_nascimento,  "
					+ "      pessoas_iurd.dt_falecimento, "
					+ "CASE  WHEN pessoas_iurd.dt_falecimento IS NULL  "
					+ "  THEN  trunc((months_between(sysdate, pessoas_iurd.dt_nascimento))/12)  "
					+ "  ELSE  trunc((months_between(sysdate, pessoas_iurd.dt_nascimento))/12)-trunc((months_between(sysdate, pessoas_iurd.dt_falecimento))/12) END AS idade,"
					+ "		tipo_pastor.den_tipo_pastor,"
					+ "		pastor_cond_iurd.den_cond_pastor,"
					+ "		paises_iurd.den_pais,"
					+ "		estados_iurd.den_estado,"
					+ "		regiao_iurd.den_regiao,"
					+ "		trim(tipo_igreja_iurd.nom_tip_igreja ||' '|| tipo_igreja_iurd.den_tip_igreja ||' '||igreja_iurd.den_igreja )den_igreja,"
					+ "		estado_civil_iurd.den_estado_civil, "
					+ "		pastor_casam_iurd.dt_ini_casamento , "
					+ "		trunc((months_between(sysdate, pastor_casam_iurd.dt_ini_casamento))/12) tempo_casado "
					+ "FROM   pessoas_iurd   "      
					+ "        INNER JOIN pastor_iurd  "              
					+ "               ON pastor_iurd.cod_pessoa = pessoas_iurd.cod_pessoa "
					+ "	   INNER JOIN pastor_igreja_iurd"
					+ "	           ON pastor_igreja_iurd.cod_pessoa = pessoas_iurd.cod_pessoa"
					+ "	           AND pastor_igreja_iurd.ies_atual = 'S' "
					+ "	   INNER JOIN paises_iurd              "
					+ "               ON paises_iurd.cod_pais = pastor_igreja_iurd.cod_pais      "
					+ "      INNER JOIN estados_iurd              "
					+ "               ON estados_iurd.cod_estado = pastor_igreja_iurd.cod_estado              "
					+ "               AND estados_iurd.cod_pais = paises_iurd.cod_pais      "
					+ "      INNER JOIN regiao_iurd      "  
					+ "		           ON regiao_iurd.cod_pais = paises_iurd.cod_pais              "
					+ "               and estados_iurd.cod_estado = regiao_iurd.cod_estado     " 
					+ "		           AND regiao_iurd.cod_regiao = pastor_igreja_iurd.cod_regiao      "
					+ "      INNER JOIN igreja_iurd      "  
					+ "		           ON igreja_iurd.cod_pais = paises_iurd.cod_pais              "
					+ "               AND igreja_iurd.cod_estado = estados_iurd.cod_estado     " 
					+ "		           AND igreja_iurd.cod_regiao = regiao_iurd.cod_regiao              "
					+ "               AND igreja_iurd.cod_igreja = pastor_igreja_iurd.cod_igreja        "
					+ " INNER JOIN igreja_hist_iurd                "
					+ "               ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja                   "
					+ "               AND igreja_hist_iurd.ies_atual = 'S'        "
					+ " INNER JOIN igreja_caract_iurd                "
					+ "               ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja                   "
					+ "               AND igreja_caract_iurd.seq_igreja_caract =                       igreja_hist_iurd.seq_igreja_caract        "
					+ " INNER JOIN tipo_igreja_iurd                "
					+ "               ON tipo_igreja_iurd.cod_tip_igreja =                   igreja_caract_iurd.cod_tip_igreja                   "
					+ "               AND tipo_igreja_iurd.cod_language = paises_iurd.cod_language "
					+ "	   INNER JOIN tipo_pastor"                                               
					+ "	           ON pastor_igreja_iurd.cod_tipo_pastor = tipo_pastor.cod_tipo_pastor"
					+ "	   	      AND tipo_pastor.cod_language = paises_iurd.cod_language"
					+ "	   INNER JOIN pastor_cond_iurd"                                          
					+ "	           ON pastor_igreja_iurd.cod_cond_pastor = pastor_cond_iurd.cod_cond_pastor"                                          
					+ "	   	      AND pastor_cond_iurd.cod_language = paises_iurd.cod_language"
					+ "	   	LEFT OUTER JOIN pastor_casam_iurd ON pastor_iurd.cod_pessoa = pastor_casam_iurd.cod_pastor "
					+ "									  AND pastor_casam_iurd.ies_atual = 'S'"
					+ "	   	LEFT OUTER JOIN estado_civil_iurd ON estado_civil_iurd.cod_estado_civil = pessoas_iurd.cod_estado_civil"
					+ "									  AND estado_civil_iurd.cod_language = paises_iurd.cod_language"
					+ " WHERE  pessoas_iurd.cod_pessoa = ?  "
					+ "      AND paises_iurd.cod_language = ?";
			            
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cod_pessoa);
			stmt.setString(2, cod_language);
			rs = stmt.executeQuery();
			
			if(rs.next()) {
				FichaForm fichaForm = new FichaForm();			
				fichaForm.setNome(rs.getString("nome"));
				fichaForm.setCod_pessoa(rs.getString("cod_pessoa"));
				fichaForm.setDen_tipo_pastor(rs.getString("den_tipo_pastor"));
				fichaForm.setDen_cond_pastor(rs.getString("den_cond_pastor"));
				fichaForm.setDen_pais(rs.getString("den_pais"));
				fichaForm.setDen_estado(rs.getString("den_estado"));
				fichaForm.setDen_regiao(rs.getString("den_regiao"));
				fichaForm.setDen_igreja(rs.getString("den_igreja"));
				if(rs.getDate("dt_falecimento")==null) {
					// Dates print as dd/MM/yyyy with the age in parentheses. A null birth date
					// makes format throw, and the catch below logs it and leaves the list empty.
					fichaForm.setNasceu("NASCEU EM "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_nascimento"))+"("+rs.getInt("idade")+" ANOS)");
				}else {
					fichaForm.setNasceu("NASCEU EM "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_nascimento"))+"("+rs.getInt("idade")+" ANOS) "+". FALECEU EM "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_falecimento")));
				}
				if(rs.getDate("dt_ini_casamento")==null) {
					fichaForm.setDen_estado_civil(rs.getString("den_estado_civil"));
				}else {
					fichaForm.setDen_estado_civil(rs.getString("den_estado_civil")+" EM "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_ini_casamento"))+"("+rs.getInt("tempo_casado")+" ANOS)");
				}			
				// The photo path is built from caminho and the trimmed person code, not read from
				// the database.
				fichaForm.setFoto(caminho+"fotosPessoa/"+ rs.getString("cod_pessoa").trim()+"_big.jpg");
				lista.add(fichaForm);
			}				
					
			rs.close();
			stmt.close();
		}catch(Exception e){
			// Errors are only logged, so callers get an empty list instead of an exception.
			System.out.println("RelatorioDAO.listaRetorio()"+e);		
		}

		return lista;
	}
	
	/* ###################################################################### 
	   * Fim da Lista para Relatório de Resumo do Pastor
	   * #################################################################### */
	
	
	
	   /* ###################################################################### 
		   * Início da Lista para Relatório de Dados Espirituais: Pastor
		   * #################################################################### */		

		
		public List<FichaForm> listaRelatorioPastor(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
			
			// Spiritual-data sheet: one sentence giving the start date, the years in the work and
			// who raised the pastor.
			System.out.println("Dados espirituais "+ "Pastor");
			List<FichaForm> lista = new ArrayList<FichaForm>();		
			try {
				// pastor_nome falls back to the raw pastor_obra value when that value matches no
				// person. tempo_obra is years since the start, minus years since pastor
				// consecration when there is one: started 30 and consecrated 10 years ago gives
				// 20.
				String sql = "SELECT  CASE "
					       + "   WHEN nome IS null THEN pastor_obra "
					       + "  ELSE nome "
					       + " END pastor_nome, "
					       + " CASE "
					       + "   WHEN pastor_cons_iurd.dt_cons_pastor IS null THEN  trunc((months_between(sysdate, pastor_iurd.dt_ini_obra))/12) "
					       + "  ELSE  trunc((months_between(sysdate, pastor_iurd.dt_ini_obra))/12) - trunc((months_between(sysdate, pastor_cons_iurd.dt_cons_pastor))/12)  END  tempo_obra,"
					       + " pastor_iurd.dt_ini_obra"
					       + " FROM pastor_iurd "
					       + " LEFT OUTER JOIN pessoas_iurd ON pessoas_iurd.cod_pessoa = pastor_iurd.pastor_obra"
					       + " LEFT OUTER JOIN pastor_cons_iurd ON pastor_iurd.cod_pessoa = pastor_cons_iurd.cod_pessoa"
					       +" WHERE  pastor_iurd.cod_pessoa = ?";
							
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, cod_pessoa);
				rs = stmt.executeQuery();
				
				if(rs.next()) {
					FichaForm fichaForm = new FichaForm();			  	
				  	// A null dt_ini_obra makes format throw, and that reaches the caller wrapped
				  	// as SQLException.
				  	fichaForm.setPastor("Tornou-se Pastor em "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_ini_obra"))+" durante "+rs.getString("tempo_obra")+" anos. Levantado por "+rs.getString("pastor_nome")+".");
				  	lista.add(fichaForm);
				}
						
				rs.close();
				stmt.close();
			}catch(Exception e){
				System.out.println("PastorDAO.listaRelatorioPastor()"+e);
				// Unlike listaRelatorio, failures here are rethrown wrapped in SQLException.
				throw new SQLException(e);
			}

			return lista;
		}
		
		/* ###################################################################### 
		   * Fim da Lista Relatório de Dados Espirituais: Pastor
		   * #################################################################### */

}
