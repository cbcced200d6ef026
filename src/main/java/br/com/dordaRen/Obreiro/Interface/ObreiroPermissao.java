/*
 * Builds the permission JSON for the worker ("obreiro") module, and the location filter used in
 * its queries. verificarPermissao starts from the "membro" permissions that MembroPermissao
 * returns. It then reads the user's permission rows and adds a translated access level for group
 * codes 9 and 12, and returns the result under the key "obreiro". verificarPermissaoLocalidade
 * asks UsuarioSGDAO to build a filter over four location columns, each prefixed with
 * "vw_obreiro.".
 */
package br.com.dordaRen.Obreiro.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.Interface.SimplifyingPermissao;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.dordaRen.Membro.Interface.MembroPermissao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroPermissao extends MembroPermissao implements PermissaoInterface {

	/**
	 * Both are instance fields, so a second call on the same instance writes into the same json
	 * object it returned before.
	 */
	JSONObject jsonObreiro = new JSONObject();
	JSONObject json = new JSONObject(); 
	
	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection con) {
		ResultSet rs = null;
		try {
			UsuarioSGDAO p = new UsuarioSGDAO(con);
			rs = p.buscarPermissaoUsuario(usuario);
			// Keys added below sit beside the member permissions; a missing "membro" key raises
			// JSONException, and json is then returned without "obreiro".
			jsonObreiro = new MembroPermissao().verificarPermissao(usuario, con).getJSONObject("membro");
			while (rs.next()) {
				// Rows with any other group code are ignored; if two rows share a code, the later
				// row's level overwrites the earlier one.
				switch (rs.getInt("cod_grupo")) {						
					case 9:{
							jsonObreiro.put("dadosEspirituaisObreiro", new SimplifyingPermissao().traduzPermissao(rs.getInt("nivel_acesso")));
							break;}
					case 12:{
							jsonObreiro.put("obreiroIgreja", new SimplifyingPermissao().traduzPermissao(rs.getInt("nivel_acesso")));
							break;}							
				}					
			}
			json.put("obreiro", jsonObreiro);				
		} catch (JSONException e) {
			System.out.println("ObreiroPermissao.verificarPermissao(). Erro no Json. " + e);
		} catch (SQLException e) {
			System.out.println("ObreiroPermissao.verificarPermissao(). Erro de Sintexe.");
		} finally {
			if (rs != null) {
				try {
					// The statement is read before the result set is closed so that it can be
					// closed too.
					Statement st = rs.getStatement();
					rs.close();
					if (st != null) st.close();
				} catch (SQLException e) {
					System.out.println("ObreiroPermissao.verificarPermissao(). Erro ao fechar. " + e);
				}
			}
		}    
		return json;
	}
	
	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario, int req_acao , Connection con) {
		JSONObject jCampos = new JSONObject();
		String permissao = null;		
		
        try {
			// append builds "campos" as the array ["pais","estado","regiao","igreja"].
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");
			UsuarioSGDAO p = new UsuarioSGDAO(con);			
			
			permissao = 
				p.montarPermissaoLocalidade(usuario.getCod_usuario() , usuario.getCod_language() , usuario.getCod_modulo() ,
					"vw_obreiro." , jCampos);
				
		} catch (JSONException e) {
			System.out.println("ObreiroPermissao.verificarPermissaoLocalidade(). Erro no Json. " + e);
		}
		// Stays null if building the field list throws JSONException.
		return permissao;
	}
	
}
