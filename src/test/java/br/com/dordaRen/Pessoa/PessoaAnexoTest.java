/*
 * Tests anexos.do listing (acao 7) and deleting (acao 3) a person's attachments, and tipoAnexo.do
 * listing the attachment types in en-us. Each test makes its own person with Apoio.novaPessoa. The
 * helper anexo then writes a temporary file and the matching pessoa_anexos_iurd row over JDBC. The
 * tests check errorCode, the recnum count and whether the file still exists on disk.
 */
package br.com.dordaRen.Pessoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

public class PessoaAnexoTest {

	/** No job stores an attachment: the row and its file are written straight into the stand-ins. */
	private static File anexo(String cod_pessoa, int id) throws Exception {
		// The row's caminho holds this file's absolute path, so a delete through anexos.do acts on
		// this very file, which the caller then checks with exists().
		File arquivo = File.createTempFile("anexo", ".pdf");
		Files.write(arquivo.toPath(), "%PDF-1.4".getBytes());
		try (Connection banco = Apoio.banco(); PreparedStatement insere = banco.prepareStatement("INSERT INTO pessoa_anexos_iurd"
				+ " (cod_pessoa, id, caminho, cod_tipo_anexo, cod_usuario, den_anexo, dt_cadastro, seq_anexo) VALUES (?, ?, ?, 2, 'admin', 'CERTIDAO', sysdate, ?)")) {
			insere.setString(1, cod_pessoa);
			insere.setInt(2, id);
			insere.setString(3, arquivo.getAbsolutePath());
			insere.setInt(4, id);
			insere.execute();
		}
		return arquivo;
	}

	private static JSONObject lista(String cod_pessoa) throws Exception {
		return Cliente.post("anexos.do", Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa);
	}

	@Test
	public void listaOsAnexosDaPessoa() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		anexo(cod_pessoa, 1);
		JSONObject resposta = lista(cod_pessoa);
		assertEquals("0", resposta.getString("errorCode"));
		assertEquals(1, resposta.getInt("recnum"));
		// The expected text "Certidao" is not the inserted den_anexo "CERTIDAO" verbatim.
		assertEquals("Certidao", resposta.getJSONArray("anexoDocumentos").getJSONObject(0).getString("den_tipo_anexo"));
	}

	@Test
	public void excluiAnexoEArquivo() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		File arquivo = anexo(cod_pessoa, 1);
		// permissao lists the granted rights separated by a space; with remover among them the
		// call removes both the row and the file.
		JSONObject resposta = Cliente.post("anexos.do", Cliente.admin(), "acao", "3", "cod_pessoa", cod_pessoa, "id", "1", "permissao", "visualizar remover");
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));
		assertFalse(arquivo.exists());
		assertEquals(0, lista(cod_pessoa).getInt("recnum"));
	}

	@Test
	public void recusaExclusaoSemPermissaoOuSemArquivo() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		File arquivo = anexo(cod_pessoa, 1);
		// Order matters here. The refusal with only "visualizar" comes first, while the file still
		// exists. Only after the file is deleted does the remover call get 222. Id 2 was never
		// inserted, and that call gets 304.
		assertEquals("199", Cliente.post("anexos.do", Cliente.admin(), "acao", "3", "cod_pessoa", cod_pessoa, "id", "1", "permissao", "visualizar").getString("errorCode"));
		assertTrue(arquivo.delete());
		assertEquals("222", Cliente.post("anexos.do", Cliente.admin(), "acao", "3", "cod_pessoa", cod_pessoa, "id", "1", "permissao", "remover").getString("errorCode"));
		assertEquals("304", Cliente.post("anexos.do", Cliente.admin(), "acao", "3", "cod_pessoa", cod_pessoa, "id", "2", "permissao", "remover").getString("errorCode"));
		// None of the three refused calls removed the row.
		assertEquals(1, lista(cod_pessoa).getInt("recnum"));
	}

	@Test
	public void listaTiposDeAnexoNoIdioma() throws Exception {
		JSONArray tipos = Cliente.post("tipoAnexo.do", Cliente.admin(), "acao", "7", "cod_language", "en-us").getJSONArray("tipoAnexo");
		assertEquals(4, tipos.length());
		assertTrue(tipos.toString().contains("\"den_tipo_anexo\":\"Certificate\""));
	}
}
