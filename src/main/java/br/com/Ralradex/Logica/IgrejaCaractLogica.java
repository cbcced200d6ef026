/*
 * Saves a location's characteristics as a new row only when they differ from what is stored, then
 * records a history entry pointing at that row. salva checks the "caractLocal" permission, builds
 * an IgrejaCaractForm from the payload and compares it with the DAO's stored copy. It then either
 * returns the existing sequence or inserts a new row with a new id plus a matching IgrejaHist row.
 * Any exception inside is turned into errorCode "1".
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaCaractForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaHistForm;
import br.com.Ralradex.jdbc.dao.IgrejaCaractDAO;
import br.com.Ralradex.jdbc.dao.IgrejaHistDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaCaractLogica implements ILogica{
	
	private Connection connection;
	JSONObject j = new JSONObject();
	IgrejaCaractDAO dao;
	Simplifying s = new Simplifying();
	private String audit_tipo;


	
	public IgrejaCaractLogica(Connection connection) {
		super();
		this.connection = connection;
		this.dao = new IgrejaCaractDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException{
		try {
		IgrejaForm igreja  = (IgrejaForm) form;
		boolean flag = false;
		JSONObject jPermissoes = new JSONObject(igreja.getPermissao());
		// Either "editar" or "inserir" in the caractLocal permission allows saving; otherwise
		// errorCode "199" is returned.
		if(jPermissoes.getString("caractLocal").contains("editar") ||jPermissoes.getString("caractLocal").contains("inserir")){
			
			
			JSONObject jDordaRen = new JSONObject(igreja.getDordaRen());
			JSONObject jCaract = jDordaRen.getJSONObject("local").getJSONObject("caractLocal");
			
			IgrejaCaractForm igrejaCaract = new IgrejaCaractForm();
			igrejaCaract.setCod_igreja(igreja.getCod_igreja());
			igrejaCaract = s.JsonToBean(igrejaCaract, jCaract);

			JSONCompareResult compareJSON = new JSONCompareResult();
			
			JSONObject jComparar = dao.comparaLocalCaract(igrejaCaract);
			if(!jComparar.isNull("caractLocal")){
				// STRICT mode fails when a field exists on only one side, so cod_igreja is removed
				// from the stored copy to keep it out of the comparison.
				jComparar.getJSONObject("caractLocal").remove("cod_igreja");
				compareJSON = JSONCompare.compareJSON(jComparar.getJSONObject("caractLocal"), jCaract, JSONCompareMode.STRICT);
				// flag true means save. For example, stored {"a":"1"} against incoming {"a":"2"}
				// fails the compare and a new row is inserted, while identical objects return the
				// stored seq_igreja_caract with errorCode 0.
				if(compareJSON.failed()){
					flag = true;
				}else{
					flag = false;
				}
			}else{
				//Nao trouxe nada no Select, entao salva, pois eh a primeira vez cadastrando
				flag = true;
			}
			
			if(!flag){
				System.out.println("JSON igual na compara\u00e7\u00e3o");
				
				j.put("errorCode", 0);
				j.put("errorDesc","Sucesso");
				j.put("seq_igreja_caract",jComparar.getJSONObject("caractLocal").getString("seq_igreja_caract") );
				return j;
			}else{
				System.out.println("JSON diferentes na compara\u00e7\u00e3o ou n\u00e3o tem nada");
			
				// Each change gets a fresh id from geraId, so earlier rows remain and the new one
				// is linked from history.
				igrejaCaract.setSeq_igreja_caract(dao.geraId(igrejaCaract));
				j = dao.insere(igrejaCaract);
				if(j.optInt("errorCode", 0) != 0){
					return j;
				}
				
				JSONObject jsonHistAntigo = new IgrejaHistLogica(connection).BuscaUltimoHistoricoIgreja(igreja);
				IgrejaHistForm igrejaHist = new IgrejaHistForm();
				
				//Se existe historico anterior, reaproveita os dados dele
				if(!jsonHistAntigo.isNull("data")){
					igrejaHist = s.JsonToBean(igrejaHist, jsonHistAntigo.getJSONObject("data"));
				}else{
					igrejaHist.setCod_pais(igreja.getCod_pais());
					igrejaHist.setCod_estado(igreja.getCod_estado());
					igrejaHist.setCod_regiao(igreja.getCod_regiao());
					igrejaHist.setCod_igreja(igrejaCaract.getCod_igreja());
				}
				igrejaHist.setSeq_igreja_caract(igrejaCaract.getSeq_igreja_caract());
				// The history insert's result is not checked; j still holds the caract insert
				// result.
				new IgrejaHistDAO(connection).insere(igrejaHist);
			}
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: IgrejaCaractLogica.salva()");
			System.out.println("ERRO: "+e);
		}
		return j;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}
	
	@Override
	public JSONObject filtra(ActionForm form)throws JSONException {
		return null;
	}

}
