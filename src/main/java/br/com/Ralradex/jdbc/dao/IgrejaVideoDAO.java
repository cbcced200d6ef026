/*
 * Copies a church's video from a temp folder into a per-country, state and church folder, and
 * keeps a row for it in igreja_video_iurd. GerarVideo copies the lowercased file name under
 * videosTMP to caminho + videosLocal/<pais>/<estado>/<igreja>/<IGREJA>.<EXT>, then deletes the
 * temp file. insere checks isEntidadeExiste and either inserts a row or hands off to altera.
 * seleciona reads the row back and uses verificaExtensoesVideo to list which video extensions
 * exist on disk. Every path built from request values goes through estaDentro first, and the
 * database methods share sql, stmt, rs and the result object j.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaVideoForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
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

public class IgrejaVideoDAO implements IDAO {
	
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Result object returned by insere, altera, seleciona and exclui. It is never reset, so keys
	 * written by one call are still there in the next call on the same instance.
	 */
	JSONObject j = new JSONObject();

	public IgrejaVideoDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Canonical paths resolve '..' segments and symbolic links, so a file counts as inside only
	 * when it is base itself or lies below base plus a separator. Adding the separator keeps
	 * '/x/videosLocal2' from matching the base '/x/videosLocal'. If either path can't be resolved,
	 * the answer is false.
	 */
	private static boolean estaDentro(File base, File arquivo) {
		try {
			String pathBase = base.getCanonicalPath();
			String pathArquivo = arquivo.getCanonicalPath();
			return pathArquivo.equals(pathBase) || pathArquivo.startsWith(pathBase + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private JSONObject verificaExtensoesVideo(IgrejaForm igreja) {
		JSONObject json = new JSONObject();
		try {
			// When the form lacks them, country and state come from the church code: 'ABCDEF123'
			// gives 'ABC' (chars 0-2) and 'DEF' (chars 3-5). A shorter code throws, and the catch
			// below logs it and returns whatever was collected.
			if(igreja.getCod_pais() == null){
				igreja.setCod_pais(igreja.getCod_igreja().substring(0, 3));
			}
			if(igreja.getCod_estado() == null){
				igreja.setCod_estado(igreja.getCod_igreja().substring(3, 6));
			}
			
			String caminho = new StringBuilder(igreja.getCaminho()+"videosLocal").append("/")
					.append(igreja.getCod_pais()).append("/")
					.append(igreja.getCod_estado()).append("/")
					.append(igreja.getCod_igreja()).toString();

			// Each spelling is probed on its own and every hit is appended to the 'extensao'
			// array. On a case-insensitive file system, 'MP4' and 'mp4' can both match the same
			// file.
			String extensao[] = { "MP4", "3GP", "3gp",	 "mp4"};
			File baseVideos = new File(igreja.getCaminho()+"videosLocal");

			for (int k = 0; k < extensao.length; k++) {
				File arq = new File(new StringBuilder(caminho).append("/").append(igreja.getCod_igreja()).append(".").append(extensao[k]).toString());
				if (estaDentro(baseVideos, arq) && arq.exists()) {
					json.append("extensao", extensao[k]);
				} 
			}
			
			return json;
		} catch (Exception e) {
			System.out.println((new StringBuilder("IgrejaVideoDAO.verificaExtensoesVideo()").append(e).toString()));
		}
		return json;
	}
	
	

	/**
	 * Returns errorCode 0 with the cut path in 'data', or 101 when the copy or the path cut fails.
	 * A missing temp file, or a path that leaves its base folder, is thrown as
	 * FileNotFoundException instead.
	 */
	public JSONObject GerarVideo(IgrejaVideoForm videoLocal) throws JSONException, FileNotFoundException {
		JSONObject j = new JSONObject();
		
		// The lowercased name is used for the existence check, the extension, the copy and the
		// delete: uploads are written under lowercase names.
		String arq_video = videoLocal.getNome_video().toLowerCase();
		IgrejaForm igreja = new IgrejaForm();
		igreja.setCod_pais(videoLocal.getCod_pais());
		igreja.setCod_estado(videoLocal.getCod_estado());
		igreja.setCod_igreja(videoLocal.getCod_igreja());
		igreja.setCod_usuario(videoLocal.getCod_usuario());
		// The temp and final folders append 'videosTMP' and 'videosLocal' to caminho with no
		// separator, so caminho has to end with one.
		String temp = new StringBuilder(String.valueOf(videoLocal.getCaminho())).append("videosTMP").toString();
		String definitivo = new StringBuilder(videoLocal.getCaminho()+"videosLocal").append("/")
				.append(igreja.getCod_pais()).append("/")
				.append(igreja.getCod_estado()).append("/")
				.append(igreja.getCod_igreja()).toString();
	
		System.out.println(new StringBuilder("caminho da temp:").append(temp).toString());
		System.out.println(new StringBuilder("caminho definitivo:").append(definitivo).toString());

		// Country, state and church codes come from the request, so the folder they build must
		// still resolve under videosLocal before any directory is created.
		if (!estaDentro(new File(videoLocal.getCaminho()+"videosLocal"), new File(definitivo))) {
			throw new FileNotFoundException("Video nao encontrado");
		}

		// The boolean result is ignored. If the folders can't be made, opening the output stream
		// fails below and errorCode 101 is returned.
		new File(definitivo).mkdirs();

		File arq	= new File(new StringBuilder(temp).append("/").append(arq_video).toString());
		// Both spellings of the name are checked.
		if (!estaDentro(new File(temp), arq) || !estaDentro(new File(temp), new File(temp, videoLocal.getNome_video()))) {
			throw new FileNotFoundException("Video nao encontrado");
		}
		// Everything after the last dot is taken and uppercased: "culto.final.mp4" gives
		// "MP4". With no dot, lastIndexOf returns -1, so the whole name is used.
		String extensao = arq.getName().substring(arq.getName().lastIndexOf('.')+ 1, arq.getName().length()).toUpperCase();
		System.out.println(new StringBuilder("arquivo:").append(arq).toString());
		if (arq.exists() == false) {
			throw new FileNotFoundException("Video nao encontrado");
		}else{
			try {
				System.out.println(new StringBuilder("Pegando o Video ").append(arq_video).toString());

				// The stored name is the uppercased church code plus the uppercased extension.
				// Code 'ABC123' with 'Culto.Mp4' gives 'ABC123.MP4', one of the uppercase names
				// verificaExtensoesVideo probes.
				String fileName = new StringBuilder(videoLocal.getCod_igreja().toUpperCase()).append(".").append(extensao.toUpperCase()).toString();
				File fileToCreate = new File(definitivo,fileName.trim());
				File fileTMP = new File(temp, arq_video);
				// The trimmed name is joined to definitivo, so a church code holding separators or
				// '..' that would place the copy outside the church folder stops here.
				if (!estaDentro(new File(definitivo), fileToCreate)) {
					throw new FileNotFoundException("Video nao encontrado");
				}

				// Try-with-resources closes both streams even when the transfer throws. Opening
				// the output truncates any existing file of that name, so a new copy replaces the
				// older video with the same extension.
				try (FileInputStream fisOrigem = new FileInputStream(fileTMP);
						FileOutputStream fisDestino = new FileOutputStream(fileToCreate)) {
					FileChannel fcOrigem = fisOrigem.getChannel();
					FileChannel fcDestino = fisDestino.getChannel();

					fcOrigem.transferTo(0, fcOrigem.size(), fcDestino);
				}

				System.out.println("Apagando o video temporario");
				// The temp file is only deleted after the copy block finished without an
				// exception, and the result of delete is not checked.
				arq.delete();

				j.put("errorCode", 0);
				j.put("errorDesc", "Sucesso");
				// The path is cut from one character before "sydevo_fotos", with backslashes
				// turned into slashes. If that text is absent, substring(-2) throws and errorCode
				// 101 is returned, even though the file is already copied and the temp deleted.
				j.put("data",new StringBuilder(definitivo.substring((definitivo.indexOf("sydevo_fotos")- 1) , definitivo.length()).replace("\\", "/")).append("/").append(igreja.getCod_igreja()).toString());
				System.out.println( new StringBuilder(definitivo.substring((definitivo.indexOf("sydevo_fotos")- 1) , definitivo.length()).replace("\\", "/")).append("/").append(igreja.getCod_igreja()).toString());
			} catch (Exception e) {
				System.err.println(e);
				j.put("errorCode", 101);
				j.put("errorDesc", "Erro ao salvar os video definitivos (Local)");
			}
		}
		return j;
	}
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		IgrejaVideoForm video = (IgrejaVideoForm) form;

		try {
			// When a row already exists, it is updated through altera instead of inserted, and
			// altera writes its outcome into the shared j.
			if (isEntidadeExiste(video)) {
				altera(video);
				return j;
			} else {

				sql = "insert into igreja_video_iurd (cod_igreja, dt_cadastro, caminho, cod_usuario , tipo) values (?,SYSDATE,?,?,?)";
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, video.getCod_igreja());
				stmt.setString(2, video.getCaminho());	
				stmt.setString(3, video.getCod_usuario());		
				stmt.setString(4, video.getTipo());
				// The success keys are written before execute. If execute throws, the catch
				// overwrites errorCode and errorDesc, but 'data' still holds the path.
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				j.put("data", video.getCaminho());
				stmt.execute();
				stmt.close();
			}
		} catch (SQLException e) {
			j.put("errorCode", "101");
			j.put("errorDesc","Erro: IgrejaVideoDAO.IncluirVideo(): Problemas ao gravar os dados do video");
			System.out.println((new StringBuilder("IgrejaVideoDAO.IncluirVideo()").append(e).toString()));
		} finally {
			try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		}
		return j;

	}
	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		IgrejaVideoForm video = (IgrejaVideoForm) form;
		try {

			sql = "update igreja_video_iurd set dt_cadastro = sysdate ,caminho =? , cod_usuario =? , tipo = ? where cod_igreja = ?";
			PreparedStatement stmt = connection.prepareStatement(sql);
			stmt.setString(1, video.getCaminho());
			stmt.setString(2, video.getCod_usuario());
			stmt.setString(3, video.getTipo());
			stmt.setString(4, video.getCod_igreja());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", "101");
			j.put("errorDesc","Erro: IgrejaVideoDAO.AlteraVideo(): Problemas ao atualizar os dados do Video");
			System.out.println((new StringBuilder("IgrejaVideoDAO.AlteraVideo()").append(e).toString()));
		}
		return j;

	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		JSONObject jvideosLocal = new JSONObject();
		sql = "select * from igreja_video_iurd where cod_igreja = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igreja.getCod_igreja());

			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			// Only the first matching row is read. 'videosLocal' and its 'extensao' list are added
			// only when that row gave a non-empty object.
			if (rs.next()) {
				jvideosLocal = s.toJson(rs);
			}
			if (jvideosLocal.length() > 0) {
				JSONObject extensoesVideo = verificaExtensoesVideo(igreja);
				if (!extensoesVideo.isNull("extensao")) {
					jvideosLocal.put("extensao",extensoesVideo.getJSONArray("extensao"));
				}
				j.put("videosLocal", jvideosLocal);
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			stmt.close();
			rs.close();

		} catch (SQLException e) {
			j.put("errorCode", "101");
			j.put("errorDesc","Erro: IgrejaVideoDAO.BuscaVideoLocal(): Problemas ao busca os dados do Video");
			System.out.println((new StringBuilder("IgrejaVideoDAO.BuscaVideoLocal()").append(e).toString()));
		} finally {
			try { if (rs != null) rs.close(); } catch (SQLException e) { }
			try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		}
		return j;

	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		// The row is deleted only when verificaPermissaoAcesso returns true for this user and
		// language with the fixed arguments 6, 101, 4. Otherwise errorCode 199 is set and no SQL
		// runs. Only the table row is removed, and the files under videosLocal are left in place.
		if (new UsuarioSGDAO(connection).verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(),6,101,4)) {
			sql = "DELETE FROM igreja_video_iurd WHERE cod_igreja = ?";
			try {

				stmt = connection.prepareStatement(sql);
				stmt.setString(1, igreja.getCod_igreja());
				stmt.execute();
				stmt.close();

				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");

			} catch (Exception e) {
				j.put("errorCode", "302");
				j.put("errorDesc", "Erro: IgrejaVideoDAO.ExcluirVideoIgreja() . ERRO de sintaxe.");
				System.out.println((new StringBuilder("IgrejaVideoDAO.ExcluirVideoIgreja()").append(e).toString()));
			}
		} else {
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("IgrejaVideoDAO.ExcluirVideoIgreja(). Usuario SEM permissao para Excluir Video.");
		}
		return j;
	}
	
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		IgrejaVideoForm video = (IgrejaVideoForm) form;
		Boolean flag = false;
		sql = "select * from igreja_video_iurd where cod_igreja = ?";
		
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, video.getCod_igreja());

			rs = stmt.executeQuery();
			// Any row for the church counts as existing. A SQLException is logged and reported as
			// false, so insere goes on to attempt an insert.
			if (rs.next()) {
				flag = true;
			}

			stmt.close();
			rs.close();

		} catch (SQLException e) {
			System.out.println((new StringBuilder("IgrejaVideoDAO.isVideo()").append(e).toString()));
		}
		return flag;
	}
	
	@Override
	public Integer geraId() {
		return null;
	}

}
