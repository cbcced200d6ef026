package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaEnderForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaHistForm;
import br.com.Ralradex.jdbc.dao.IgrejaEnderDAO;
import br.com.Ralradex.jdbc.dao.IgrejaHistDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;

import java.sql.Connection;
import java.text.SimpleDateFormat;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaEnderLogica implements ILogica{

	private Connection connection;
	JSONObject j = new JSONObject();
	IgrejaEnderDAO dao;
	Simplifying s = new Simplifying();
	SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd"); 
	
	public IgrejaEnderLogica(Connection connection){
		this.connection = connection;
		dao = new IgrejaEnderDAO(connection);
	}	
	
	public JSONObject salva(ActionForm form) throws JSONException{
		
		try {
			IgrejaForm igreja = (IgrejaForm) form;
			
			boolean flag = false;
			
			if (!new JSONObject(igreja.getPermissao()).getString("enderecoLocal").contains("editar") && !new JSONObject(igreja.getPermissao()).getString("enderecoLocal").contains("inserir")){
				j.put("errorCode", "199");
				j.put("errorDesc", "ACAO NAO PERMITIDA");
			}else {				
				//Get jsonEnd
				JSONObject jEnd = new JSONObject(igreja.getDordaRen()).getJSONObject("local").getJSONObject("enderecoLocal");
				IgrejaEnderForm igrejaEnder = new IgrejaEnderForm();
				igrejaEnder.setCod_igreja(igreja.getCod_igreja());
				
				//Cast to igrejaEnder
				igrejaEnder = s.JsonToBean(igrejaEnder, jEnd);
				
				JSONCompareResult compareJSON = new JSONCompareResult();
				// dados a serem comparados.
				JSONObject jComparar = dao.comparaLocalEndereco(igrejaEnder);
				if (!"0".equals(jComparar.get("errorCode").toString())) {
					return jComparar;
				}
				
				if (!jComparar.isNull("enderecoLocal")) {
					
					//Se já existe endereco acessa o objeto
					jComparar.getJSONObject("enderecoLocal").remove("cod_igreja");
					
					// Compara o que está no Banco de dados com o que o usuário editou
					compareJSON = JSONCompare.compareJSON(jComparar.getJSONObject("enderecoLocal"), jEnd, JSONCompareMode.STRICT);
					
					if (compareJSON.failed()) {
						//Se diferentes: gerar novo ID e fazer Insert
						flag = true;
					} else {
						//Se Iguais: nao faz nada
						flag = false;
					}
				}else{
					// Como o json é nulo, ele tem que gerar um novo id e fazer insert
					flag = true;
				}
				
				if (!flag){
					System.out.println("JSON igual na comparação");
					j.put("errorCode", "0");
					j.put("errorDesc", "Sucesso");
					j.put("seq_igreja_ender",jComparar.getJSONObject("enderecoLocal").getString("seq_igreja_ender"));
				}else{
					System.out.println("JSON diferentes na comparação");
					igrejaEnder.setSeq_igreja_ender(dao.geraId(igrejaEnder));
					j = dao.insere(igrejaEnder);
					//Salvando historico
					// Primeiro busca o ultimo historico
					JSONObject jsonHistAntigo = new IgrejaHistLogica(connection).BuscaUltimoHistoricoIgreja(igreja);
					IgrejaHistForm igrejaHist = new IgrejaHistForm();
					if (!jsonHistAntigo.isNull("data")) {
						//Preenche no igrejaHist os dados retornados do historico anterior
						igrejaHist = s.JsonToBean(igrejaHist, jsonHistAntigo.getJSONObject("data"));
					}
					if (igrejaHist == null){
						igrejaHist = new IgrejaHistForm();
						igrejaHist.setCod_pais(igrejaEnder.getCod_pais());
						igrejaHist.setCod_estado(igrejaEnder.getEstado());
						igrejaHist.setCod_regiao(igreja.getCod_regiao());
						igrejaHist.setCod_igreja(igrejaEnder.getCod_igreja());
					}else {
						//Seta os ids relacionados à igreja em question, senao sera inserido a partir de onde parou é nao do local atual
						igrejaHist.setCod_pais(igreja.getCod_pais());
						igrejaHist.setCod_estado(igreja.getCod_estado());
						igrejaHist.setCod_regiao(igreja.getCod_regiao());
						igrejaHist.setCod_igreja(igrejaEnder.getCod_igreja());						
					}
					// Seta sempre um novo ender de igreja
					igrejaHist.setSeq_igreja_ender(igrejaEnder.getSeq_igreja_ender());
					//Salva no historico
					new IgrejaHistDAO(connection).insere(igrejaHist);
				}				
			}																	
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: IgrejaEnderLogica.salva()");
		}
		
		return j;
	}
	
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}
	
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
}
