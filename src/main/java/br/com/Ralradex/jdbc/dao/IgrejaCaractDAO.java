/*
 * Stores and reads the characteristic rows of a local in igreja_caract_iurd, each identified by
 * cod_igreja plus a per-local sequence seq_igreja_caract. salvarDadosLocalCaract is the main write
 * path. It loads the characteristic currently linked through igreja_hist_iurd with
 * comparaLocalCaract and compares it with the incoming JSON. It then checks the user's permission
 * through UsuarioSGDAO and calls insere only when something changed or nothing existed; insere
 * takes the next sequence from geraId(form). SQL failures are reported as JSONObjects with
 * errorCode and errorDesc rather than thrown. All methods share the connection passed in and the
 * fields sql, stmt, rs and j, which each call overwrites.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaCaractForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaCaractDAO implements IDAO 
{
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	
	private Simplifying s = new Simplifying();
	/**
	 * Single result object reused by insere, altera, seleciona, exclui,
	 * BuscaUltimaCaracteristicaIgreja and salvarDadosLocalCaract, so keys put by an earlier call
	 * (data, caractLocal, igrejaCaract) stay in the object returned by later calls on the same
	 * instance.
	 */
	JSONObject j = new JSONObject();
		
	public IgrejaCaractDAO(Connection connection)
	{
		this.connection = connection;
	}
		
	/**
	 * Closes the connection given to the constructor, the same one lent to UsuarioSGDAO in
	 * salvarDadosLocalCaract, so no method of this instance can run after it.
	 */
	public void destroy() throws SQLException
	{
		this.connection.close();
	}
	
	/**
	 * Consultar a ultima Caracteristica do Local.
	 * 
	 * @param igreja Caracteristica local
	 * @return 	sucesso [errorCode]="0"; or e [errorCode]="1".
	 */
	public JSONObject BuscaUltimaCaracteristicaIgreja(IgrejaCaractForm igreja) throws JSONException, SQLException {
		// Descending order plus FETCH FIRST 1 ROWS ONLY yields the row with the highest
		// seq_igreja_caract for the local, the one most recently created by insere; with no rows
		// errorCode is still "0" and no data key is set.
		this.sql = "SELECT * FROM igreja_caract_iurd where cod_igreja = ? order by seq_igreja_caract desc FETCH FIRST 1 ROWS ONLY";

		try{		
			this.stmt = this.connection.prepareStatement(sql);			
			this.stmt.setString(1, igreja.getCod_igreja());	
			
			ResultSet rs = this.stmt.executeQuery();	

			j.put("errorCode", "0");	
			j.put("errorDesc", "Sucesso");

			if( rs.next() ){
				j.put("data",  this.s.toJson(rs) );					
			}					
			
			this.stmt.close();
			rs.close();
			
		}catch(SQLException e){
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: IgrejaDAO.BuscaIgrejaPorCodigo()" +e);
			System.out.println("IgrejaDAO.BuscaIgrejaPorCodigo()" +e);
		}
		return j;		
	}
	/**
	 * Recebe uma localizacao para atualizar caracteristica. <br>  
	 * Se houver diferenca em relacao a caracteristica atual, insere uma nova.
	 * @param igreja [IgrejaForm] 			- fornece o cod_igreja e o usuario 
	 * @param localCaract [JSONObject] 		- fornece a caracteristica do local
	 * @return [JSONObject] 
	 * @throws JSONException
	 */
	public JSONObject salvarDadosLocalCaract(IgrejaForm igreja, JSONObject localCaract) throws JSONException {		
		
		System.out.println("salvando Caracterisca do local dordaRen "
				+ (localCaract.isNull("caractLocal") ? "" : localCaract.getString("caractLocal")) );
					
		boolean flag = false;
		boolean permissao = false;
		JSONCompareResult compareJSON = new JSONCompareResult();
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
		IgrejaCaractForm igrejaCaractForm = new IgrejaCaractForm(); 
		// caractLocal arrives as a JSON string, not a nested object, so it is parsed here; if the
		// key is missing getString throws JSONException out of this method.
		JSONObject local = new JSONObject(localCaract.getString("caractLocal"));
		
		igrejaCaractForm = s.JsonToBean( igrejaCaractForm, local );
		// cod_igreja and cod_tip_local are set from igreja after the form is filled, so the row to
		// be stored belongs to the local being saved.
		igrejaCaractForm.setCod_igreja( igreja.getCod_igreja() );
		igrejaCaractForm.setCod_tip_local( igreja.getCod_tipo_local() );
		
		// If this lookup fails it returns no caractLocal key, so the code below treats a failed
		// query the same as a local with no characteristic and goes down the insert branch.
		JSONObject comparaLocalCarac = comparaLocalCaract(igrejaCaractForm);		
		
		if ( !comparaLocalCarac.isNull("caractLocal")) {
						
			String seq_igreja = comparaLocalCarac.getJSONObject("caractLocal").getString("seq_igreja_caract");
			
			// These two keys exist only on the stored row, so they are removed before comparing;
			// the sequence is read first so an unchanged save can still report it.
			comparaLocalCarac.getJSONObject("caractLocal").remove("cod_igreja");
			comparaLocalCarac.getJSONObject("caractLocal").remove("seq_igreja_caract");
								
			// STRICT mode fails on any differing value, on a key present on only one side, and on
			// arrays in another order, so any column the database returns that the client did not
			// send also counts as a change and leads to a new row.
			compareJSON = JSONCompare.compareJSON( comparaLocalCarac.getJSONObject("caractLocal") , local  , JSONCompareMode.STRICT );
			
			if (compareJSON.failed()) {				
							
				// A change is saved as a new row rather than an update, so the previous row stays
				// in the table; either of the two permission checks is enough.
				permissao = usuarioSGDAO.verificaPermissaoAcesso( igreja.getCod_usuario(), igreja.getCod_language(), 6, 4, 3 ) 	// ALTERA - Caracteristica
						 || 
					        usuarioSGDAO.verificaPermissaoAcesso( igreja.getCod_usuario(), igreja.getCod_language(), 8, 1, 3 );
							
				flag = true;					
				
				/*
				 * Nao houve alteracao na Caracterista - Reporta o caracterisca para atualizar o [igreja_hist_iurd].
				 */
				
			}else {
				// Identical data: nothing is written and the sequence of the current row is
				// returned as igrejaCaract; errorCode here is the number 0, whereas the other
				// paths store the string "0".
				flag = false;
				j.put("errorCode", 0);
				j.put("igrejaCaract", seq_igreja);
			}
			
			
		}else {			
			// No current characteristic: the insert permission is checked, again accepting either
			// of two codes, and the local's first row will be written.
			permissao = usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario() ,  igreja.getCod_language(), 6, 4, 2 ) 	// INCLUIR - Caracteristica
					||  
						  usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario() , igreja.getCod_language(), 8, 1, 4 );
			
			flag = true;
		}
		
		if(flag) {	
			
			// Without permission the method returns errorCode 199 before anything is inserted; the
			// log text picks INCLUIR or ALTERAR from the same caractLocal test that chose the
			// branch.
			if(!permissao) {
				j.put("errorCode", "199");
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");			
				
				System.out.println("IgrejaCaractDAO.salvarDadosLocalCaract."
						+ " Usuario SEM permissao para "+ (comparaLocalCarac.isNull("caractLocal") ? "INCLUIR" : "ALTERAR") +" ENDERECO DO LOCAL");	
				
				return j;
			}	

			igrejaCaractForm.setCod_igreja(igreja.getCod_igreja());
			// insere returns this.j itself, so the reassignment keeps the same shared object; a
			// failed insert comes back with errorCode 302.
			j = this.insere(igrejaCaractForm);
			if( !( j.getString("errorCode").equals("0") ) ) {
				return j;
			}
		}			
		
		return j;
	}
	
	/**
	 * Busca a caracteristica atual do Local para comparacao.
	 * 
	 * @param igreja Caracteristica local
	 * @return 	sucesso [errorCode]=0; or e [errorCode]=301.
	 */
	public JSONObject comparaLocalCaract(IgrejaCaractForm igreja) throws JSONException 
	{
		JSONObject json = new JSONObject();
		// Only the row whose seq_igreja_caract equals the one on the igreja_hist_iurd row flagged
		// ies_atual = 'S' is kept; the WHERE equality makes the outer join act as an inner one, so
		// a local without such a history row yields no caractLocal.
		this.sql = "SELECT igreja_caract_iurd.* FROM igreja_caract_iurd  left OUTER JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_igreja = igreja_caract_iurd.cod_igreja AND igreja_hist_iurd.ies_atual = 'S'"
				+ " where igreja_caract_iurd.cod_igreja = ? and igreja_caract_iurd.seq_igreja_caract = igreja_hist_iurd.seq_igreja_caract";

		try{		
			this.stmt = this.connection.prepareStatement(sql);			
			this.stmt.setString(1, igreja.getCod_igreja());	
			
			ResultSet rs = this.stmt.executeQuery();

			if( rs.next() ){
				json.put("caractLocal",  this.s.toJson(rs) );					
			}					
			
			this.stmt.close();
			rs.close();

			// Set after the lookup so a successful query reports 0 whether or not a row was found;
			// callers tell the two apart by the presence of caractLocal.
			json.put("errorCode", 0);	
			json.put("errorDesc", "Sucesso");
			
		}catch(SQLException e){
			
			json.put("errorCode", "301");
			json.put("errorDesc", "Erro: ComparaLocalCaract(). Erro de Busca.");		
			System.out.println("ComparaLocalCaract()" +e);
		}
		return json;		
	}
	
	/**
	 * @param form IgrejaCaractForm
	 * 
	 * @return [JSONObject] com [errorCode]=0, se incluiu ou [errorCode]=302 se der erro de sintaxe 
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException
	{
		IgrejaCaractForm igreja = (IgrejaCaractForm) form;
		// The sequence is always assigned here from geraId(form), replacing whatever
		// seq_igreja_caract the form carried; existing rows 1 to 3 give 4.
		igreja.setSeq_igreja_caract( this.geraId(igreja) );
			
		this.sql = "INSERT INTO igreja_caract_iurd ( cod_igreja,\tseq_igreja_caract,\tcapacidade,\tvagas,\tkm_sede_regiao,\thr_sede_regiao, "
				+ "km_sede_estado,\thr_sede_estado,\tcod_tip_igreja,\tcod_situacao ) "
				+ "VALUES (?,\t?,\t?,\t?,\t?,\t?,\t?,\t?, ? ,?)";		
		try
		{
			this.stmt = this.connection.prepareStatement(sql);
			
			this.stmt.setString(1, igreja.getCod_igreja());	
			this.stmt.setInt(2, igreja.getSeq_igreja_caract());	
			this.stmt.setInt(3, igreja.getCapacidade());	
			
			this.stmt.setInt(4, igreja.getVagas());	
			
			// Nonzero distances are written with a decimal comma, so 12.5 becomes "12,5"; zero is
			// sent as "0".
			if( igreja.getKm_sede_regiao() != 0 ){
				this.stmt.setString(5, String.valueOf( igreja.getKm_sede_regiao() ).replace( ".", ",")  );	
			}else {
				this.stmt.setString(5, String.valueOf( 0 ) );					
			}
			
			// Times lose their colons, so "08:30" becomes "0830"; a null time is bound as SQL
			// NULL.
			if( igreja.getHr_sede_regiao() != null ){
				this.stmt.setString(6, igreja.getHr_sede_regiao().replaceAll(":", ""));	
			}else {
				this.stmt.setString(6, null);					
			}		
			
			if( igreja.getKm_sede_estado() != 0 ){
				this.stmt.setString(7, String.valueOf( igreja.getKm_sede_estado() ).replace( ".", ",")  );	
			}else {
				this.stmt.setString(7, String.valueOf( 0 ) );					
			}
			
			if( igreja.getHr_sede_estado() != null ){
				this.stmt.setString(8, igreja.getHr_sede_estado().replaceAll(":", ""));	
			}else {
				this.stmt.setString(8, null);					
			}	
			
			this.stmt.setInt(9, igreja.getCod_tip_igreja());
			this.stmt.setInt(10, igreja.getCod_situacao());
			
			this.stmt.execute();
			this.stmt.close();

			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");		
			
			// The new sequence is returned so salvarDadosLocalCaract can report which row was
			// created.
			this.j.put("igrejaCaract", igreja.getSeq_igreja_caract() );
			
		} catch(SQLException e){
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaCaractDAO.IncluirCaracteristicaIgreja()");		
			System.out.println("IgrejaCaractDAO.IncluirCaracteristicaIgreja()" +e);
		}
		return j;		
	}
	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException
	{	
		IgrejaCaractForm igreja = (IgrejaCaractForm) form;
		
		try {			
			// Marks every characteristic row of the local as ies_atual = 'N'; no row is made
			// current here, and only cod_igreja is read from the form.
			this.sql = " UPDATE igreja_caract_iurd SET  ies_atual = ? WHERE cod_igreja = ? ";			
			this.stmt = this.connection.prepareStatement(this.sql );
					
			this.stmt.setString(1, "N" );
			this.stmt.setString(2, igreja.getCod_igreja());
					
			this.stmt.execute();	
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
		}
		catch (SQLException e) 
		{
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: IgrejaCaractDAO.AlteraCaracteristicaIgreja()" +e);		
			System.out.println("IgrejaCaractDAO.AlteraCaracteristicaIgreja()");
		}
		return j;
	}
		
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException
	{
		// Unlike insere, this expects an IgrejaForm, which supplies the language, the local and
		// the sequence to fetch.
		IgrejaForm igreja =  (IgrejaForm)form;
		
		// Left joins keep the row even when the type or situation has no text in the requested
		// language; those columns then come back null.
		this.sql = "SELECT igreja_caract_iurd.cod_igreja, igreja_caract_iurd.seq_igreja_caract, igreja_caract_iurd.capacidade, igreja_caract_iurd.vagas, " 
				+ " igreja_caract_iurd.km_sede_regiao, igreja_caract_iurd.hr_sede_regiao, igreja_caract_iurd.km_sede_estado, igreja_caract_iurd.hr_sede_estado, "
				+ " igreja_caract_iurd.cod_tip_igreja, igreja_caract_iurd.cod_situacao, igreja_caract_iurd.ies_atual,"
				+ " igreja_caract_iurd.cod_tip_local, "
				+ " tipo_igreja_iurd.nom_tip_igreja ,tipo_igreja_iurd.den_tip_igreja , situa_igreja_iurd.den_situacao"
				+ " FROM igreja_caract_iurd "
				+ " left OUTER JOIN tipo_igreja_iurd  ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja AND tipo_igreja_iurd.cod_language = ? "
				+ " left OUTER JOIN situa_igreja_iurd  ON situa_igreja_iurd.cod_situacao= igreja_caract_iurd.cod_situacao AND situa_igreja_iurd.cod_language = ? "
				+ " where cod_igreja = ? and seq_igreja_caract = ?";
  
		try
		{
			this.stmt = connection.prepareStatement(sql);
			
			this.stmt.setString(1,  igreja.getCod_language() );	
			this.stmt.setString(2,  igreja.getCod_language() );	

			this.stmt.setString(3,  igreja.getCod_igreja() );	
			this.stmt.setInt(4,  igreja.getSeq_igreja_caract() );	

			ResultSet rs = this.stmt.executeQuery();	
			
			this.j.put("errorCode", "0");	
			this.j.put("errorDesc", "Sucesso");
			
			if(rs.next() ){
				this.j.put("caractLocal",  s.toJson(rs));					
			}					
			
			this.stmt.close();
			rs.close();			
		}catch(SQLException e){
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: IgrejaDAO.BuscaIgrejaPorCodigo()" +e);
			System.out.println("IgrejaDAO.BuscaIgrejaPorCodigo()" +e);
		}
		return j;	
	}
	
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException
	{
		return null;
	}
	
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException
	{
		// Deletes every characteristic row of the local, all sequences at once; any exception, not
		// only SQLException, is reported as errorCode 302.
		IgrejaForm igreja = (IgrejaForm) form;
		this.sql = "DELETE FROM igreja_caract_iurd WHERE cod_igreja = ?";		
		try
		{
			this.stmt = connection.prepareStatement(sql);
			
			this.stmt.setString(1,  igreja.getCod_igreja() );	
			this.stmt.execute();
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");	
	
		}catch(Exception e){	
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaEnderDAO.ExcluirEndercoIgreja()");		
			System.out.println("IgrejaEnderDAO.ExcluirEndercoIgreja()"+ e);
		}		
		return j;
	}

	/**
	 * Verifica se existe registro em IGREJA_CARACT_IURD para o cod_igreja consultado.
	 * 
	 * @return [boolean] TRUE se existe, ou FALSE se nao existe.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException
	{
		IgrejaCaractForm igreja = (IgrejaCaractForm) form;
		
		// Any row for the local counts, whatever its sequence or ies_atual; an error is logged and
		// answered with false, the same as no row.
		this.sql = "SELECT * FROM IGREJA_CARACT_IURD WHERE cod_igreja = ? ";	
		
		try{
			this.stmt = this.connection.prepareStatement( this.sql );
			this.stmt.setString( 1, igreja.getCod_igreja()  );
			this.rs =this.stmt.executeQuery();
			
			if ( !rs.next() ){
				this.rs.close();
				this.stmt.close();
				return false;
			}
			this.rs.close();
			this.stmt.close();
			return true;
			
		}catch(Exception e){
			System.out.println("IgrejaCaractDAO.isEntidadeExiste()" +e);
			return false;
		}
	}
	
	@Override
	public Integer geraId() {		
		return null;
	}
	
	public Integer geraId(ActionForm form) 
	{
		IgrejaCaractForm igreja = (IgrejaCaractForm) form;
		int n = 0;
		
		// nvl turns the NULL max of a local with no rows into 0, so its first row gets sequence 1;
		// if the query fails n stays 0 and 1 is returned as well.
		this.sql = "select nvl(max(seq_igreja_caract),0) as seq_igreja_caract from igreja_caract_iurd where cod_igreja = ?";	
		
		try{
			this.stmt = this.connection.prepareStatement( this.sql );
			this.stmt.setString( 1, igreja.getCod_igreja() );
			this.rs = this.stmt.executeQuery();
			
			if ( rs.next() ){
				n = Integer.parseInt( (rs.getString("seq_igreja_caract")) );
			}
			this.rs.close();
			this.stmt.close();
		}catch(Exception e){
			
			System.out.println("IgrejaCaractDAO.geraSequencialCaract()" +e);
		}
		return n + 1;
	}

}
