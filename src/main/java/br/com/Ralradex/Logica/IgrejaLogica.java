package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();
	IgrejaDAO dao;
	Simplifying s = new Simplifying();
	
	public IgrejaLogica(Connection connection) throws SQLException{
		this.connection = connection;
		dao = new IgrejaDAO(connection);
	}	
	
	public JSONObject salva(ActionForm form) throws JSONException{
		IgrejaForm igreja = (IgrejaForm) form;						
		
		if (dao.isEntidadeExiste(form)){			
			if (igreja.getPermissao().contains("editar") ){
				j = dao.altera(igreja);
				audit_tipo = "ALTERACAO";
			}	
		}else{
			if (igreja.getPermissao().contains("inserir")){
				igreja.setCod_igreja(dao.geraId(igreja));
				igreja.setCod_igreja(String.valueOf(igreja.getCod_pais()) + igreja.getCod_estado() + igreja.getCod_igreja());
				j = dao.insere(igreja);
				audit_tipo = "INCLUSAO";
			}
		}
		
		j = new IgrejaVideoLogica(connection).salva(igreja);
		if (!j.getString("errorCode").equals("0")) return j;
		
		//AUDITORIA
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("cod_pais",igreja.getCod_pais());
		jAuditoria.put("cod_estado",igreja.getCod_estado());
		jAuditoria.put("cod_regiao",igreja.getCod_regiao());
		jAuditoria.put("cod_igreja",igreja.getCod_igreja());
		jAuditoria.put("modulo",igreja.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria",igreja.getModulo_auditoria());
		jAuditoria.put("endereco_ip",igreja.getEndereco_ip());
		jAuditoria.put("cod_usuario",igreja.getCod_usuario());
		jAuditoria.put("texto_auditoria","REALIZADA A OPERACAO DE "+audit_tipo+" DE LOCAL.");
		jAuditoria.put("campos","COD_IGREJA: "+igreja.getCod_igreja()+"; DESCRICAO DO LOCAL: "+igreja.getDen_igreja());
		
		j.append("auditoria", jAuditoria);	
		
		return j;
	}
	
	public JSONObject seleciona(ActionForm form) throws JSONException {
		throw new Error("Unresolved compilation problem: \n" +
				"\tThe method seleciona(IgrejaForm) is undefined for the type IgrejaFotoCapaDAO\n");
	}
	
	public JSONObject filtra(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		
		if (igreja.getWhereClause()!= null && !igreja.getWhereClause().equals("{}")){
			igreja.setWhereClause(igreja.getWhereClause().replace(",\"igreja_iurd.nome\":\"%%\"", ""));
		}

		return dao.filtra(igreja);
	}
	
	public JSONObject bloquear(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;			
		
		if (igreja.getPermissao().contains("bloquear")){			
			j = dao.bloquear(igreja);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			System.out.println("IgrejaDAO.seleciona().  Usuario SEM permissao para Bloquear Local");
		}										
		return j;
	}

	public JSONObject fechar(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;			
		
		if (igreja.getPermissao().contains("editar")){			
			j = dao.fechar(igreja);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			System.out.println("IgrejaDAO.seleciona().  Usuario SEM permissao para Fechar Local");
		}										
		return j;
	}

	public JSONObject selecionaComPermissao(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;	
		return dao.selecionaComPermissao(igreja);				
	}
}
