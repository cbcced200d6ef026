/*
 * Keeps attachment rows for a cod_igreja in a database table and the matching files on disk, and
 * reports each outcome as a JSONObject with errorCode and errorDesc. insere first calls
 * isEntidadeExiste. For an existing row it regenerates the file with GerarAnexo and updates the
 * row through altera; otherwise it takes a new id from pegaIdAnexoLocal, copies the file and
 * inserts a row. exclui removes the file before the row, and BuscaAnexo and buscarAnexos page
 * results with row_number when offset and size are both set. The fields sql, stmt, rs and j are
 * shared between methods, so each call overwrites the last statement and adds keys to the same
 * result object.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaAnexoForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;


public class IgrejaAnexoDAO implements IDAO{

	/**
	 * Supplied by the caller through the constructor; no method here closes it, so its lifetime
	 * stays with the caller.
	 */
	private Connection connection;

	/**
	 * Text of the last statement built; BuscaAnexo depends on building its query before qtdAnexos
	 * overwrites this field.
	 */
	private String sql;

	/**
	 * Statement and result set shared across methods; fechar closes whichever are still set, and a
	 * later call simply replaces them.
	 */
	private PreparedStatement stmt;

	private ResultSet rs;

	private Simplifying s = new Simplifying();

	/**
	 * Result object shared by the instance: keys put or appended by one call stay for the next,
	 * except where insere replaces it with the object GerarAnexo returns.
	 */
	JSONObject j = new JSONObject();
	public IgrejaAnexoDAO(Connection connection){
		this.connection = connection;
	}

	public JSONObject BuscaAnexo(IgrejaAnexoForm anexoLocal) throws JSONException, SQLException {

		// Built before the try, so a non-numeric offset or size makes parseInt throw
		// NumberFormatException out of this method instead of producing errorCode 101.
		montaQueryBuscaAnexos(anexoLocal,false);
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1,anexoLocal.getCod_igreja());
			stmt.setString(2,anexoLocal.getCod_language());
			rs = stmt.executeQuery();
			while (rs.next()) {
				// append gathers every row into a JSON array under anexoDocumentosLocal; since j
				// is a field, rows from an earlier call on this instance remain in that array.
				j.append("anexoDocumentosLocal", s.toJson(rs));
			}

			stmt.close();
			rs.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// qtdAnexos runs a second query that replaces sql, stmt and rs, and the finally
			// block's fechar then closes those replacements.
			j.put("recnum", qtdAnexos(anexoLocal));
		} catch (SQLException e) {
			j.put("errorCode", 101);
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.BuscaAnexo(): Problemas ao busca os dados do Anexo do Documento");
			System.out.println("IgrejaAnexoDAO.BuscaAnexo()"+ e);
		} finally {
			fechar();
		}
		return j;
	}
	/**
	 * Returns the number of rows matching cod_igreja and cod_language, or 0 when nothing matches
	 * or the query fails.
	 */
	public int qtdAnexos(IgrejaAnexoForm anexoLocal) throws JSONException {
		int quantidade = 0;
		try {
			stmt = connection.prepareStatement(montaQueryBuscaAnexos(anexoLocal,true));
			stmt.setString(1,anexoLocal.getCod_igreja());
			stmt.setString(2,anexoLocal.getCod_language());
			rs = stmt.executeQuery();
			// count(*) over () repeats the total on every matching row, so the first row is
			// enough; with no match there is no row and the count stays 0.
			if (rs.next()) {
				quantidade = rs.getInt(1);
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			System.out.println("IgrejaAnexoDAO.qtdAnexos()"+ e);
		}
		return quantidade;
	}
	/**
	 * Builds a query on the attachment table left-joined to tipo_anexo, stores it in sql and also
	 * returns it; with flagCount it selects only the windowed total and never paginates.
	 */
	public String montaQueryBuscaAnexos(IgrejaAnexoForm anexoLocal, boolean flagCount)
			throws JSONException, SQLException {

		String campos = null;

		if (flagCount) {
			campos = " count(*) over () ";
		} else {
			campos = " igreja_anexos_iurd.id, igreja_anexos_iurd.cod_igreja, igreja_anexos_iurd.dt_cadastro, igreja_anexos_iurd.caminho, igreja_anexos_iurd.den_anexo, igreja_anexos_iurd.cod_tipo_anexo, igreja_anexos_iurd.cod_usuario, igreja_anexos_iurd.seq_anexo, tipo_anexo.den_tipo_anexo ";
		}
		String order = "order by igreja_anexos_iurd.id";
		this.sql = (!flagCount && (anexoLocal.getOffset() != null) && (anexoLocal.getSize() != null) ?
						"SELECT * FROM ( SELECT row_number() OVER (" + order
										+ ") linha, " : "SELECT ")
										+ campos + " from igreja_anexos_iurd"
										+ " LEFT OUTER JOIN tipo_anexo ON tipo_anexo.cod_tipo_anexo = igreja_anexos_iurd.cod_tipo_anexo"
										+ " where cod_igreja = ?" + " AND cod_language = ?";

		// Wraps the query in row_number and filters by position: offset "10" and size "5" give
		// skip 11 and limit 15, so rows 11 to 15 come back, the third page of five.
		if (!flagCount && (anexoLocal.getOffset() != null) && (anexoLocal.getSize() != null)) {
			int skip = Integer.parseInt(anexoLocal.getOffset()) + 1;
			int limit = Integer.parseInt(anexoLocal.getOffset())
					+ Integer.parseInt(anexoLocal.getSize());

			sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
		}
		else {
			// Without both offset and size, every matching row is returned in id order.
			sql += order;
		}
		return sql;
	}
	/**
	 * Reads the row for cod_igreja and id; put replaces the key on each row, so if several rows
	 * matched only the last would be kept.
	 */
	public JSONObject buscarAnexo(IgrejaAnexoForm anexoLocal) throws JSONException, SQLException{
		sql = "select id, cod_igreja, dt_cadastro, caminho, den_anexo, cod_usuario from igreja_anexos_iurd where cod_igreja = ? AND id = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1,anexoLocal.getCod_igreja());
			stmt.setInt(2,anexoLocal.getId());
			rs = stmt.executeQuery();
			while (rs.next()) {
				j.put("anexoDocumentosLocal", s.toJson(rs));
			}

			stmt.close();
			rs.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", 101);
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.buscarAnexo: Problemas ao busca os dados do Anexo do Documento do Local");
			System.out.println("IgrejaAnexoDAO.buscarAnexo()"+ e);
		}
		return j ;

	}


	/**
	 * Lists every attachment of one cod_igreja, with extensao taken from the last three characters
	 * of caminho, so ".../15_7.PDF" gives "PDF"; paging works as in montaQueryBuscaAnexos.
	 */
	public JSONObject buscarAnexos(IgrejaAnexoForm igreja) throws JSONException, SQLException {
		String order = "order by id";

		try {
			sql = ((igreja.getOffset() != null) && (igreja.getSize() != null) ?
							"SELECT * FROM ( SELECT row_number() OVER (" + order
											+ ") linha, " : "SELECT ") +
											"  id, cod_igreja, dt_cadastro, caminho, den_anexo, cod_usuario , " +
											" substr(caminho, length(caminho) - 2, length(caminho)) extensao FROM igreja_anexos_iurd " +
											" WHERE cod_igreja = ? ";

			if ((igreja.getOffset() != null) && (igreja.getSize() != null)) {
				int skip = Integer.parseInt(igreja.getOffset()) + 1;
				int limit = Integer.parseInt(igreja.getOffset())
						+ Integer.parseInt(igreja.getSize());
				sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			}
			else {
				sql += order;
			}
			stmt = connection.prepareStatement(sql);
			stmt.setString(1,igreja.getCod_igreja());
			rs = stmt.executeQuery();
			while (rs.next()) {
				j.append("anexoDocumentosLocal", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		}
		catch (SQLException e) {
			j.put("errorCode", 101);
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.buscarAnexos: Problemas ao busca os dados do Anexo do Documento do Local");
			System.out.println("IgrejaAnexoDAO.buscarAnexos()"+ e);
		}
		return j;
	}


	/**
	 * Copies the upload from caminho plus "documentosTMP" into caminho plus
	 * "documentosLocal/pais/estado/igreja", renames it to cod_igreja_id with the upper-cased
	 * extension, deletes the temporary file and leaves the shortened path in the form's caminho
	 * for insere to store. Failed path checks or a missing file throw FileNotFoundException;
	 * errors during the copy give errorCode 101.
	 */
	@SuppressWarnings("resource")
	public JSONObject GerarAnexo(IgrejaAnexoForm anexos) throws JSONException,FileNotFoundException {
		// A local object, so this result carries no keys from the shared field.
		JSONObject j = new JSONObject();
		String arq_anexo = anexos.getNome_anexo();
		System.out.println(arq_anexo);
		IgrejaForm igreja = new IgrejaForm();
		igreja.setCod_pais(anexos.getCod_pais());
		igreja.setCod_estado(anexos.getCod_estado());
		igreja.setCod_igreja(anexos.getCod_igreja());
		igreja.setCod_usuario(anexos.getCod_usuario());
		igreja.setCod_language(anexos.getCod_language());

		// caminho is joined without a separator, so it must already end with one for these folders
		// to sit inside it.
		String temp = anexos.getCaminho() + "documentosTMP";
		String definitivo = anexos.getCaminho() + "documentosLocal" + "/"
				+ igreja.getCod_pais() + "/"
				+ igreja.getCod_estado() + "/"
				+ igreja.getCod_igreja();

		System.out.println("caminho da temp:"+ temp);
		System.out.println("caminho definitivo:"+ definitivo);

		// Refuses country, state or igreja codes whose canonical path leaves documentosLocal, such
		// as a code of "..".
		if (!isDentroDe(new File(anexos.getCaminho() + "documentosLocal"), new File(definitivo))) {
			throw new FileNotFoundException("Documento nao encontrado");
		}

		if (!new File(definitivo).exists()) {
			new File(definitivo).mkdirs();
		}

		// The form now holds the absolute folder; only a successful copy replaces it with the
		// shortened path.
		anexos.setCaminho(definitivo);

		File arq = new File(temp+"/"+arq_anexo);
		// Takes everything after the first dot: "a.b.pdf" gives "b.pdf", and a name without a dot
		// yields the whole name because indexOf returns -1.
		String extensao = arq.getName().substring(arq.getName().indexOf('.') + 1, arq.getName().length());
		System.out.println("arquivo:"+arq);
		// A name such as "../x.pdf" canonicalizes outside temp and is refused before any file is
		// touched.
		if (!isDentroDe(new File(temp), arq) || !isDentroDe(new File(temp), new File(temp, anexos.getNome_anexo()))) {
			throw new FileNotFoundException("Documento nao encontrado");
		}
		if (!arq.exists()) {
			throw new FileNotFoundException("Documento nao encontrado");
		}
		try {
			System.out.println("Pegando o Documento "+arq_anexo);
			// For cod_igreja 15 and id 7 with an upload named "scan.pdf" this gives "15_7.PDF".
			String fileName = (anexos.getCod_igreja()+"_"+anexos.getId())+"."+extensao.toUpperCase();
			System.out.println(fileName);
			File fileToCreate = new File(definitivo,fileName.toUpperCase().trim());
			File fileTMP = new File(temp,anexos.getNome_anexo());
			// try-with-resources closes both streams even when transferTo throws.
			try (FileInputStream fisOrigem = new FileInputStream(fileTMP);
					FileOutputStream fisDestino = new FileOutputStream(fileToCreate)) {
				FileChannel fcOrigem = fisOrigem.getChannel();
				FileChannel fcDestino = fisDestino.getChannel();
				fcOrigem.transferTo(0, fcOrigem.size(), fcDestino);
			}

			// Keeps the path from the separator just before "sydevo_fotos", e.g.
			// ".../sydevo_fotos/documentosLocal/BR/SP/15" plus "/15_7.PDF". If that folder name is
			// absent, indexOf is -1, substring throws, and the catch returns errorCode 101.
			anexos.setCaminho(definitivo.substring(definitivo.indexOf("sydevo_fotos")-1, definitivo.length())+"/"+fileName);

			System.out.println("Apagando o documento temporario");
			// The boolean from delete is not checked, so a leftover temporary file does not change
			// the reported result.
			arq.delete();
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");
			// data holds the absolute destination, while the form's caminho holds the shortened
			// path.
			j.put("data", definitivo+"/"+fileName);
			System.out.println(j);
		} catch (Exception e) {
			System.err.println(e);
			j.put("errorCode", 101);
			j.put("errorDesc", "Erro ao salvar os anexos definitivos (Local)");
		}
		return j;
	}
	/**
	 * Compares canonical paths, which resolve ".", ".." and symbolic links; the separator added to
	 * basePath keeps "/x/docs2/f" from counting as inside "/x/docs". The base is not inside
	 * itself, and an IOException counts as outside.
	 */
	private static boolean isDentroDe(File base, File arquivo) {
		try {
			String basePath = base.getCanonicalPath();
			String arquivoPath = arquivo.getCanonicalPath();
			return arquivoPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * With a non-zero id, returns that id if the row exists for cod_igreja, else 0. With id 0,
	 * returns the highest id across all cod_igreja values plus one: nvl gives 1 on an empty table,
	 * and a maximum of 41 gives 42. An SQL failure also returns 0.
	 */
	public int pegaIdAnexoLocal(IgrejaAnexoForm anexoLocal) {
		int id = 0;
		try {
			if (anexoLocal.getId() != 0) {
				sql = "select id  from igreja_anexos_iurd where cod_igreja = ? and id = ?";
			}
			else {
				sql = "select nvl(max(id),0)+1 from igreja_anexos_iurd ";
			}
			stmt = connection.prepareStatement(sql);
			if (anexoLocal.getId() != 0){
				stmt.setString(1,anexoLocal.getCod_igreja());
				stmt.setInt(2,anexoLocal.getId());
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				id = rs.getInt(1);
			}
		} catch (SQLException e) {
			System.out.println("IgrejaAnexoDAO.pegaIdAnexoLocal()"+ e);
		} finally {
			fechar();
		}
		return id;
	}
	/**
	 * Closes rs then stmt in separate try blocks, so a failure closing one still closes the other.
	 */
	private void fechar() {
		try {
			if (rs != null) rs.close();
		} catch (SQLException e) {
			System.out.println("IgrejaAnexoDAO.fechar()"+ e);
		}
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			System.out.println("IgrejaAnexoDAO.fechar()"+ e);
		}
	}
	/**
	 * An existing cod_igreja and id pair gets a regenerated file and an update through altera;
	 * otherwise a new id is assigned, the file copied and a row inserted. An SQLException inside
	 * isEntidadeExiste reports false, which leads to the insert path.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		IgrejaAnexoForm anexoLocal =  (IgrejaAnexoForm) form;
		try {
			if (isEntidadeExiste(anexoLocal)){
				// Assigning the returned object replaces the shared field, so altera writes its
				// keys into it.
				j = GerarAnexo(anexoLocal);
				if (!j.getString("errorCode").equals("0")) {
					return j;
				}
				this.altera(anexoLocal);
				return j;
			}
		    // Zeroing the id makes pegaIdAnexoLocal compute max plus one instead of looking up the
		    // given id.
		    anexoLocal.setId(0);
		    anexoLocal.setId(pegaIdAnexoLocal(anexoLocal));
		    if (anexoLocal.getId() == 0) {
		    	j.put("errorCode", "101");
		    	j.put("errorDesc", "Erro: IgrejaAnexoDAO.IncluirAnexoLocal(): Problemas ao gerar o id do Anexo do Local");
		    	return j;
		    }
			// Must run before the insert, because it sets caminho to the shortened path that the
			// insert stores.
			j = GerarAnexo(anexoLocal);
			if (!j.getString("errorCode").equals("0")){
				return j;
			}
			sql = "insert into igreja_anexos_iurd (cod_igreja ,dt_cadastro ,caminho , den_anexo ,cod_tipo_anexo ,cod_usuario,id) values (?,SYSDATE,?,?,?,?,?)";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, anexoLocal.getCod_igreja());
			// Stores the path with forward slashes whatever File.separator was used to build it.
			stmt.setString(2, anexoLocal.getCaminho().replace("\\", "/"));
			stmt.setString(3, anexoLocal.getDen_anexo());
			stmt.setInt(4, anexoLocal.getCod_tipo_anexo());
			stmt.setString(5, anexoLocal.getCod_usuario());
			stmt.setInt(6, anexoLocal.getId());
			stmt.execute();
			stmt.close();
			j.put("errorCode","0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "101");
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.IncluirAnexoLocal(): Problemas ao gravar os dados dos Anexos do Local");
			System.out.println("IgrejaAnexoDAO.IncluirAnexoLocal()"+ e);
		} catch (FileNotFoundException e) {
			j.put("errorCode", "101");
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.IncluirAnexoLocal():  Anexo nao encontrado");
			System.out.println("IgrejaAnexoDAO.IncluirAnexoLocal()"+ e);
		}
		return j;
	}

	/**
	 * Updates the row matching id and cod_igreja and resets dt_cadastro to the database time; the
	 * local stmt shadows the field, so fechar never sees it, and caminho is stored as given.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		IgrejaAnexoForm anexo =  (IgrejaAnexoForm) form;

		try {
			sql = "update igreja_anexos_iurd set dt_cadastro = sysdate ," +
						"caminho = ? ," +
						"den_anexo = ? " +
						" ,cod_tipo_anexo = ? ," +
						"cod_usuario = ? " +
						" where id = ? and cod_igreja = ?";


			PreparedStatement stmt = connection.prepareStatement(sql);
			stmt.setString(1, anexo.getCaminho());
			stmt.setString(2, anexo.getDen_anexo());
			stmt.setInt(3, anexo.getCod_tipo_anexo());
			stmt.setString(4, anexo.getCod_usuario());
			stmt.setInt(5, anexo.getId());
			stmt.setString(6, anexo.getCod_igreja());
			stmt.execute();
			stmt.close();
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");
			System.out.println("alteracao");
		} catch (SQLException e) {
			j.put("errorCode", "101");
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.AlteraAnexoLocal(): Problemas ao atualizar os dados dos Anexos do Local");
			System.out.println("IgrejaAnexoDAO.AlteraAnexoLocal()"+ e);
		}
		return j;
	}

	/**
	 * Both seleciona and filtra return null; lookups go through BuscaAnexo, buscarAnexo and
	 * buscarAnexos.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Uses the caminho of the row found by buscarAnexo as a file path, which File resolves against
	 * the working directory when relative; the row is deleted only after the file is gone. Codes:
	 * 304 no row, 222 file missing, 223 delete refused, 101 SQL failure.
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {

		IgrejaAnexoForm anexoLocal = (IgrejaAnexoForm) form;

		try {
			// buscarAnexo returns the shared field j itself, so the removal before returning also
			// strips the looked-up row from it.
			JSONObject buscaAnexo = buscarAnexo(anexoLocal);
			if (!buscaAnexo.isNull("anexoDocumentosLocal")) {
				File file = new File(buscaAnexo.getJSONObject("anexoDocumentosLocal").getString("caminho"));
				if (file.exists()) {
					if (file.delete()) {
						sql = "delete from igreja_anexos_iurd where id = ? and cod_igreja = ?";
						PreparedStatement stmt = connection.prepareStatement(sql);
						stmt.setInt(1, anexoLocal.getId());
						stmt.setString(2, anexoLocal.getCod_igreja());
						stmt.execute();
						stmt.close();
						j.put("errorCode", 0);
						j.put("errorDesc", "Sucesso");
					}
					else {
						j.put("errorCode", 223);
						j.put("errorDesc", "Problemas ao excluir o Documento/Anexo de Local.");
					}
				}
				else {
					j.put("errorCode", 222);
					j.put("errorDesc", "Documento/Anexo de Local nao encontrado no diretorio.");
				}
			}
			else {
				j.put("errorCode", 304);
				j.put("errorDesc", "Documento/Anexo de Local nao encontrado .");
			}
		} catch (SQLException e) {
			j.put("errorCode", 101);
			j.put("errorDesc", "Erro: IgrejaAnexoDAO.ExcluirLocalAnexo(): Problemas ao atualizar os dados dos Documentos/Anexos");
			System.out.println("IgrejaAnexoDAO.ExcluirLocalAnexo()" + e);
		}
		j.remove("anexoDocumentosLocal");
		return j;
	}
	/**
	 * True when any row has this cod_igreja and id; an SQLException is logged and gives false.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		IgrejaAnexoForm anexo = (IgrejaAnexoForm) form;
		Boolean flag = false;
		sql = "select * from igreja_anexos_iurd where cod_igreja = ? and id = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, anexo.getCod_igreja());
			stmt.setInt(2, anexo.getId());
			rs = stmt.executeQuery();
			if (rs.next()) {
				flag = true;
			}
			System.out.println(flag + "altercao");
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			System.out.println("IgrejaAnexoDAO.isAnexo()"+ e);
		}
		return flag;
	}

	/**
	 * Returns null; ids for new rows come from pegaIdAnexoLocal.
	 */
	@Override
	public Integer geraId() {
		return null;
	}
}
