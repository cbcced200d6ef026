/*
 * Provides helper routines for servlet code. They convert dates between dd/mm/yyyy and the
 * yyyy-mm-dd form that java.sql.Date and JDBC use, find photo files by trying a fixed list of
 * extensions, and hash text with MD5 into hex. They also turn result-set rows into XML fragments
 * or JSON objects, build select statements with positional parameters, and copy between JSON
 * objects and form beans by reflection in both directions. The photo lookups and Extensao share
 * the mutable instance fields i, imagem and retorno, so concurrent calls on one instance
 * interfere; the only static field, the MD5 digest, is locked while used. For dynamic lists,
 * geraSQLDinamico writes the SQL and carregaStmt must then bind the same filter object, because
 * both walk its keys in the same order. validaDataPastor and validaDataPessoa check request JSON
 * trees and report problems through errorCode and errorDesc keys instead of exceptions.
 */
package br.com.SYDEVO.utils;

import br.com.Ralradex.form.IgrejaAnexoForm;
import br.com.Ralradex.form.IgrejaCaractForm;
import br.com.Ralradex.form.IgrejaContForm;
import br.com.Ralradex.form.IgrejaDocumForm;
import br.com.Ralradex.form.IgrejaEnderForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaFotoForm;
import br.com.Ralradex.form.IgrejaHistForm;
import br.com.Ralradex.form.IgrejaVideoForm;
import br.com.Ralradex.form.PaisDocIgrejaForm;
import br.com.Ralradex.form.SituaIgrejaForm;
import br.com.Ralradex.form.TipoIgrejaForm;
import br.com.Ralradex.form.TipoLocalForm;
import br.com.SYDEVO.form.AreaForm;
import br.com.SYDEVO.form.CidadesForm;
import br.com.SYDEVO.form.EstadosForm;
import br.com.SYDEVO.form.IdiomaForm;
import br.com.SYDEVO.form.PaisesDocumentosForm;
import br.com.SYDEVO.form.PaisesForm;
import br.com.SYDEVO.form.PerfilForm;
import br.com.SYDEVO.form.PerfilModuloForm;
import br.com.SYDEVO.form.PreviewForm;
import br.com.SYDEVO.form.RegiaoForm;
import br.com.SYDEVO.form.SexoPessoaForm;
import br.com.SYDEVO.form.TipoHistoricoNegativoForm;
import br.com.SYDEVO.form.TipoLogradouroForm;
import br.com.SYDEVO.form.TipoParentescoForm;
import br.com.SYDEVO.form.TipoRegiaoForm;
import br.com.SYDEVO.form.UsuarioPerfilForm;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.dordaRen.Membro.form.MembroCondForm;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.form.MembroIgrejaForm;
import br.com.dordaRen.Membro.form.MembroPosicaoForm;
import br.com.dordaRen.Membro.form.TipoMembroForm;
import br.com.dordaRen.Membro.form.TipoTestemunhoForm;
import br.com.dordaRen.Obreiro.form.ObreiroCondForm;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.form.ObreiroIgrejaForm;
import br.com.dordaRen.Obreiro.form.ObreiroPosicaoForm;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;
import br.com.dordaRen.Pastor.form.BispoConsForm;
import br.com.dordaRen.Pastor.form.FilhoPastorForm;
import br.com.dordaRen.Pastor.form.PastorCasamForm;
import br.com.dordaRen.Pastor.form.PastorCondForm;
import br.com.dordaRen.Pastor.form.PastorConsForm;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.form.PastorHistForm;
import br.com.dordaRen.Pastor.form.PastorIgrejaForm;
import br.com.dordaRen.Pastor.form.PastorPosicaoForm;
import br.com.dordaRen.Pastor.form.TipoPastorForm;
import br.com.dordaRen.Pessoa.form.AreaAtuaForm;
import br.com.dordaRen.Pessoa.form.AreaFormacaoForm;
import br.com.dordaRen.Pessoa.form.EstadoCivilForm;
import br.com.dordaRen.Pessoa.form.NivelInstrForm;
import br.com.dordaRen.Pessoa.form.PessoaAnexoForm;
import br.com.dordaRen.Pessoa.form.PessoaAtuaForm;
import br.com.dordaRen.Pessoa.form.PessoaCidadForm;
import br.com.dordaRen.Pessoa.form.PessoaContForm;
import br.com.dordaRen.Pessoa.form.PessoaDocumForm;
import br.com.dordaRen.Pessoa.form.PessoaEnderForm;
import br.com.dordaRen.Pessoa.form.PessoaFormForm;
import br.com.dordaRen.Pessoa.form.PessoaIdiomaForm;
import br.com.dordaRen.Pessoa.form.PessoaIgrejaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.form.TestemunhoForm;
import br.com.dordaRen.Pessoa.form.TipoContatoForm;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.DataFormatException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Simplifying {

	/**
	 * Scratch result shared by FotoExiste, ProcuraFoto and ProcuraFotoCrianca; each resets it on
	 * entry, so after a call it holds that call's result until the next call overwrites it.
	 */
	String retorno = "";
	/**
	 * Base path without extension, built by the photo lookups as local plus '/' plus the code.
	 */
	String imagem = "";
	/**
	 * The photo lookups probe these in this order, so when several files share a code the earliest
	 * extension here wins, e.g. a .tiff beats a .jpg; Extensao matches against this same list.
	 */
	String[] extensao = { "tiff", "jpg", "pjpeg", "jpeg", "gif", "png","x-png" };
	String letra[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K","L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V","W", "X", "Y", "Z" };

	/**
	 * Loop index kept as a field: after a photo lookup it holds the index of the extension that
	 * matched, or the last index when none did, and Extensao leaves it at the match or at the
	 * array length.
	 */
	int i;

	// Metodo que retorna o texto ate o primeiro espaco
	public String simples(String caractere) {
		// Returns the text before the first space, e.g. 'Abc def' gives 'Abc'; a value with no
		// space gives an empty string, not the original text, and so does null.
		String retorno = caractere;
		if (caractere != null)
			if (caractere.contains(" "))
				retorno = caractere.substring(0, caractere.indexOf(" "));
			else
				retorno = "";
		else
			retorno = "";
		return retorno;
	}

	public String simples2(String caractere) {
		// Returns what follows the first hyphen, skipping the hyphen and the one character after
		// it, e.g. '12 - Nome' gives 'Nome' because indexOf('-') is 3 and the copy starts at 5;
		// input without any space, like null, gives an empty string.
		String retorno = caractere;
		if (caractere != null)
			if (caractere.contains(" "))
				retorno = caractere.substring(caractere.indexOf("-") + 2,
						caractere.length());
			else
				retorno = "";
		else
			retorno = "";
		return retorno;
	}

	// Metodo que converte data dd/mm/yyyy para yyyy-mm-dd
	public String data(String caractere) {
		// The empty string is returned unchanged and null becomes an empty string; only other text
		// is reordered.
		if (!"".equals(caractere)) {
			if (caractere != null) {
				// Subst / por -
				caractere = caractere.replace("/", "-");
				// After '/' becomes '-', 'dd-mm-yyyy' is rebuilt from the piece after the last
				// hyphen ('yyyy'), then the middle piece with both hyphens ('-mm-'), then the
				// first two characters ('dd'), giving 'yyyy-mm-dd'; the day is always read as two
				// characters, so the input needs a two-digit day.
				caractere = caractere.substring(caractere.lastIndexOf("-") + 1,
						caractere.length())
						+ caractere.substring(caractere.indexOf("-"),
								caractere.lastIndexOf("-") + 1)
						+ caractere.substring(0, 2);
			} else {
				caractere = "";
			}
		}
		return caractere;
	}// Fim do metodo data

	/**
	 * Wraps a servlet response so that anything written through getWriter goes to an in-memory
	 * buffer instead of the client, and toString returns the captured text; as an inner class it
	 * needs an enclosing Simplifying instance to be constructed.
	 */
	public class CharResponseWrapper extends HttpServletResponseWrapper {
		private CharArrayWriter output;

		public String toString() {
			return output.toString();
		}

		public CharResponseWrapper(HttpServletResponse response) {
			super(response);
			// The buffer is created once per wrapper, so every writer handed out appends to the
			// same text.
			output = new CharArrayWriter();
		}

		public PrintWriter getWriter() {
			// A fresh PrintWriter per call has no buffer of its own and writes straight into the
			// shared CharArrayWriter, so toString sees the text without any flush.
			return new PrintWriter(output);
		}
	}

	//Inicio do StrChar
	 public String StrChar(Object cStr,int nNum,String cCaracter,String cPosicao) {
   	  
   	  // String.valueOf turns a null cStr into 'null' and numbers into their decimal text before
   	  // padding.
   	  String aux = String.valueOf(cStr);
   	  
   	  int nQtd = aux.length();
   	        
   	  // One copy of cCaracter is added per missing position, on the left when cPosicao is 'e' or
   	  // 'E' and on the right otherwise, e.g. ('7',3,'0','E') gives '007' and ('ab',4,'*','D')
   	  // gives 'ab**'; a value already nNum long or longer comes back unchanged and is never cut.
   	  if (nQtd < nNum) {   
         for (int i=nQtd+1;i<=nNum;i++ ) {
           if (cPosicao.equals("e") || cPosicao.equals("E")) {
     	      aux = String.valueOf(cCaracter) + aux;
     	    } else {
     	      aux = String.valueOf(aux) + cCaracter;
     	    }
         }
         return aux;
	  } else {
	     return aux;
	  }   
	}//Fim do StrChar

	//Inicio do StrZero
	 public String StrZero(Object cStr,int nNum) {
       // Left-pads with zeros to nNum characters, e.g. StrZero(42,5) returns '00042'.
       return StrChar(cStr,nNum,"0","E");
	 }//Fim do StrZero

	
	//Inicio do metodo FotoExiste
	public String FotoExiste(String cod,String local) {
		// Tries local/cod.tiff, then .jpg and so on through extensao, and stops at the first file
		// that exists; the code is trimmed for the path but returned as given, e.g. '15' with a
		// .png on disk yields '15.png', and no match yields an empty string.
		i = 0;
		imagem = local + "/" + cod.trim();
		retorno = "";
		File foto = new File(imagem + "." + extensao[i]);
		// The loop ends either on a hit or at the last extension, so afterwards foto is the last
		// file tried and the exists() check below decides between hit and miss.
		while ((!foto.exists()) && (extensao.length - 1 > i)) {
		  i++;
		  foto = new File(imagem + "." + extensao[i]);
		}
		if (foto.exists()) {
		  retorno = cod+"."+extensao[i];
		}else{
		  retorno = "";
		}
		return retorno;
    }//Fim do metodo FotoExiste
	
	// Inicio do metodo ProcuraFoto
	public String ProcuraFoto(String cod, String local) {
		// Builds an <imagem id='0'> element whose text is a relative URL under ../fotosUsers when
		// a file for the trimmed code exists in local, or ../imagens/noimage.gif otherwise; it is
		// a fragment, not a document, and setResponse only appends the closing root tag.
		i = 0;
		retorno = "<imagem id='0'>";
		imagem = local + "/" + cod.trim();
		File foto = new File(imagem + "." + extensao[i]);
		while ((!foto.exists()) && (extensao.length - 1 > i)) {
			i++;
			foto = new File(imagem + "." + extensao[i]);
		}
		if (foto.exists()) {
			// The URL reuses the extension that matched on disk, while the folder searched comes
			// from local and the URL prefix is fixed, so both must name the same folder for the
			// link to resolve.
			retorno += "../fotosUsers/" + cod.trim() + "." + extensao[i];
		} else {
			retorno += "../imagens/noimage.gif";
		}
		retorno += "</imagem>";
		return retorno;
	}// Fim do metodo ProcuraFoto

	// Inicio do metodo ProcuraFotoCrianca
	public String ProcuraFotoCrianca(String cod, String local) {
		// Same probe as ProcuraFoto but the URL points under ../fotosCriancas, and the code is
		// used untrimmed for both the path and the URL, so a code with stray spaces finds no file.
		i = 0;
		retorno = "<imagem id='0'>";
		imagem = local + "/" + cod;
		File foto = new File(imagem + "." + extensao[i]);
		while ((!foto.exists()) && (extensao.length - 1 > i)) {
			i++;
			foto = new File(imagem + "." + extensao[i]);
		}
		if (foto.exists()) {
			retorno += "../fotosCriancas/" + cod + "." + extensao[i];
		} else {
			retorno += "../imagens/noimage.gif";
		}
		retorno += "</imagem>";
		return retorno;
	}// Fim do metodo ProcuraFotoCrianca

	
	// Inicio do metodo Extensao
	public boolean Extensao(String ext) {
		// Exact, case-sensitive match against extensao, so 'png' and 'x-png' pass while 'PNG' or
		// '.png' do not; the shared field i is moved as a side effect.
		for (i = 0; i < extensao.length; i++) {
			if (extensao[i].equals(ext)) {
				return true;
			}
		}
		return false;
	}// Fim do metodo Extensao

	// Metodo para converter data de SQL para formatado
	public String dataFromJDBC(String data) {
		// Only text whose first hyphen is at index 4, as in 'yyyy-mm-dd', is reordered to
		// 'dd-mm-yyyy' and then given slashes as 'dd/mm/yyyy'; anything else, including text
		// already formatted, is returned as is, and a null argument throws NullPointerException.
		if (data.indexOf("-") == 4) {
			data = data.substring(data.lastIndexOf("-") + 1, data.length())
					+ data.substring(data.indexOf("-"), data.lastIndexOf("-") + 1)
					+ data.substring(0, data.indexOf("-"));
			data = data.replace("-", "/");
		}
		return data;
	}// Fim do metodo dataFromJDBC

	// Metodo para converter data e hora de SQL para formatado
	private String dataHoraFromJDBC(String data) {
		String hora = "";
		if (data.indexOf("-") == 4) {
			// The time part runs from the space to two characters before the end, so 'yyyy-mm-dd
			// hh:mm:ss.0' gives ' hh:mm:ss'; exactly two characters are always dropped, so a
			// longer fraction is only shortened.
			hora = data.substring(data.indexOf(" "), data.length()-2);
			data = data.substring(0,data.indexOf(" "));
			// The date part goes through the same reorder as dataFromJDBC before the time is
			// appended, ending as 'dd/mm/yyyy hh:mm:ss'.
			data = data.substring(data.lastIndexOf("-") + 1, data.length())
					+ data.substring(data.indexOf("-"), data.lastIndexOf("-") + 1)
					+ data.substring(0, data.indexOf("-"));
			data = data.replace("-", "/") + hora;
		}
		return data;
	}// Fim do metodo dataHoraFromJDBC
    
	// Metodo que retorna a diferenca em anos entre hoje e a data de nascimento
	public Integer calculaIdade(String dt) throws DataFormatException {
		// Today is read once at call time, and only year, month and day are compared, so time of
		// day plays no part.
		GregorianCalendar hj = new GregorianCalendar();
		GregorianCalendar nascimento = new GregorianCalendar();
		int idade = 0;
		try {
			// Date.valueOf accepts only the yyyy-[m]m-[d]d form; other text or null fails, and the
			// failure is printed and rethrown as DataFormatException.
			nascimento.setTime(Date.valueOf(dt));
			int anohj = hj.get(Calendar.YEAR);
			int anoNascimento = nascimento.get(Calendar.YEAR);
			idade = anohj - anoNascimento;
			// One year is taken off when today's month is earlier than the birth month, or the
			// same month with an earlier day; e.g. born on day 20 of month 11 and asked on day 5
			// of month 6, the raw year difference drops by one, while on the birthday itself
			// nothing is taken off.
			if (hj.get(Calendar.MONTH) < nascimento.get(Calendar.MONTH)
					|| (hj.get(Calendar.MONTH) == nascimento.get(Calendar.MONTH)
					&& hj.get(Calendar.DAY_OF_MONTH) < nascimento.get(Calendar.DAY_OF_MONTH))) {
				idade--;
			}
		} catch (Exception e) {
			System.out.println("Simplifying.getIdade(): " + e);
			throw new DataFormatException("Simplifying.getIdade(): " + e);
		}
		return idade;
	}// Fim do metodo calculaIdade

    /**
     * Returns only the difference between the calendar years of fim and ini, ignoring month and
     * day, so dates a day apart across a year boundary give 1; if either text fails to parse, the
     * error is printed and 0 is returned.
     */
    public  Integer calculaTempo(String ini,String fim) {
		GregorianCalendar dt_inicio  = new GregorianCalendar();
		GregorianCalendar dt_fim = new GregorianCalendar();
		int tempo = 0;
		try {
			dt_inicio.setTime(Date.valueOf(ini));
			dt_fim.setTime(Date.valueOf(fim));
			int anoInicio = dt_inicio.get(Calendar.YEAR);
			int anoFim = dt_fim.get(Calendar.YEAR);
			tempo= anoFim - anoInicio;
		} catch (Exception e) {
			System.out.println("Simplifying.calculaTempo()" + e);
		}
		return tempo;
	}// Fim do metodo calculaTempo
    
	public void setResponse(String retorno,HttpServletResponse response) throws IOException{
		// Only the closing root tag is added here, so retorno must already start that element,
		// followed for example by toXML fragments, for the output to be well-formed XML.
		retorno += "</root>";
		// Content type and charset are set before getWriter is called, as the servlet API requires
		// for the charset to apply to the returned writer.
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		response.getWriter().write(retorno);
	}// Fim do metodo setResponse

	/**
	 * One MD5 digest shared by every instance; if the algorithm is unavailable, the stack trace is
	 * printed and the field stays null.
	 */
	private static MessageDigest md = null;
	
	static {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * A null input returns null instead of a hash; otherwise the bytes come from the platform
	 * default charset and the 16 digest bytes become 32 upper-case hex characters.
	 */
	public String Criptografar(String ps) {
		if (ps != null) {
			// MessageDigest keeps internal state while hashing, so the shared instance is locked,
			// and digest() resets it for the next caller.
			synchronized (md) {
				return new String(hexCodes(md.digest(ps.getBytes())));
			}
		}
		return null;
	}// Fim do Criptografar
		
    // CRIPTOGRAFIA MD5***********************************************************
  private static char[] hexCodes(byte[] text) {
		// Two output characters per input byte.
		char[] hexOutput = new char[text.length * 2];
		String hexString;
		for (int i = 0; i < text.length; i++) {
			// Integer.toHexString of a negative byte gives eight digits through sign extension,
			// e.g. -1 gives 'ffffffff', and a small byte gives one digit, e.g. 10 gives 'a';
			// prefixing '00' and keeping the last two characters yields 'FF' and '0A', placed at
			// positions 2i and 2i+1 after upper-casing.
			hexString = "00" + Integer.toHexString(text[i]);
			hexString.toUpperCase().getChars(hexString.length() - 2,hexString.length(), hexOutput, i * 2);
		}
		return hexOutput;
	}// Fim do hexCodes
   // CRIPTOGRAFIA MD5***********************************************************

	
	
  // Metodo que retorna um registro em formato XML
	public String toXML(ResultSet rs, int j) throws SecurityException,NoSuchFieldException{
		// Reads only the row rs is currently on, so the caller advances it with next(); each
		// non-null column becomes <COLUMN id='j'>value</COLUMN>, with j passed through as a row
		// marker, and null columns are left out entirely instead of being written empty.
		String txt = "";
		String columnName = "";
		String value = "";
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();
			for (int i = 1; i <= colCount; i++) {
				columnName = rsmd.getColumnName(i).trim();
				if (rs.getObject(i) != null) {
					value = rs.getObject(i).toString().trim();
					// DATE values become dd/mm/yyyy and TIMESTAMP values dd/mm/yyyy hh:mm:ss
					// without escaping; all other values go through escapaXml.
					switch (rs.getMetaData().getColumnType(i)) {
					case Types.DATE:
						txt += "<" + columnName + " id='" + j + "'>"+ dataFromJDBC(String.valueOf(value)) + "</"+ columnName + ">";
						break;
					case Types.TIMESTAMP:
						txt += "<" + columnName + " id='" + j + "'>"+ dataHoraFromJDBC(String.valueOf(value)) + "</"+ columnName + ">";
						break;
					default:
						txt += "<" + columnName + " id='" + j + "'>"+ escapaXml(String.valueOf(value)) + "</" + columnName + ">";
					}
				} 
			}
			return txt;
		} catch (Exception e) {
			System.out.println("Simplifying.toXML(): " + e);
			throw new IllegalStateException("Simplifying.toXML(): " + e, e);
		}
	}// Fim do metodo toXML

	private String escapaXml(String s) {
		// '&' is replaced first so the ampersands inside the '&lt;' and '&gt;' written next are
		// not escaped again, e.g. 'a<b&c' becomes 'a&lt;b&amp;c'.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String RemoveAcento(String str) {
		String retorno = str;
		// The two tables are aligned by position: the character at index x in ComAcento is
		// replaced everywhere by the one at index x in SemAcento, e.g. 'ç' at 14 maps to 'c' and
		// 'ã' at 7 maps to 'a', so 'ação' becomes 'acao'; both strings must keep the same length
		// or substring on SemAcento runs past its end.
		String ComAcento = "áàäâêôûãõáéíóúçü"
				            + "ÁÀÂÊÔÛÃÕÁÉÍÓÚÇÜ" + "\'\'º°¦¬ØÈ" +
				             "þÒ¾¶€´µñÑ";
		String SemAcento = "aaaaeouaoaeioucu"
				             + "AAAEOUAOAEIOUCU" + "       " +
				              "ECA     nN";
		for (int x = 0; x < ComAcento.length(); x++) {
			// replaceAll reads its first argument as a regular expression; none of the characters
			// in the table are regex metacharacters, so each acts as a literal, but adding one
			// such as '.' or '$' would change what is matched.
			if (retorno.contains(ComAcento.substring(x, x + 1))) {
				// Substitui Acentuação por SemAcento
				retorno = retorno.replaceAll(ComAcento.substring(x, x + 1),
						SemAcento.substring(x, x + 1));
			}
		}
		return retorno;
	}// Fim de RemoveAcento
	
	// Metodo que retorna um registro em formato JSON
	public JSONObject toJson(ResultSet rs) throws JSONException {
		return loopJsonObjeto(rs);
	}// Fim do metodo toJson

	// Metodo de Loop para montagem do objeto JSON
	public JSONObject loopJsonObjeto(ResultSet rs) {
		// Reads only the current row: column names are lower-cased into keys, the 'acao' column
		// (compared before lower-casing) and null values are skipped, and values are trimmed and
		// stripped of accents, so 'São ' under NOME becomes key 'nome' with 'Sao'.
		JSONObject json = new JSONObject();
		String columnName = "";
		String value = "";
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();
			for (int i = 1; i <= colCount; i++) {
				columnName = rsmd.getColumnName(i);
				if (!"acao".equals(columnName)) {
					if (rs.getObject(i) != null) {
						value = rs.getObject(i).toString().trim();
						json.put(columnName.toLowerCase(),RemoveAcento(value));
					}
				}
			}
			return json;
		} catch (Exception e) {
			System.out.println("Simplifying.loopObjeto(): " + e);
			return json;
		}
	}// Fim do loopJsonObjeto

	// Metodo com as clausulas sql de Lista dinamica montado dinamicamente
	public String geraSQLDinamico(String tableName, JSONArray fieldsList,JSONObject filterClause, JSONArray orderClause,
			                              String offset, String size) throws JSONException {
		// Variaveis locais
		String campos = "";
		String where = "";
		String order = "";
		String sql = "";

		// The three pieces are built separately and joined, e.g. fields ['a','b'], filter
		// {'nome':'J%'}, order ['a'], offset '0', size '10' and table t give 'select a,b from t
		// where nome like ? order by  a offset 0 rows fetch next 10 rows only'.
		campos = geraFieldsList(fieldsList);
		where = geraClausulaWhere(filterClause);
		order = geraClausulaOrderBy(orderClause);
		// Table, field, order and paging text go into the SQL as written; only filter values
		// become ? parameters, bound later by carregaStmt with the same filter object, and each
		// paging clause is added only when its argument is non-null.
		sql = "select "
				+ campos + " from " + tableName + where + order
				+ (offset != null ? (" offset " + offset + " rows") : "")
				+ (size != null ? (" fetch next " + size + " rows only") : "");
		return sql;
	}// Fim do metodo geraSQLDinamico

	// Metodo com a clausula Where montado dinamicamente
	public String geraClausulaWhere(JSONObject filterClause) throws JSONException {
		// Variaveis locais
		String where = "";

		// A null filter gives an empty string and no where; otherwise each key becomes 'key = ?'
		// or, when its value contains '%', 'key like ?', joined by ' and '.
		if (filterClause != null) {
			where = where + " where ";
			// Keys are walked in the order names() returns them, and carregaStmt walks that same
			// order, which keeps placeholder i+1 tied to key i; the object must not change between
			// the two calls.
			for (int i = 0; i < filterClause.names().length(); i++) {
				where = where + filterClause.names().getString(i);
				where = where
						+ ((filterClause.getString(filterClause.names()
								.getString(i)).contains("%")) ? " like ?"
								: " = ?");
				// length() is the number of keys, so no ' and ' follows the last term.
				if (i < filterClause.length() - 1) {
					where = where + " and ";
				}
			}
		} else {
			return where;
		}
		return where;
	}// Fim do metodo geraClausulaWhere

	// Metodo com oslista de campos que serão recuperados do banco
	public String geraFieldsList(JSONArray fieldsList) throws JSONException {
		// Variaveis locais
		String campos = "";

		// Field names are joined with commas and no spaces, e.g. ['cod','nome'] gives 'cod,nome';
		// a null list selects every column with ' * '.
		if (fieldsList != null) {
			for (int i = 0; i < fieldsList.length(); i++) {
				campos = campos + fieldsList.getString(i).toString();
				if (i < fieldsList.length() - 1) {
					campos = campos + ",";
				}
			}
		} else {
			campos = " * ";
		}
		return campos;
	}// Fim do metodo geraFieldsList

	// Clausula order by montado dinamicamento
	public String geraClausulaOrderBy(JSONArray orderClause) throws JSONException {
		// variaveis locais
		String order = "";

		// A null list adds nothing; entries are joined with ' , ' after ' order by  ', and each
		// may carry its own direction, e.g. ['nome desc','cod'] gives ' order by  nome desc ,
		// cod'.
		if (orderClause != null) {
			order = order + " order by  ";
			for (int i = 0; i < orderClause.length(); i++) {
				order = order + orderClause.getString(i);
				if (i < orderClause.length() - 1) {
					order = order + " , ";
				}
			}
		} else {
			return order;
		}
		return order;
	}// Fim do metodo geraClausulaOrderBy

	public Statement carregaStmt(JSONObject filterClause,PreparedStatement stmt) throws SQLException,JSONException {
		if (filterClause != null) {
			// Binds every filter value as a string to placeholders 1..n in key order, matching the
			// terms geraClausulaWhere wrote, so a value such as 'J%' feeds its 'like ?'; the same
			// statement is returned, typed as Statement, on both paths.
			for (int i = 0; i < filterClause.names().length(); i++) {
				stmt.setString(i + 1, filterClause.getString(filterClause
						.names().getString(i)));
			}// Fim do FOR de totalCampos
		} else {
			return stmt;
		}
		return stmt;
	}// Fim do carregaStmt

	
//	Métodos que realizam a conversao de param JSon para o Bean correspondente
	public PaisDocIgrejaForm JsonToBean(PaisDocIgrejaForm bean, JSONObject json)throws JSONException {
		 // Each overload fills the given bean from the JSON keys matching its declared field names
		 // and casts the same object back; all of them use the upper-casing copy except
		 // IgrejaFotoForm and IgrejaVideoForm.
		 return (PaisDocIgrejaForm)loopJsonObjetoUpperCase(bean,json);
	}
    public PaisesDocumentosForm JsonToBean(PaisesDocumentosForm bean, JSONObject json)throws JSONException {
      	return (PaisesDocumentosForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
 	public IdiomaForm JsonToBean(IdiomaForm bean, JSONObject json)throws JSONException {
       	return (IdiomaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

  	public NivelInstrForm JsonToBean(NivelInstrForm bean, JSONObject json)throws JSONException {
        return (NivelInstrForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

  	public AreaFormacaoForm JsonToBean(AreaFormacaoForm bean, JSONObject json)throws JSONException {
        return (AreaFormacaoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

  	public CidadesForm JsonToBean(CidadesForm bean, JSONObject json)throws JSONException {
  		return (CidadesForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
  	public RegiaoForm JsonToBean(RegiaoForm bean, JSONObject json)throws JSONException {
  		return (RegiaoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
  	public AreaForm JsonToBean(AreaForm bean, JSONObject json)throws JSONException {
  		return (AreaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

  	public AreaAtuaForm JsonToBean(AreaAtuaForm bean, JSONObject json)throws JSONException {
  		return (AreaAtuaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
  	public EstadoCivilForm JsonToBean(EstadoCivilForm bean, JSONObject json)throws JSONException {
  		return (EstadoCivilForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
 
  	public TipoHistoricoNegativoForm JsonToBean(TipoHistoricoNegativoForm bean, JSONObject json)throws JSONException {
  		return (TipoHistoricoNegativoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

  	public TipoLocalForm JsonToBean(TipoLocalForm bean, JSONObject json)throws JSONException {
  		return (TipoLocalForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
  	public TipoTestemunhoForm JsonToBean(TipoTestemunhoForm bean, JSONObject json)throws JSONException {
  		return (TipoTestemunhoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
  	public TipoLogradouroForm JsonToBean(TipoLogradouroForm bean, JSONObject json)throws JSONException {
  		return (TipoLogradouroForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
	public TipoParentescoForm JsonToBean(TipoParentescoForm bean, JSONObject json)throws JSONException {
  		return (TipoParentescoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public TipoRegiaoForm JsonToBean(TipoRegiaoForm bean, JSONObject json)throws JSONException {
  		return (TipoRegiaoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
   	
	public PaisesForm JsonToBean(PaisesForm bean, JSONObject json)throws JSONException {
		return (PaisesForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  
	public EstadosForm JsonToBean(EstadosForm bean, JSONObject json)throws JSONException {
		return (EstadosForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoasForm JsonToBean(PessoasForm bean, JSONObject json)throws JSONException {
		return (PessoasForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaIgrejaForm JsonToBean(PessoaIgrejaForm bean, JSONObject json)throws JSONException {
		return (PessoaIgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public MembroForm JsonToBean(MembroForm bean, JSONObject json)throws JSONException {
		return (MembroForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public MembroIgrejaForm JsonToBean(MembroIgrejaForm bean, JSONObject json)throws JSONException {
		return (MembroIgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public ObreiroForm JsonToBean(ObreiroForm bean, JSONObject json)throws JSONException {
		return (ObreiroForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PastorForm JsonToBean(PastorForm bean, JSONObject json)throws JSONException {
		return (PastorForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public PessoaCidadForm JsonToBean(PessoaCidadForm bean, JSONObject json)throws JSONException {
		return (PessoaCidadForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaDocumForm JsonToBean(PessoaDocumForm bean, JSONObject json)throws JSONException {
		return (PessoaDocumForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaContForm JsonToBean(PessoaContForm bean, JSONObject json)throws JSONException {
		return (PessoaContForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaEnderForm JsonToBean(PessoaEnderForm bean, JSONObject json)throws JSONException {
		return (PessoaEnderForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaAtuaForm JsonToBean(PessoaAtuaForm bean, JSONObject json)throws JSONException {
		return (PessoaAtuaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaFormForm JsonToBean(PessoaFormForm bean, JSONObject json)throws JSONException {
		return (PessoaFormForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PessoaIdiomaForm JsonToBean(PessoaIdiomaForm bean, JSONObject json)throws JSONException {
		return (PessoaIdiomaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public TestemunhoForm JsonToBean(TestemunhoForm bean, JSONObject json)throws JSONException {
		return (TestemunhoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PreviewForm JsonToBean(PreviewForm bean, JSONObject json)throws JSONException {
		return (PreviewForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PastorCasamForm JsonToBean(PastorCasamForm bean, JSONObject json)throws JSONException {
		return (PastorCasamForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public PastorHistForm JsonToBean(PastorHistForm bean, JSONObject json)throws JSONException {
		return (PastorHistForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PastorConsForm JsonToBean(PastorConsForm bean, JSONObject json)throws JSONException {
		return (PastorConsForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public BispoConsForm JsonToBean(BispoConsForm bean, JSONObject json)throws JSONException {
		return (BispoConsForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public PastorIgrejaForm JsonToBean(PastorIgrejaForm bean, JSONObject json)throws JSONException {
		return (PastorIgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public FilhoPastorForm JsonToBean(FilhoPastorForm bean, JSONObject json)throws JSONException {
		return (FilhoPastorForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public PerfilForm JsonToBean(PerfilForm bean, JSONObject json)throws JSONException {
		return (PerfilForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PerfilModuloForm JsonToBean(PerfilModuloForm bean, JSONObject json)throws JSONException {
		return (PerfilModuloForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public UsuarioSGForm JsonToBean(UsuarioSGForm bean, JSONObject json)throws JSONException {
		return (UsuarioSGForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public UsuarioPerfilForm JsonToBean(UsuarioPerfilForm bean, JSONObject json)throws JSONException {
		return (UsuarioPerfilForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public ObreiroIgrejaForm JsonToBean(ObreiroIgrejaForm bean, JSONObject json)throws JSONException {
		return (ObreiroIgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
	public IgrejaForm JsonToBean(IgrejaForm bean, JSONObject json)throws JSONException {
		return (IgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public IgrejaCaractForm JsonToBean(IgrejaCaractForm bean, JSONObject json)throws JSONException {
		return (IgrejaCaractForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
  	
	public IgrejaContForm JsonToBean(IgrejaContForm bean, JSONObject json)throws JSONException {
		return (IgrejaContForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public IgrejaEnderForm JsonToBean(IgrejaEnderForm bean, JSONObject json)throws JSONException {
		return (IgrejaEnderForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public IgrejaHistForm JsonToBean(IgrejaHistForm bean, JSONObject json)throws JSONException {
		return (IgrejaHistForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
    
	public IgrejaDocumForm JsonToBean(IgrejaDocumForm bean, JSONObject json)throws JSONException {
		return (IgrejaDocumForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public IgrejaFotoForm JsonToBean(IgrejaFotoForm bean, JSONObject json)throws JSONException {
		// Uses the case-keeping copy, so string fields keep their case (accents are still
		// removed), and a conversion error returns the partly filled bean instead of throwing.
		return (IgrejaFotoForm)loopJsonObjetoSensitiveCase(bean,json);
    }//Fim do JsonToBean
    
	public PessoaAnexoForm JsonToBean(PessoaAnexoForm bean, JSONObject json)throws JSONException {
		return (PessoaAnexoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public IgrejaAnexoForm JsonToBean(IgrejaAnexoForm bean, JSONObject json)throws JSONException {
		return (IgrejaAnexoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public IgrejaVideoForm JsonToBean(IgrejaVideoForm bean, JSONObject json)throws JSONException {
		// Same case-keeping copy as the photo bean.
		return (IgrejaVideoForm)loopJsonObjetoSensitiveCase(bean,json);
    }//Fim do JsonToBean

	public SexoPessoaForm JsonToBean(SexoPessoaForm bean, JSONObject json)throws JSONException {
		return (SexoPessoaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public TipoMembroForm JsonToBean(TipoMembroForm bean, JSONObject json)throws JSONException {
		return (TipoMembroForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public MembroPosicaoForm JsonToBean(MembroPosicaoForm bean, JSONObject json)throws JSONException {
		return (MembroPosicaoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public MembroCondForm JsonToBean(MembroCondForm bean, JSONObject json)throws JSONException {
		return (MembroCondForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public TipoObreiroForm JsonToBean(TipoObreiroForm bean, JSONObject json)throws JSONException {
		return (TipoObreiroForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public ObreiroPosicaoForm JsonToBean(ObreiroPosicaoForm bean, JSONObject json)throws JSONException {
		return (ObreiroPosicaoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public ObreiroCondForm JsonToBean(ObreiroCondForm bean, JSONObject json)throws JSONException {
		return (ObreiroCondForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public TipoPastorForm JsonToBean(TipoPastorForm bean, JSONObject json)throws JSONException {
		return (TipoPastorForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public PastorPosicaoForm JsonToBean(PastorPosicaoForm bean, JSONObject json)throws JSONException {
		return (PastorPosicaoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public PastorCondForm JsonToBean(PastorCondForm bean, JSONObject json)throws JSONException {
		return (PastorCondForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public SituaIgrejaForm JsonToBean(SituaIgrejaForm bean, JSONObject json)throws JSONException {
		return (SituaIgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean

	public TipoIgrejaForm JsonToBean(TipoIgrejaForm bean, JSONObject json)throws JSONException {
		return (TipoIgrejaForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	public TipoContatoForm JsonToBean(TipoContatoForm bean, JSONObject json)throws JSONException {
		return (TipoContatoForm)loopJsonObjetoUpperCase(bean,json);
    }//Fim do JsonToBean
	
	// Metodo de Loop para montagem do objeto Bean
	public Object loopJsonObjetoUpperCase(Object bean,JSONObject json)throws JSONException {
		// Only fields declared on the bean's own class are considered, not inherited ones; a field
		// is set only when the JSON has a key with exactly its name and a non-blank value, so
		// absent or blank keys leave the bean's current value alone.
		String value; 
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				if (json.has(field.getName())) {
					value = json.getString(field.getName()).toString();
					if (value.trim().length() > 0 && value != null && value != "null") {
							field.setAccessible(true);
							//Verifica o tipo de dado
							if (field.getType().getName().contains("java.lang.Long")) {
								field.set(bean,Long.valueOf(value));
							}
							else if (field.getType().getName().contains("double")) {
									field.set(bean,Double.parseDouble(value));
							}
							else if (field.getType().getName().contains("int")) {
									field.set(bean,Integer.parseInt(value));
							}
							else if (field.getType().getName().contains("java.lang.String")) {
									// Strings lose their accents and, except for cod_language and
									// fields whose names contain mas_docum, are upper-cased, e.g.
									// 'São Paulo' is stored as 'SAO PAULO'.
									if (field.getName().equals("cod_language") || field.getName().contains("mas_docum")){
										field.set(bean,String.valueOf(RemoveAcento(value)));
									}else{
                                       field.set(bean,String.valueOf(RemoveAcento(value).toUpperCase()));
									}	
							}
							else if (field.getType().getName().contains("boolean")) {
									// A boolean is true only for the exact text 'T'; 'true', 't'
									// or 'S' all give false.
									field.set(bean,value.equals("T"));
							}
							else if (field.getType().getName().contains("java.sql.Date")) {
									// Dates must be in yyyy-[m]m-[d]d form; dd/mm/yyyy text fails
									// here and, like any parse error, aborts the rest of the copy.
									field.set(bean,Date.valueOf(value));
							}
					}
				}
				// Access is switched back off for every field, set or not, before moving to the
				// next one.
				field.setAccessible(false);
			}//Fim do for
			return bean;
		} catch (Exception e) {
			System.out.println("Simplifying.loopJsonObjetoUpperCase(): " + e);
			throw new JSONException("Simplifying.loopJsonObjetoUpperCase(): " + e);
		}
}// Fim do loopJsonObjetoUpperCase

	// Metodo de Loop para montagem do objeto Bean
	public Object loopJsonObjetoSensitiveCase(Object bean,JSONObject json)throws JSONException {
		// Mirrors loopJsonObjetoUpperCase except that strings keep their case after accent removal
		// and that failures are printed and the partly filled bean is returned instead of an
		// exception.
		String value; 
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				if (json.has(field.getName())) {
					value = json.getString(field.getName()).toString();
					if (value.trim().length() > 0 && value != null && value != "null") {
							field.setAccessible(true);
							//Verifica o tipo de dado
							if (field.getType().getName().contains("java.lang.Long")) {
								field.set(bean,Long.valueOf(value));
							}
							else if (field.getType().getName().contains("double")) {
									field.set(bean,Double.parseDouble(value));
							}
							else if (field.getType().getName().contains("int")) {
									field.set(bean,Integer.parseInt(value));
							}
							else if (field.getType().getName().contains("java.lang.String")) {
									field.set(bean,String.valueOf(RemoveAcento(value)));
							}
							else if (field.getType().getName().contains("boolean")) {
									field.set(bean,value.equals("T"));
							}
							else if (field.getType().getName().contains("java.sql.Date")) {
									field.set(bean,Date.valueOf(value));
							}
					}
				}
				field.setAccessible(false);
			}//Fim do for
			return bean;
		} catch (Exception e) {
			System.out.println("Simplifying.loopJsonObjetoSensitiveCase(): " + e);
			return bean;
		}
}// Fim do loopJsonObjetoSensitiveCase
	
public JSONObject validaDataPastor(JSONObject dordaRen ) throws JSONException{
	// Results go into j: errorCode '120' as a string with a message in errorDesc, or '0' when
	// nothing was recorded; missing structure returns at once, while the pastor's date-order
	// checks only record and carry on, so a later failure overwrites errorDesc and only the last
	// message survives.
	JSONObject j = new JSONObject();
	JSONObject jsonData = new JSONObject();
	JSONObject jsonDataEsposa = new JSONObject();
	JSONObject jPastor = new JSONObject();
	JSONObject jesposa = new JSONObject();
	JSONObject jPessoa = new JSONObject();
	JSONArray jFilhos = new JSONArray();
	
	if (dordaRen.isNull("pastor")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe o json pastor");
		return j;
	}
	if (dordaRen.isNull("pastorIgreja")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pastor chave valor 'pastorIgreja' ");
		return j;
	}
	
	jPastor = (JSONObject)dordaRen.get("pastor");
	if (jPastor.isNull("dadosEspirituaisPastor")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pastor chave valor 'dadosEspirituaisPastor' ");
		return j;
	}  
	// The pastor's dates are gathered into jsonData so that one combined test can see whether any
	// is missing; get throws JSONException when a key is absent, so keys read without a prior
	// isNull test, such as dt_ini_obra here, surface as exceptions instead of a 120 code.
	jsonData.put("dt_ini_obra",jPastor.getJSONObject("dadosEspirituaisPastor").get("dt_ini_obra"));
	if (jPastor.isNull("dadosEspirituaisObreiro")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pastor chave valor 'dadosEspirituaisObreiro' ");
		return j;
	}  
	if (jPastor.getJSONObject("dadosEspirituaisObreiro").isNull("dat_ini_obra")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe nos 'dadosEspirituaisObreiro' chave valor 'dat_ini_obra' ");
		return j;
	}  
	jsonData.put("dat_ini_obra",jPastor.getJSONObject("dadosEspirituaisObreiro").get("dat_ini_obra"));
	if (jPastor.isNull("dadosEspirituaisMembro")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pastor chave valor 'dadosEspirituaisMembro' ");
		return j;
	}  
     
	jsonData.put("dt_batismo", jPastor.getJSONObject("dadosEspirituaisMembro").get("dt_batismo"));
	
	if (jPastor.isNull("pessoa")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pastor chave valor 'pessoa' ");
		return j;
	}
	jPessoa = (JSONObject)jPastor.get("pessoa");
	if (jPessoa.isNull("documentos")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pessoa chave valor 'documentos' ");
		return j;
	}
	if (jPessoa.isNull("dados")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: nao existe no json pessoa chave valor 'dados' ");
		return j;
	}
	// A missing birth date records an error but does not return; the combined date test below then
	// overwrites it with the mandatory-dates message.
	if (jPessoa.getJSONObject("dados").isNull("dt_nascimento")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: Data de nascimento e necessaria para gerar o codigo");
	} else{
		jsonData.put("dt_nascimento",jPessoa.getJSONObject("dados").getString("dt_nascimento"));
	}
	
	if (jPessoa.getJSONObject("dados").isNull("nome_mae")){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: Nome da mae e necessario, informar !");
		return j;
	}
	
	// A JSON null stored in jsonData counts as missing here, as isNull treats it so.
	if ( jsonData.isNull("dat_ini_obra") || 
		 jsonData.isNull("dt_ini_obra") || 
		 jsonData.isNull("dt_nascimento") || 
		 jsonData.isNull("dt_batismo") ){
		j.put("errorCode","120");
		j.put("errorDesc", "Erro: Datas espirituais pastor sao obrigatorias , informar !");
	}else{
		 
			 
			// The dates must run in order: birth not after today, birth not after baptism, baptism
			// not after dat_ini_obra from the worker data, and dat_ini_obra not after dt_ini_obra
			// from the pastor data; equal dates pass because after() is strict.
			GregorianCalendar hj = new GregorianCalendar();
	        if (Date.valueOf(jsonData.get("dt_nascimento").toString()).after(hj.getTime())){
	        	System.out.println(" Data de Nascimento e maior que hoje , favor verificar");
	        	j.put("errorCode","120");
				j.put("errorDesc", "Erro: Data de Nascimento e maior que hoje , favor verificar ");
	        }
	        if (Date.valueOf(jsonData.get("dt_nascimento").toString()).after( Date.valueOf(jsonData.get("dt_batismo").toString()))){
	        	System.out.println("Data de Batismo e maior a Data de Nascimento , favor verificar");
	        	j.put("errorCode","120");
				j.put("errorDesc", "Erro: Data de Batismo e maior a Data de Nascimento , favor verificar ");
	        }
	        if (Date.valueOf(jsonData.get("dt_batismo").toString()).after( Date.valueOf(jsonData.get("dat_ini_obra").toString()))){
	        	System.out.println("Data de Batismo e maior a Data de incio de obreiro , favor verificar");
	        	j.put("errorCode","120");
				j.put("errorDesc", "Erro: Data de Batismo e maior a Data de incio de obreiro , favor verificar ");
	        }
	        if (Date.valueOf(jsonData.get("dat_ini_obra").toString()).after( Date.valueOf(jsonData.get("dt_ini_obra").toString()))){
	        	System.out.println("Data de incio de Obreiro e maior inicio da obra ,favor verificar");
	        	j.put("errorCode","120");
				j.put("errorDesc", "Erro: Data de incio de Obreiro a maior inicio da obra ,favor verificar");
	        }
	
	   }	
	
	
	 // Spouse data is examined only when cod_estado_civil in the pastor's dados is 2, and getInt
	 // throws if that key is missing; in every other case, and when 'esposa' is absent, the
	 // 'esposa' key is removed from the caller's object, so the input is changed in place.
	 if (jPessoa.getJSONObject("dados").getInt("cod_estado_civil") == 2){
			if (!dordaRen.isNull("esposa")){
			    // From here on every spouse problem ends the method with its message, unlike the
			    // pastor's date checks, which keep going.
			    jesposa = (JSONObject)dordaRen.get("esposa");
			    if (jesposa.isNull("dadosEsposa")){
					 j.put("errorCode","120");
					 j.put("errorDesc", "Erro: nao existe no json ESPOSA chave valor 'dadosEspirituaisPastor' ");
					 return j;
				 }  
			    if (jesposa.isNull("dadosEspirituaisObreiro")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json ESPOSA chave valor 'dadosEspirituaisObreiro' ");
					return j;
				 }  
				if (jesposa.getJSONObject("dadosEspirituaisObreiro").isNull("dat_ini_obra")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe nos 'dadosEspirituaisObreiro' esposa chave valor 'dat_ini_obra' ");
					return j;
				}  
				// The spouse's dates are gathered into jsonDataEsposa the same way the pastor's go
				// into jsonData.
				jsonDataEsposa.put("dat_ini_obra",jesposa.getJSONObject("dadosEspirituaisObreiro").get("dat_ini_obra"));
				 if (jesposa.isNull("dadosEspirituaisMembro")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json ESPOSA chave valor 'dadosEspirituaisMembro' ");
					return j;
				 }
				jsonDataEsposa.put("dt_batismo",jesposa.getJSONObject("dadosEspirituaisMembro").get("dt_batismo"));
				 
				if (jesposa.isNull("pessoa")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json ESPOSA chave valor 'pessoa' ");
					return j;
				}
				// jPessoa is reused for the spouse's pessoa; the pastor's own birth date stays
				// reachable through jsonData and is used below for the children.
				jPessoa = (JSONObject)jesposa.get("pessoa");
				if (jPessoa.isNull("documentos")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json pessoa da ESPOSA a chave valor 'documentos' ");
					return j;
				}
				if (jPessoa.isNull("cidadania")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json pessoa da ESPOSA a chave valor 'cidadania' ");
					return j;
				}
				if (jPessoa.isNull("contatos")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json pessoa da ESPOSA a chave valor 'contatos' ");
					return j;
				}
				if (jPessoa.isNull("dados")){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: nao existe no json pessoa da ESPOSA a chave valor 'dados' ");
				}else{
					jsonDataEsposa.put("dt_nascimento", jPessoa.getJSONObject("dados").getString("dt_nascimento"));
				}
								
				// A spouse without dados records an error above, and because dt_nascimento is then
				// missing, this test returns with the mandatory-dates message in its place.
				if ( jsonDataEsposa.isNull("dat_ini_obra") || 
					 jsonDataEsposa.isNull("dt_nascimento") || 
					 jsonDataEsposa.isNull("dt_batismo") ){
					j.put("errorCode","120");
					j.put("errorDesc", "Erro: Datas espirituais da ESPOSA sao obrigatorias , informar !");
					return j;
				}
				
				GregorianCalendar hj = new GregorianCalendar();
				// The spouse's birth, baptism and worker-start dates are checked in the same order
				// as the pastor's.
				if (Date.valueOf(jsonDataEsposa.get("dt_nascimento").toString()).after(hj.getTime())){
					 System.out.println(" Data de Nascimento da ESPOSA e maior que hoje , favor verificar");
				     j.put("errorCode","120");
					 j.put("errorDesc", "Erro: Data de Nascimento da ESPOSA e maior que hoje , favor verificar ");
				     return j;
				}
				
				if (Date.valueOf(jsonDataEsposa.get("dt_nascimento").toString()).after( Date.valueOf(jsonDataEsposa.get("dt_batismo").toString()))){
				     	System.out.println("Data de Batismo da ESPOSA e maior a Data de Nascimento , favor verificar");
				     	j.put("errorCode","120");
						j.put("errorDesc", "Erro: Data de Batismo da ESPOSA e maior a Data de Nascimento , favor verificar ");
						return j;
			    }
				
				if (Date.valueOf(jsonDataEsposa.get("dt_batismo").toString()).after( Date.valueOf(jsonDataEsposa.get("dat_ini_obra").toString()))){
				     	System.out.println("Data de Batismo da ESPOSA e maior a Data de incio de obreiro , favor verificar");
				     	j.put("errorCode","120");
						j.put("errorDesc", "Erro: Data de Batismo da ESPOSA e maior a Data de incio de obreiro , favor verificar ");
				     return j;
				}
				
				if (Date.valueOf(jsonDataEsposa.get("dat_ini_obra").toString()).after( Date.valueOf(jsonDataEsposa.get("dat_ini_obra").toString()))){
				     	System.out.println("Data de incio de obreiro da ESPOSA e maior inicio da obra ,favor verificar");
				     	j.put("errorCode","120");
						j.put("errorDesc", "Erro: Data de incio de obreiro da ESPOSA e maior inicio da obra ,favor verificar");
				     return j;
				}
				
				//Validacao de idade do filho
				if (!dordaRen.isNull("filhos")) {
					     //Itera sobre a lista de 'filhos' verifica se a data de nascimetno do filho e maior que a 
					    // data de nascimento do pai
					      jFilhos = (JSONArray)dordaRen.get("filhos");
					      // Children are checked only inside this spouse branch, so when the
					      // spouse branch is not taken 'filhos' is not examined; every entry must
					      // be an object holding dat_nascimento, or get throws.
					      for (int i = 0; i < jFilhos.length(); i++) {
							GregorianCalendar hj1 = new GregorianCalendar();
							JSONObject filhojson = (JSONObject)jFilhos.get(i);
							 // Each child's birth date must not be after today and not before the
							 // pastor's dt_nascimento; a child born on the same day as the pastor
							 // passes.
							 if (Date.valueOf(filhojson.get("dat_nascimento").toString()).after(hj1.getTime())){
						        	System.out.println(" Data de Nascimento do filho e maior que hoje , favor verificar");
						        	j.put("errorCode","120");
									j.put("errorDesc", "Erro: Data de Nascimento do filho e maior que hoje , favor verificar ");
									return j;
						        }
							 if (Date.valueOf(filhojson.get("dat_nascimento").toString()).before( Date.valueOf(jsonData.get("dt_nascimento").toString()))){
						        	System.out.println("Data de nascimento do filho e maior a Data de Nascimento do pai , favor verificar");
						        	j.put("errorCode","120");
									j.put("errorDesc", "Erro: Data de nascimento do filho e maior a Data de Nascimento do pai , favor verificar");
									return j;
						        }
							
						}; 
					} else{
						System.out.println("Nao tem filhos");
					}
			} else{
				System.out.println("Nao tem esposa");
				dordaRen.remove("esposa");
			}
	 }else{
		System.out.println("Nao tem esposa");
		dordaRen.remove("esposa");
	 }
	 // '0' is written only when no check recorded an error.
	 if (j.isNull("errorCode")){
			j.put("errorCode","0");
	 }
	  return j;	  
   }


public JSONObject validaDataPessoa(JSONObject dordaRen ) throws JSONException{
	// Uses the same errorCode and errorDesc keys as validaDataPastor, but failure codes here are
	// the integer 120 while success is the string '0', so callers must allow for both types.
	JSONObject j = new JSONObject();
	JSONObject jsonData = new JSONObject();
	JSONObject jPessoa = new JSONObject();
	if (dordaRen.isNull("pessoa")){
		j.put("errorCode",120);
		j.put("errorDesc", "Erro: nao existe o json pessoa");
		return j;
	}
	jPessoa = (JSONObject)dordaRen.get("pessoa");
	if (jPessoa.isNull("documentos")){
		j.put("errorCode",120);
		j.put("errorDesc", "Erro: nao existe no json pessoa chave valor 'documentos' ");
		return j;
	}
	if (jPessoa.isNull("dados")){
		j.put("errorCode",120);
		j.put("errorDesc", "Erro: nao existe no json pessoa chave valor 'dados' ");
		return j;
	}
	
	// An absent, null or empty name records an error without returning; a later check may
	// overwrite its message.
	if (jPessoa.getJSONObject("dados").isNull("nome") || 
		jPessoa.getJSONObject("dados").getString("nome").isEmpty()){
		
		j.put("errorCode",120);
		j.put("errorDesc", "Erro: Nome e necessario para gerar o codigo");
	}
	if (jPessoa.getJSONObject("dados").isNull("dt_nascimento")){
		j.put("errorCode",120);
		j.put("errorDesc", "Erro: Data de nascimento e necessaria para gerar o codigo");
	} else{
		jsonData.put("dt_nascimento",jPessoa.getJSONObject("dados").getString("dt_nascimento"));
	}
	
	if (jPessoa.getJSONObject("dados").isNull("nome_mae")){
		j.put("errorCode",120);
		j.put("errorDesc", "Erro: Nome da mae e necessario, informar !");
		return j;
	}
	 // The future-birth test and the '0' success code sit inside this block, so when dt_nascimento
	 // is missing errorCode is already 120 and no success code is added.
	 if ( !jsonData.isNull("dt_nascimento") ) {
    	 
		 GregorianCalendar hj = new GregorianCalendar();
	     if (Date.valueOf(jsonData.get("dt_nascimento").toString()).after(hj.getTime())){
	        	System.out.println(" Data de Nascimento e maior que hoje , favor verificar");
	        	j.put("errorCode",120);
				j.put("errorDesc", "Erro: Data de Nascimento e maior que hoje , favor verificar ");
	     }
	     if (j.isNull("errorCode")){
				j.put("errorCode","0");
	     }
	  }
	  
	  return j;	  
   }

// Verifica se o nome contem uma letra isolada entre espacos (abreviacao)
public Boolean verficaNomeAbreviado(String nome)throws JSONException{
	// Looks for a space, one non-space character and another space, i.e. a lone letter as in 'Abc
	// D Efg', where i=3 gives c=' ', c1='D', c2=' ' and returns true; Character.isSpaceChar counts
	// Unicode space separators but not tabs, an empty name returns false, and null throws.
	Boolean flag = false;
    int n = nome.length();
    for (int i = 0; i < n; i++) {
    	      char c = nome.charAt(i);
    	      char c1, c2;
    	      // For the last two positions c1 and c2 are set to c itself, which can never be
    	      // space, non-space and space at once, so a letter at the very end, as in 'Abc D',
    	      // does not count.
    	      if(i != n-2 && i != n-1) {
    	    	  c1 = nome.charAt(i + 1);  
    	          c2 = nome.charAt(i + 2);
    	      }else{
    	    	  c1 = nome.charAt(i);
    	          c2 = nome.charAt(i);
    	      }
    	      if((Character.isSpaceChar(c)) && !(Character.isSpaceChar(c1)) && 
    	             (Character.isSpaceChar(c2))) {
    	    	flag = true;
    	    	return flag;
    	      }
    }
    return flag;
}

/**
 * Each overload hands its bean to loopBeanObjeto and returns the resulting JSON object.
 */
public JSONObject BeantoJson(PaisesForm pais){
	 return  loopBeanObjeto(pais);
}

public JSONObject BeantoJson(EstadosForm estado){
	 return  loopBeanObjeto(estado);
}

public JSONObject BeantoJson(AreaForm area){
	 return  loopBeanObjeto(area);
}

public JSONObject BeantoJson(RegiaoForm regiao){
	 return  loopBeanObjeto(regiao);
}

public JSONObject BeantoJson(PastorCondForm pastorCondForm){
	 return  loopBeanObjeto(pastorCondForm);
}

public JSONObject BeantoJson(PastorPosicaoForm pastorPosicaoForm){
	 return  loopBeanObjeto(pastorPosicaoForm);
}

public JSONObject BeantoJson(TipoPastorForm tipoPastorForm){
	 return  loopBeanObjeto(tipoPastorForm);
}

public JSONObject BeantoJson(MembroCondForm membroCondForm ){
	 return  loopBeanObjeto(membroCondForm);
}

public JSONObject BeantoJson(MembroPosicaoForm membroPosicao){
	 return  loopBeanObjeto(membroPosicao);
}

public JSONObject BeantoJson(TipoMembroForm tipoMembro){
	 return  loopBeanObjeto(tipoMembro);
}

public JSONObject BeantoJson(ObreiroCondForm obreiroCond){
	 return  loopBeanObjeto(obreiroCond);
}

public JSONObject BeantoJson(ObreiroPosicaoForm posicaoObreiro){
	 return  loopBeanObjeto(posicaoObreiro);
}

public JSONObject BeantoJson(TipoObreiroForm tipoObreiro){
	 return  loopBeanObjeto(tipoObreiro);
}


public JSONObject BeantoJson(ObreiroIgrejaForm obreiroIgreja){
	 return  loopBeanObjeto(obreiroIgreja);
}

public JSONObject BeantoJson(MembroIgrejaForm membroIgreja){
	 return  loopBeanObjeto(membroIgreja);
}

public JSONObject BeantoJson(PastorIgrejaForm pastorIgreja){
	 return  loopBeanObjeto(pastorIgreja);
}

public JSONObject BeantoJson(TipoLocalForm tipoLocal){
	 return  loopBeanObjeto(tipoLocal);
}

public JSONObject BeantoJson(SituaIgrejaForm situacao){
	 return  loopBeanObjeto(situacao);
}

public JSONObject BeantoJson(TipoIgrejaForm tipoIgreja){
	 return  loopBeanObjeto(tipoIgreja);
}

public JSONObject BeantoJson(CidadesForm cidades){
	 return  loopBeanObjeto(cidades);
}
 
public JSONObject loopBeanObjeto(Object bean) {
	// Copies every field declared on the bean's own class into a JSON object under the field's
	// name, skipping serialVersionUID, acao and cod_modulo; inherited fields are not seen.
	JSONObject json = new JSONObject();
	String name = "";
	Field datafield;
	try {
		Field[] field = bean.getClass().getDeclaredFields();
		for (int i = 0; i < field.length; i++) {
			name = field[i].getName();
			if (!name.equals("serialVersionUID") && !name.equals("acao") && !name.equals("cod_modulo")){
				datafield = bean.getClass().getDeclaredField(name);
				datafield.setAccessible(true);
				// JSONObject.put with a null value removes the key, so null fields are absent from
				// the result instead of appearing as JSON null.
				json.put(name.toString(),(datafield.get(bean)));
			}
		}
		return json;
	} catch (Exception e) {
		// Any reflection error is printed and the object built so far is returned.
		System.out.println("Simplifying.loopBeanObjeto()" + e);
		return json;
	}
	
}	

	
}
