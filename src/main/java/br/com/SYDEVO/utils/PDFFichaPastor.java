/*
 * Builds A4 PDF record sheets with iText and writes each one to a temporary file whose absolute
 * path is returned inside a JSON result. createPDF loads a pastor's record through PastorDAO after
 * resolving the caller's permissions on the pastor module. createPDFPessoa lays out one person
 * from a JSON object whose values arrive already formatted as text. Both call setup first, which
 * reads the Tomcat conf file and fills the photo folder, empty-photo image and logo fields that
 * every later image lookup depends on. The instance fields are overwritten on each call, so
 * concurrent calls on one instance would share them.
 */
package br.com.SYDEVO.utils;

import br.com.SYDEVO.form.MailForm;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.dordaRen.Pastor.Interface.PastorPermissao;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorDAO;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFFichaPastor {
	
	/**
	 * Reassigned on every PDF call to the newly created temporary file; its absolute path is what
	 * the result reports under pdfFile.
	 */
	private File pdfFile = null;
	/**
	 * Image used wherever a person's own photo file does not exist, read by setup from the
	 * file.image.photo.empty property.
	 */
	private File photoEmpty = null;
	/**
	 * Base folder where photo files are looked up by name; createPDFPessoa also requires the
	 * resolved photo to stay inside it.
	 */
	private File photoFolder = null;
	/**
	 * Logo drawn in the top-left cell of both sheets, taken from the file.image.logo.iurd
	 * property.
	 */
	private File logoIURD = null;
	/**
	 * Loaded fresh by each setup call; only the four file and folder entries are read from it in
	 * this class.
	 */
	private Properties properties = null;
	/**
	 * Built as a newline-separated list of the pastor's languages and reset to empty before each
	 * build, so nothing carries over between calls.
	 */
	private String idiomasPastor;
	private String cursoPastor;
	/**
	 * Hold the spouse's course and language lists, each reset to empty before it is rebuilt in
	 * createPDF.
	 */
	private String igrejasTrabalhouPastor = "";
	private String cursoEsposa = "";
	private String idiomasEsposa = "";
	/**
	 * During the createPDFPessoa loops these hold only the entry being drawn, each iteration
	 * overwriting the previous one.
	 */
	private String cursoPessoa = "";
	private String atuacaoPessoa = "";
	/**
	 * Holds the current two-element language entry while the IdiomaPessoa loop draws it.
	 */
	private JSONArray idiomasPessoa = null;
	private String cidadaniaPessoa = "";
	private String documentosPessoa = "";
	/**
	 * The address and spiritual-data sections are drawn only when their flag ends up true; each
	 * flag is reset to false before its keys are checked.
	 */
	private boolean enderecoPessoaMostra = false; 
	private JSONObject enderecoPessoa = null;
	private boolean dadosFielMostra = false;
	private JSONObject dadosFiel = null;		
	
	/**
	 * Setup.
	 *
	 * @return JSONObject
	 * @throws Throwable excepcion
	 */
	private JSONObject setup() throws Throwable {
		// Always returns this empty object, and callers replace their own result with it before
		// adding errorCode and the other keys.
		JSONObject retVal 	= new JSONObject();
		System.out.println("Chamou o SETUP()");
		File tomcatPath 	= null;
		File configPath 	= null;
		File pdfConfPath	= null;
		FileReader confReader = null;
		try {			
			// catalina.home must be set: otherwise getProperty yields null, new File(null) throws
			// NullPointerException, and the calling method reports errorCode 1.
			tomcatPath  = new File(System.getProperty("catalina.home"));
			// File(parent, child) places the slash-prefixed child under the parent, so the path
			// read is <catalina.home>/conf/sgiurdv2_pdf.conf.
			configPath  = new File(tomcatPath, "/conf");
			pdfConfPath = new File(configPath, "/sgiurdv2_pdf.conf");
			
			// Checked before opening so that the message names the full absolute path that was
			// expected.
			if( !pdfConfPath.exists() )
				throw new FileNotFoundException("Arquivo de configuracao ["+ pdfConfPath.getAbsolutePath() +"] nao encontrado");
			
			confReader = new FileReader(pdfConfPath);
			properties = new Properties();
			properties.load(confReader);
			
			// Each of these three properties must exist; a missing one stops setup with a
			// NullPointerException whose message names the property.
			if( properties.getProperty("folder.tmp") == null )
				throw new NullPointerException("Propriedade [folder.tmp] nao encontrada");
			
			if( properties.getProperty("folder.photo") == null )
				throw new NullPointerException("Propriedade [folder.photo] nao encontrada");
			
			if( properties.getProperty("file.image.photo.empty") == null )
				throw new NullPointerException("Propriedade [file.image.photo.empty] nao encontrada");
			
			// The file fields are assigned only after every check has passed, so a failed setup
			// leaves the values from any earlier call in place.
			photoFolder = new File(properties.getProperty("folder.photo"));
			photoEmpty = new File(properties.getProperty("file.image.photo.empty"));
			logoIURD = new File(properties.getProperty("file.image.logo.iurd"));
			
		} finally {
			try {
				// This close also runs when the existence check threw before the reader was
				// created; closing the null reader then fails, and the empty catch swallows that,
				// so the original exception is what reaches the caller.
				confReader.close();
			} catch(Throwable e) {}
		}
		return retVal;
	}
	
	/**
	 * Verifica se o arquivo esta dentro da pasta informada.
	 *
	 * @param pasta pasta base
	 * @param arquivo arquivo
	 * @return boolean
	 * @throws IOException excepcion
	 */
	private static boolean dentroDaPasta(File pasta, File arquivo) throws IOException {
		// Canonical paths resolve '.' and '..' segments, and symbolic links where the platform
		// supports them, so a file is judged by where it really points. Example: folder
		// /data/fotos and file /data/fotos/../x.jpg become /data/fotos and /data/x.jpg, and the
		// result is false.
		String base = pasta.getCanonicalPath();
		// The separator is appended so that a sibling folder with a longer name does not pass.
		// Example: /data/fotos2/a.jpg starts with /data/fotos but not with /data/fotos/. The
		// folder itself also fails the test, since its path lacks the trailing separator.
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return arquivo.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * metodo utilizado para por a primeira letra em maisculo de uma String
	 * 
	 * @param s 
	 */
	public static String capitalizeFirstLetters(String s){
		
	      // Each replacement keeps the string length unchanged, so the loop indexes stay valid.
	      // Trace for "e-mail": at i=0 the first letter becomes "E-mail"; at i=1 '-' is not a
	      // letter or digit, so the 'm' after it is raised, giving "E-Mail". An empty string skips
	      // the loop and is returned as is.
	      for (int i = 0; i < s.length(); i++){
	    	  
	         // Runs once, on the first pass; the same pass then also tests character 0, so a
	         // leading space or symbol still raises the character after it.
	         if (i == 0)
	         {
	            s = String.format("%s%s", 
	               Character.toUpperCase(s.charAt(0)), 
		           s.substring(1));
	         }
	         // The i + 1 bound stops a trailing separator from indexing past the end; when i + 2
	         // equals the length, substring(i + 2) is just "".
	         if (!Character.isLetterOrDigit(s.charAt(i)) &&
	            i + 1 < s.length()){
	            s = String.format("%s%s%s", 
	               s.subSequence(0, i + 1), 
	               Character.toUpperCase(s.charAt(i + 1)), 
	               s.substring(i + 2));
	         }
	      }
	      return s;
	      
	}
	
	/**
	 * Cria por PDF por MailForm com os dados do pastor
	 * 
	 * @param mailForm MailForm
	 * @param conn Connection
	 * @return JSONObject 
	 * @throws SQLException excepcion
	 * @throws Exception excepcion
	 */
	public JSONObject createPDF(MailForm mailForm, Connection conn) throws SQLException, Exception{
		
		// Copies the person, language and user codes from the mail form onto the form that
		// selecionarPastor reads.
		PastorForm pastorForm = new PastorForm();
		pastorForm.setCod_pessoa(mailForm.getCod_pessoa());
		pastorForm.setCod_language(mailForm.getCod_language());
		pastorForm.setCod_usuario(mailForm.getCod_usuario());
		// mail.do nao passa pelo PermissaoFilter: a ficha leva as permissoes do usuario no modulo pastor (4)
		UsuarioSGForm usuario = new UsuarioSGForm();
		usuario.setCod_usuario(mailForm.getCod_usuario());
		usuario.setCod_language(mailForm.getCod_language());
		usuario.setCod_modulo(Config.COD_MODULO_PASTOR);
		// The permission result is computed for this user and module, converted to its string form
		// and carried on the form into the DAO call.
		pastorForm.setPermissao(new PastorPermissao().verificarPermissao(usuario, conn).toString());
		
		// Everything below depends on this object: its errorCode picks between building the sheet
		// and the denial result, and its pastor, pastorIgreja, esposa and filhos entries feed the
		// layout.
		JSONObject pdfData = new PastorDAO(conn).selecionarPastor(pastorForm);
		
		JSONObject retVal 		= new JSONObject();
		Simplifying s 			= new Simplifying();
		
		// This read sits outside the try, so a missing errorCode throws out of the method instead
		// of becoming errorCode 1. Any value other than "0" is reported as the permission denial,
		// whatever its cause.
		if (pdfData.getString("errorCode").equals("0")){	
			JSONArray jArray 		= null;
			JSONObject filho 		= null;
			Document doc 			= null;
			PdfPTable dadosPastor   = null;
			PdfPTable dadosPastorBottom		 = null;
			OutputStream os 		= null;
			
			File arquivoFotoPastor = null;
			File arquivoFotoEsposa = null;
			
			try {				
				// setup must run before any photo or logo is resolved, because it fills
				// photoFolder, photoEmpty and logoIURD.
				retVal = setup();
				
				/*
				 * SET FONTS 
				 */
				Font fontTitle = new Font();
				// Four fonts, all blue: 10-point bold titles, 7-point bold labels, 6-point values
				// and 7-point contact values.
				fontTitle.setSize(10f);
				fontTitle.setStyle(Font.BOLD);
				fontTitle.setColor(BaseColor.BLUE);
				
				Font fontHead = new Font();
				fontHead.setSize(7f);
				fontHead.setStyle(Font.BOLD);
				fontHead.setColor(BaseColor.BLUE);
				
				Font fontValue = new Font();
				fontValue.setSize(6f);
				fontValue.setColor(BaseColor.BLUE);
				
				Font fontContact = new Font();
				fontContact.setSize(7f);
				fontContact.setColor(BaseColor.BLUE);
				
				// createTempFile places the file in the default temporary directory with a unique
				// name that starts with FichaPastor and ends with .pdf.
				pdfFile = File.createTempFile("FichaPastor", ".pdf");
				// A4 page with 5-point margins on every side.
				doc = new Document(PageSize.A4, 5, 5, 5, 5);
				os = new FileOutputStream(pdfFile.getAbsolutePath());
				// getInstance binds the document to the stream, and open must come before any add,
				// otherwise iText refuses content.
				PdfWriter.getInstance(doc, os);				
				doc.open();				
								
				// The photo is named after the pastor's cod_pessoa: for 1234,
				// photoFolder/1234_normal.jpg is used if it exists, and photoEmpty otherwise.
				File fotoPastor = new File(photoFolder, pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa") + "_normal.jpg");
				
				arquivoFotoPastor = ((fotoPastor.exists()) ? fotoPastor : photoEmpty);
				System.out.println("Imagem Pastor" + pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa") + "_normal.jpg");
				// isNull is true both when esposa is missing and when it holds JSON null; in
				// either case the spouse cell still gets the empty-photo image, so the outer grid
				// keeps one image there.
				if(!pdfData.isNull("esposa")){
					File fotoEsposa = new File(photoFolder, pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa") + "_normal.jpg");
					arquivoFotoEsposa = ((fotoEsposa.exists()) ? fotoEsposa : photoEmpty);
					System.out.println("Imagem Esposa" + pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa") + "_normal.jpg");
				}
				else{
					arquivoFotoEsposa = photoEmpty;
				}
				
				// The images are read here, so a missing or unreadable logo or photo throws and
				// the whole call ends with errorCode 1.
				Image imgLogo = Image.getInstance(logoIURD.getAbsolutePath());
				imgLogo.setScaleToFitLineWhenOverflow(true);
				
				Image imgPastor = Image.getInstance(arquivoFotoPastor.getAbsolutePath());
				imgPastor.setScaleToFitLineWhenOverflow(true);
				
				Image imgEsposa = Image.getInstance(arquivoFotoEsposa.getAbsolutePath());
				imgEsposa.setScaleToFitLineWhenOverflow(true);
				

				//Montagem Geral
				PdfPTable generalTable = new PdfPTable(new float[]{0.20f,0.65f,0.15f});
				// The default cell applies only to content added directly as a Paragraph or Image;
				// cells built as PdfPCell set their own border.
				generalTable.getDefaultCell().setBorder((short)0);
				
				// The true flag scales the logo to the cell width; vertical alignment 6 is iText's
				// Element.ALIGN_BOTTOM.
				PdfPCell cell  = new PdfPCell(imgLogo  ,true);
				cell.setBorder((short) 0);
				cell.setVerticalAlignment((short) 6);
				generalTable.addCell(cell); //Imagem Logo
				
				cell  = new PdfPCell(new Paragraph("\n\n\nFICHA PASTORAL/EPISCOPAL\nIgreja Universal do Reino de Deus" ,fontHead));
				// Horizontal alignment 1 is iText's Element.ALIGN_CENTER.
				cell.setHorizontalAlignment((short) 1);
				cell.setBorder((short) 0);		
				generalTable.addCell(cell); //Título Igreja Universal
				
				cell  = new PdfPCell(imgPastor);
				// With a rowspan of 6, the photo occupies the third column of rows 1 to 6. Rows 2
				// to 6 therefore take two cells each: Matrícula, Cenáculo Atual, Tipo, a blank row
				// and a rule row fill exactly those five rows.
				cell.setRowspan(6);
				cell.setBorder((short)0);
				generalTable.addCell(cell); //Foto
				
				generalTable.addCell(new Paragraph("\nMatrícula:"				,fontHead));
				generalTable.addCell(new Paragraph("\n"+ (pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa")) ,fontValue)); //Matrícula
				
				generalTable.addCell(new Paragraph("Cenáculo Atual:"		,fontHead));
				// pastorIgreja must be present with den_igreja and den_tipo_pastor, otherwise
				// getJSONObject or getString throws and the call ends with errorCode 1.
				generalTable.addCell(new Paragraph( (pdfData.getJSONObject("pastorIgreja").getString("den_igreja")) , fontValue)); //Cenáculo Atual
				
				generalTable.addCell(new Paragraph("Tipo:"					,fontHead));
				generalTable.addCell(new Paragraph( (pdfData.getJSONObject("pastorIgreja").getString("den_tipo_pastor")) + "" , fontValue)); //Tipo
				
				cell  = new PdfPCell(new Paragraph(""));
				cell.setBorder((short) 0);
				cell.setColspan(2);
				generalTable.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(""));
				// Border flag 1 is iText's Rectangle.TOP, so only the top edge of this empty row
				// is drawn, in blue, as a rule under the header.
				cell.setBorder((short)1);
				cell.setColspan(2);
				cell.setBorderColorTop(BaseColor.BLUE);
				generalTable.addCell(cell); //COluna de Baixo da foto
					
								
				//TITULO
				dadosPastor = new PdfPTable(new float[]{0.20f,0.40f,0.20f,0.20f});
				dadosPastor.getDefaultCell().setBorder((short)0);
				
				// Dados Pessoais do Pastor 
				cell  = new PdfPCell(new Paragraph("Dados Pessoais do Pastor\n" 			,fontTitle));
				cell.setColspan(4);
				cell.setBorder((short)0);
				dadosPastor.addCell(cell); 
				
				dadosPastor.addCell(new Paragraph("Nome"	,fontHead));
				cell  = new PdfPCell(new Paragraph((pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("nome")) ,fontValue));
				cell.setColspan(3);
				cell.setBorder((short) 0);
				dadosPastor.addCell(cell); //Nome
				
				dadosPastor.addCell(new Paragraph("Nascimento"	,fontHead));
				// The stored birth date is shown through Simplifying.dataFromJDBC, and the same
				// raw value is passed to calculaIdade for the age cell.
				dadosPastor.addCell(new Paragraph(s.dataFromJDBC(pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("dt_nascimento"))
						,fontValue)); //Data Nascimento
				
				dadosPastor.addCell(new Paragraph("Idade" ,fontHead));
				Integer idadePastor = s.calculaIdade(pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("dt_nascimento"));
				dadosPastor.addCell(new Paragraph((idadePastor.toString()) + " Anos" ,fontValue)); //Idade
				
				dadosPastor.addCell(new Paragraph("Estado Civil" ,fontHead));
				dadosPastor.addCell(new Paragraph(pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("den_estado_civil") , fontValue)); //Estado Civil
				
				dadosPastor.addCell(new Paragraph("Casamento" ,fontHead));
				// The marriage date comes from esposa.dadosEsposa.dt_ini_casamento and is blank
				// when there is no spouse.
				dadosPastor.addCell(new Paragraph( ((pdfData.isNull("esposa")) ? "" : s.dataFromJDBC(pdfData.getJSONObject("esposa").getJSONObject("dadosEsposa").getString("dt_ini_casamento"))), fontValue)); //Casamento
				
				dadosPastor.addCell(new Paragraph("Nacionalidade" ,fontHead));
				// Nationality and place of birth are optional and print as blank when null or
				// missing.
				dadosPastor.addCell(new Paragraph( ((pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").isNull("den_pais")) ? "" : pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("den_pais")) , fontValue)); //Nacionalidade
				
				dadosPastor.addCell(new Paragraph("Naturalidade" ,fontHead));
				dadosPastor.addCell(new Paragraph( ((pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").isNull("den_estado")) ? "" : pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("den_estado"))  , fontValue)); //Naturalidade
				
				// idiomas is required. Each den_idioma is followed by a newline, so Português and
				// Inglês give "Português\nInglês\n", and an empty array gives an empty cell.
				jArray = pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("idiomas");
				idiomasPastor = "";
				for (int i = 0; i < jArray.length(); i ++) {					
					idiomasPastor = idiomasPastor + jArray.getJSONObject(i).getString("den_idioma") + "\n";
				}
				
				dadosPastor.addCell(new Paragraph("Idiomas que Fala" ,fontHead));
				cell  = new PdfPCell(new Paragraph(idiomasPastor ,fontValue));
				cell.setColspan(3);
				cell.setBorder((short) 0);
				dadosPastor.addCell(cell); //Idiomas
				
				// formacao is optional; when present, each den_area_form is appended with a
				// trailing newline.
				cursoPastor = "";
				if(!pdfData.getJSONObject("pastor").getJSONObject("pessoa").isNull("formacao")){
					jArray = pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("formacao");
					for (int i = 0; i < jArray.length(); i ++) {					
						cursoPastor += jArray.getJSONObject(i).getString("den_area_form") + "\n";
					}
				}
				
				dadosPastor.addCell(new Paragraph("Grau de instrução" ,fontHead));
				dadosPastor.addCell(new Paragraph( pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("den_nivel_instr") , fontValue)); //Grau Instrucao
				
				dadosPastor.addCell(new Paragraph("Curso" ,fontHead));
				dadosPastor.addCell(new Paragraph( cursoPastor , fontValue)); //Curso
				
				//DOCUMENTOS
				String PassaportePastor = "";
				String PassaportePastorValid = "";
				jArray = pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("documentos");
				for (int i = 0; i < jArray.length(); i ++) {					
					if ((jArray.getJSONObject(i).getInt("cod_docum")) == 5) {
						PassaportePastor = (jArray.getJSONObject(i).isNull("val_docum1")) ? "" : jArray.getJSONObject(i).getString("val_docum1");
						PassaportePastorValid =  (jArray.getJSONObject(i).isNull("dt_validade")) ? "" : jArray.getJSONObject(i).getString("dt_validade");
					}
				}
								
				dadosPastor.addCell(new Paragraph("Passaporte" ,fontHead));
				dadosPastor.addCell(new Paragraph( PassaportePastor , fontValue)); //PassaportePastor
				dadosPastor.addCell(new Paragraph("Expiração" ,fontHead));
				dadosPastor.addCell(new Paragraph( PassaportePastorValid , fontValue)); //Data Expiracao PassaportePastor
				
				// The four-column table becomes one cell spanning the first two outer columns,
				// leaving the third for the spouse photo that follows.
				cell  = new PdfPCell(dadosPastor);
				generalTable.getDefaultCell().setBorder((short)0);					
				cell.setColspan(2);
				cell.setBorder((short) 0);
				generalTable.addCell(cell); //Tabela de Dados Pessoais do Pastor
					
				generalTable.addCell(imgEsposa);//Imagem Esposa
				
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(4);
				cell.setBorder((short) 0);
				generalTable.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(4);
				cell.setBorder((short)1);
				cell.setBorderColorBottom(BaseColor.BLUE);
				generalTable.addCell(cell); //LINHA COLUNA DE BAIXO DA FOTO
				
				// Six-column bottom grid; the widths 0.13+0.20+0.20+0.13+0.14+0.20 add up to 1.00.
				dadosPastorBottom = new PdfPTable(new float[]{0.13f,0.20f,0.20f,0.13f,0.14f,0.20f});
				dadosPastorBottom.getDefaultCell().setBorder((short)0);
				
				// CONTATOS 
				cell  = new PdfPCell(new Paragraph("Contatos\n" 			,fontTitle));
				cell.setColspan(3);
				cell.setBorder((short)0);
				generalTable.addCell(cell);
				
				if(!pdfData.getJSONObject("pastor").getJSONObject("pessoa").isNull("contatos"))
				{
					//CONTATOS
					jArray = pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("contatos");
					// Each contact takes a one-column label plus a value spanning two, 3 of 6
					// columns, so two contacts share a row. The type text is lowercased and then
					// capitalized: "TELEFONE CELULAR" becomes "Telefone Celular".
					for (int i = 0; i < jArray.length(); i ++) {					
						JSONObject contatoPastor = jArray.getJSONObject(i);
						dadosPastorBottom.addCell(new Paragraph(capitalizeFirstLetters(contatoPastor.getString("den_tip_contato").toLowerCase()) ,fontHead));
						cell  = new PdfPCell(new Paragraph(contatoPastor.getString("val_contato") ,fontContact));
						cell.setColspan(2);
						cell.setBorder((short)0);
						dadosPastorBottom.addCell(cell); //ContatosPastor
					}
				}
				else{
					
					// Without contacts, a blank placeholder spanning four columns is added in
					// their place.
					cell = new PdfPCell(new Paragraph(""));
					cell.setColspan(4);
					cell.setBorder((short)0);
					dadosPastorBottom.addCell(cell);					
				}
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)1);
				cell.setBorderColorBottom(BaseColor.BLUE);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph("Dados Espirituais\n", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Labels span two columns and values one, so each label-and-value pair takes 3
				// columns and two pairs make a 6-column row.
				cell = new PdfPCell(new Paragraph("Data de Conversão", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// dadosEspirituaisMembro must exist; the conversion date is its dt_batismo, shown
				// through dataFromJDBC and blank when null.
				dadosPastorBottom.addCell(new Paragraph( ((pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisMembro").isNull("dt_batismo")) ? "" : s.dataFromJDBC(pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisMembro").getString("dt_batismo"))) ,fontValue)); //DataConversao
				
				cell = new PdfPCell(new Paragraph("Com quem se converteu?", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Shows pastor_batismo when set, and falls back to cod_pastor otherwise, or to an
				// empty text when neither is set.
				dadosPastorBottom.addCell(new Paragraph( ((pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisMembro").isNull("pastor_batismo")) ? pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisMembro").optString("cod_pastor", "") : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisMembro").getString("pastor_batismo")), fontValue)); //Pastor
				
				cell = new PdfPCell(new Paragraph("Foi Obreiro?", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Prints SIM when dadosEspirituaisObreiro has a dat_ini_obra and NÃO otherwise;
				// that object itself must be present.
				dadosPastorBottom.addCell(new Paragraph( ((pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisObreiro").isNull("dat_ini_obra")) ? "NÃO" : "SIM") , fontValue)); //ini obra
				
				cell = new PdfPCell(new Paragraph("Tempo?", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// The time as a worker is always printed as the fixed text "0".
				dadosPastorBottom.addCell(new Paragraph("0", fontValue)); //Tempo
				
				cell = new PdfPCell(new Paragraph("Quem levantou obreiro?", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Prefers the name in nome_pastor_cons_obreiro and falls back to
				// pastor_cons_obreiro, or to an empty text when neither is set.
				cell  = new PdfPCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisObreiro").isNull("nome_pastor_cons_obreiro") ? pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisObreiro").optString("pastor_cons_obreiro", "") : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisObreiro").getString("nome_pastor_cons_obreiro")) ,fontValue)); 
				// The value spans four columns so that, with its two-column label, it fills a
				// whole row.
				cell.setColspan(4);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph("Inicio na obra", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// dadosEspirituaisPastor must exist; its dt_ini_obra is optional and blank when
				// null.
				dadosPastorBottom.addCell(new Paragraph( ((pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").isNull("dt_ini_obra")) ? "" :  s.dataFromJDBC(pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").getString("dt_ini_obra"))) ,fontValue)); //Inicio na Obra
				
				cell = new PdfPCell(new Paragraph("Quem o levantou?", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Prefers pastor_levantou and falls back to pastor_obra, or to an empty text.
				dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").isNull("pastor_levantou") ? pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").optString("pastor_obra", "") : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").getString("pastor_levantou")), fontValue)); //Quem o levantou?
				
				// This block is drawn only when dadosEspirituaisPastorConsagrado is present; its
				// two pairs follow the same 3-column pattern.
				if(!pdfData.getJSONObject("pastor").isNull("dadosEspirituaisPastorConsagrado")){
					cell = new PdfPCell(new Paragraph("Consagrado a Pastor em:", fontHead));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPastorBottom.addCell(cell);
					
					dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").isNull("dt_cons_pastor") ? "" : s.dataFromJDBC(pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").getString("dt_cons_pastor"))), fontValue)); //Dt cons pastor
					
					cell = new PdfPCell(new Paragraph("Quem o consagrou?", fontHead));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPastorBottom.addCell(cell);
					
					// The consecrator is chosen in order: pastor_cons if set, else
					// pastor_cons_pastor, else an empty text.
					dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").isNull("pastor_cons") ? ((pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").isNull("pastor_cons_pastor")) ? "" : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").getString("pastor_cons_pastor") ) : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").getString("pastor_cons")) , fontValue)); //pastor cons
					
				}
				
				
				// Same pattern for a bishop consecration, with pastor_cons_bispo as the second
				// choice for the consecrator.
				if(!pdfData.getJSONObject("pastor").isNull("dadosEspirituaisBispoConsagrado")){
					cell = new PdfPCell(new Paragraph("Consagrado a Bispo em:", fontHead));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPastorBottom.addCell(cell);
					
					dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisBispoConsagrado").isNull("dt_cons_bispo") ? "" : s.dataFromJDBC(pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisBispoConsagrado").getString("dt_cons_bispo"))), fontValue)); //dt cons bispo
					
					cell = new PdfPCell(new Paragraph("Quem o consagrou?", fontHead));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPastorBottom.addCell(cell);
					
					dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisBispoConsagrado").isNull("pastor_cons") ? ((pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisBispoConsagrado").isNull("pastor_cons_bispo")) ? "" : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisBispoConsagrado").getString("pastor_cons_bispo") ) : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisBispoConsagrado").getString("pastor_cons")) , fontValue)); //quem o consagrou
					
				}
				
				cell = new PdfPCell(new Paragraph("Pessoas com quem trabalhou ", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Shows trabalhou_pastor from dadosEspirituaisPastor, blank when null.
				dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").isNull("trabalhou_pastor") ? "" : pdfData.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").getString("trabalhou_pastor")) , fontValue)); //trabalhou pastor
				
				//DADOS PESSOAIS DA ESPOSA
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)1);
				cell.setBorderColorBottom(BaseColor.BLUE);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph("Dados Pessoais da Esposa\n", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph("Nome", fontHead));
				cell.setHorizontalAlignment((short)0);
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Each spouse value is guarded by isNull("esposa"), so a sheet without a spouse
				// still gets blank cells in every slot and keeps the 6-column rows aligned.
				String nomeEsposa = ((pdfData.isNull("esposa")) ? "" : pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("nome"));
				cell = new PdfPCell(new Paragraph(nomeEsposa, fontValue));
				cell.setHorizontalAlignment((short)0);
				cell.setColspan(4);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph("Nascimento", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				String dtNascimento = ((pdfData.isNull("esposa")) ? "" : s.dataFromJDBC(pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("dt_nascimento")));
				dadosPastorBottom.addCell(new Paragraph(dtNascimento, fontValue));
				
				cell = new PdfPCell(new Paragraph("Idade", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				if(!pdfData.isNull("esposa")){
					// calculaIdade is called only when a spouse exists; otherwise an empty cell
					// takes its place.
					Integer idadeEsposa = s.calculaIdade(pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("dt_nascimento"));
					dadosPastorBottom.addCell(new Paragraph((idadeEsposa.toString()) + " Anos" ,fontValue)); //Idade
				}
				else{
					dadosPastorBottom.addCell(new Paragraph("" ,fontValue));
				}
				
				cell = new PdfPCell(new Paragraph("Nacionalidade", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				if(!pdfData.isNull("esposa")){
					dadosPastorBottom.addCell(new Paragraph( pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").isNull("den_pais") ? "" : pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("den_pais") , fontValue));
				}
				else{
					dadosPastorBottom.addCell(new Paragraph( "" , fontValue));
				}
				
				cell = new PdfPCell(new Paragraph("Naturalidade", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				if(!pdfData.isNull("esposa")){
					dadosPastorBottom.addCell(new Paragraph( (pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").isNull("den_estado") ? "" : pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("den_estado")) , fontValue));
				}
				else{
					dadosPastorBottom.addCell(new Paragraph( "" , fontValue));
				}
				

				idiomasEsposa = "";
				if(!pdfData.isNull("esposa")){
					jArray = pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("idiomas");				
					for (int i = 0; i < jArray.length(); i ++) {					
						idiomasEsposa = idiomasEsposa + jArray.getJSONObject(i).getString("den_idioma") + "\n";
					}
				}
				
				cell = new PdfPCell(new Paragraph("Idiomas que fala", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				dadosPastorBottom.addCell(new Paragraph( idiomasEsposa , fontValue));
				
				cursoEsposa = "";
				// The spouse's courses are read only when both the spouse and its formacao array
				// exist.
				if(!pdfData.isNull("esposa") && !pdfData.getJSONObject("esposa").getJSONObject("pessoa").isNull("formacao")){
					jArray = pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("formacao");
					for (int i = 0; i < jArray.length(); i ++) {					
						cursoEsposa += jArray.getJSONObject(i).getString("den_area_form") + "\n";
					}
				}
				
				cell = new PdfPCell(new Paragraph("Cursos", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				dadosPastorBottom.addCell(new Paragraph( cursoEsposa , fontValue));
				
				String PassaporteEsposa = "";
				String PassaporteEsposaValid = "";
				// Same passport rule as for the pastor: the last document with cod_docum 5 wins
				// and its expiry is printed unconverted.
				if(!pdfData.isNull("esposa")){
					jArray = pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("documentos");
					for (int i = 0; i < jArray.length(); i ++) {					
						if ((jArray.getJSONObject(i).getInt("cod_docum")) == 5) {
							PassaporteEsposa = (jArray.getJSONObject(i).isNull("val_docum1")) ? "" : jArray.getJSONObject(i).getString("val_docum1");
							PassaporteEsposaValid =  (jArray.getJSONObject(i).isNull("dt_validade")) ? "" : jArray.getJSONObject(i).getString("dt_validade");
						}
					}
				}
				
				cell = new PdfPCell(new Paragraph("Passaporte", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				dadosPastorBottom.addCell(new Paragraph( PassaporteEsposa , fontValue));
				
				cell = new PdfPCell(new Paragraph("Expiração", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				dadosPastorBottom.addCell(new Paragraph( PassaporteEsposaValid , fontValue));
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short) 0);
				dadosPastorBottom.addCell(cell);
				
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short) 1);
				cell.setBorderColorBottom(BaseColor.BLUE);
				dadosPastorBottom.addCell(cell);				
				
				
				//DADOS ESPIRITUAIS DA ESPOSA
				
				cell = new PdfPCell(new Paragraph("Dados Espirituais da Esposa\n", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				cell = new PdfPCell(new Paragraph("Data Conversão", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				if(!pdfData.isNull("esposa")){
					// A spouse without dadosEspirituaisMembro gets a blank conversion date instead
					// of an exception.
					cell = new PdfPCell(new Paragraph((pdfData.getJSONObject("esposa").isNull("dadosEspirituaisMembro")) ? "" : s.dataFromJDBC(pdfData.getJSONObject("esposa").getJSONObject("dadosEspirituaisMembro").getString("dt_batismo")), fontValue));
				}
				else{
					cell = new PdfPCell(new Paragraph("", fontValue));
				}
				
				// The value spans four columns, so with its two-column label it fills the row.
				cell.setHorizontalAlignment((short)0);
				cell.setColspan(4);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				
				cell = new PdfPCell(new Paragraph("Foi Obreiro", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				if(!pdfData.isNull("esposa")){
					// When a spouse exists, its dadosEspirituaisObreiro is read without a null
					// check, so a missing object throws and ends the call with errorCode 1.
					dadosPastorBottom.addCell(new Paragraph( ((pdfData.getJSONObject("esposa").getJSONObject("dadosEspirituaisObreiro").isNull("dat_ini_obra")) ? "NÃO" : "SIM") , fontValue));
				}
				else{
					dadosPastorBottom.addCell(new Paragraph( "" , fontValue));
				}
				
				cell = new PdfPCell(new Paragraph("Quanto Tempo", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
												
				// The spouse's time as a worker is always left blank.
				dadosPastorBottom.addCell(new Paragraph("", fontValue)); //tempo obra	
				
				cell = new PdfPCell(new Paragraph("Quem o levantou obreiro?", fontHead));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				if(!pdfData.isNull("esposa")){
					// Prefers nome_pastor_cons_obreiro when the obreiro object and that key are
					// both set, and falls back to pastor_cons_obreiro or an empty text.
					cell = new PdfPCell(new Paragraph( ((!pdfData.getJSONObject("esposa").isNull("dadosEspirituaisObreiro") && !pdfData.getJSONObject("esposa").getJSONObject("dadosEspirituaisObreiro").isNull("nome_pastor_cons_obreiro") ) ? pdfData.getJSONObject("esposa").getJSONObject("dadosEspirituaisObreiro").getString("nome_pastor_cons_obreiro") : pdfData.getJSONObject("esposa").getJSONObject("dadosEspirituaisObreiro").optString("pastor_cons_obreiro", "")) , fontValue));
				}
				else
					cell = new PdfPCell(new Paragraph( "" , fontValue));
				cell.setColspan(4);
				cell.setBorder((short) 0);
				dadosPastorBottom.addCell(cell);

				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short) 0);
				dadosPastorBottom.addCell(cell);
				
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short) 1);
				cell.setBorderColorBottom(BaseColor.BLUE);
				dadosPastorBottom.addCell(cell);				
				
				// DADOS DOS FILHOS
				
				cell = new PdfPCell(new Paragraph("Dados dos Filhos\n", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				
				// filhos is optional. Each child adds three label-and-value pairs, six cells,
				// which is exactly one row of the bottom grid. Children use the key
				// dat_nascimento, not dt_nascimento.
				if(!pdfData.isNull("filhos")){
					jArray = pdfData.getJSONArray("filhos");
					if ( jArray != null && jArray.length() > 0 ) { 

						for (int i = 0; i < jArray.length(); i ++) {   					
							filho = jArray.getJSONObject(i);

							dadosPastorBottom.addCell(new Paragraph("Nome" ,fontHead)); 
							dadosPastorBottom.addCell(new Paragraph(filho.getString("nome") , fontValue));

							dadosPastorBottom.addCell(new Paragraph("Nascimento" ,fontHead)); 
							dadosPastorBottom.addCell(new Paragraph(s.dataFromJDBC(filho.getString("dat_nascimento")) , fontValue));

							dadosPastorBottom.addCell(new Paragraph("Idade" ,fontHead)); 
							Integer idadeFilho = s.calculaIdade(filho.getString("dat_nascimento"));
							dadosPastorBottom.addCell(new Paragraph( (idadeFilho) +" Ano(s)" , fontValue));
						}   
					}  
				}
				

				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short) 0);
				dadosPastorBottom.addCell(cell);
				
				
				cell = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short) 1);
				cell.setBorderColorBottom(BaseColor.BLUE);
				dadosPastorBottom.addCell(cell);
				
															
				// Testemunho do Pastor 
				
				cell = new PdfPCell(new Paragraph("Testemunho do Pastor/Bispo", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// Only the first entry of the testimonies array is printed; a missing array, an
				// empty array or a null val_testemunho gives an empty cell.
				if(!pdfData.getJSONObject("pastor").getJSONObject("pessoa").isNull("testemunhos") && pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("testemunhos").length() > 0){
					cell = new PdfPCell(new Paragraph( (pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("testemunhos").getJSONObject(0).isNull("val_testemunho") ? "" :  pdfData.getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("testemunhos").getJSONObject(0).getString("val_testemunho")) ,fontValue));
				}
				else
					cell = new PdfPCell(new Paragraph( "" , fontValue));

				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);  
				
				
				// Testemunho da Esposa
				cell = new PdfPCell(new Paragraph("Testemunho da Esposa" ,fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// The spouse testimony needs the spouse, its testemunhos array and at least one
				// entry; failing any of these, the cell is empty.
				if(!pdfData.isNull("esposa") && !pdfData.getJSONObject("esposa").getJSONObject("pessoa").isNull("testemunhos") && pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("testemunhos").length() > 0){
					cell = new PdfPCell(new Paragraph( (pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("testemunhos").getJSONObject(0).isNull("val_testemunho") ? "" :  pdfData.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("testemunhos").getJSONObject(0).getString("val_testemunho")) ,fontValue));
				}
				else
					cell = new PdfPCell(new Paragraph( "" , fontValue));

				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPastorBottom.addCell(cell);
				
				// The bottom grid spans all three outer columns, below the photos and the personal
				// data.
				cell  = new PdfPCell(dadosPastorBottom);
				cell.setColspan(3);
				cell.setBorder((short) 0);
				generalTable.addCell(cell); //Tabela de dados inferior
				
				// Layout happens when the table is added; a content error at this point is caught
				// like any other and gives errorCode 1.
				doc.add(generalTable);
				
				// Success stores errorCode as the number 0, while the denial branch below stores
				// the string "199", so callers have to accept both forms.
				retVal.put("errorCode", 0);
				retVal.put("pdfFile", pdfFile.getAbsolutePath());
			} catch(Throwable t) {
				System.out.println("ERRO Montando documento PDF");
				t.printStackTrace(System.out);				
				try {
					retVal.put("errorCode", 1);
					retVal.put("errorDesc", t.getMessage());
				} catch(JSONException j) {
					System.out.println("ERRO Setando Valores no JSONObject");
					j.printStackTrace(System.out);
				}

			} finally {
				// The document is closed before the stream so iText can finish writing the PDF
				// into it; failures in either close are swallowed so they never replace the result
				// already built.
				if(doc != null)
					try {
						doc.close();
					}catch(Throwable t) {}
				
				if(os != null)
					try {
						os.close();
					}catch(Throwable t) {}
			}	
		}
		else
		{
			// Reached for any DAO errorCode other than "0"; no PDF file is created on this path.
			retVal.put("errorCode", "199");
			retVal.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorDAO.AlteraPastor(). Usuario sem permissao para Alterar 'Dados Espirituais' do Pastor");	
		}
		
		return retVal;		
	}
		
	/**
	 * Cria o PDF da ficha de uma pessoa a partir dos dados em JSON
	 * 
	 * @param contextPath context Path
	 * @param pdfData dados da pessoa
	 * @return JSONObject 
	 */
	
	public JSONObject createPDFPessoa(String contextPath, JSONObject pdfData){
		
		JSONObject retVal 		= new JSONObject();
		
		JSONArray jArray 		= null;
		Document doc 			= null;
		OutputStream os 		= null;
		
		File arquivoFotoPessoa = null;
		try {				
			// As in createPDF, setup must run first to fill the photo and logo fields.
			retVal = setup();
			
			/*
			 * SET FONTS 
			 */
			Font fontTitle = new Font();
			fontTitle.setSize(10f);
			fontTitle.setStyle(Font.BOLD);
			fontTitle.setColor(BaseColor.BLUE);
			
			Font fontHead = new Font();
			fontHead.setSize(7f);
			fontHead.setStyle(Font.BOLD);
			fontHead.setColor(BaseColor.BLUE);
			
			Font fontValue = new Font();
			fontValue.setSize(6f);
			fontValue.setColor(BaseColor.BLUE);
			
			Font fontContact = new Font();
			fontContact.setSize(7f);
			fontContact.setColor(BaseColor.BLUE);
			
			// Temporary file named with the FichaPessoa prefix; the pdfFile field now points to
			// it.
			pdfFile = File.createTempFile("FichaPessoa", ".pdf");
			doc = new Document(PageSize.A4, 5, 5, 5, 5);
			os = new FileOutputStream(pdfFile.getAbsolutePath());
			PdfWriter.getInstance(doc, os);				
			doc.open();				
											
			// ImgPessoa is a file name taken from the input data and resolved under photoFolder.
			File fotoPessoa = new File(photoFolder, pdfData.getString("ImgPessoa"));		
			// The photo is used only if it exists and dentroDaPasta confirms it resolves inside
			// photoFolder; a name such as ../x.jpg that points outside falls back to photoEmpty.
			arquivoFotoPessoa = ((fotoPessoa.exists() && dentroDaPasta(photoFolder, fotoPessoa)) ? fotoPessoa : photoEmpty);
			System.out.println("Imagem Pessoa" + pdfData.getString("ImgPessoa") );			
			Image imgLogo = Image.getInstance(logoIURD.getAbsolutePath());
			imgLogo.setScaleToFitLineWhenOverflow(true);
			
			Image imgPessoa = Image.getInstance(arquivoFotoPessoa.getAbsolutePath());
			imgPessoa.setScaleToFitLineWhenOverflow(true);
						

			//Montagem Geral
			PdfPTable generalTable = new PdfPTable(new float[]{0.15f,0.7f,0.15f});
			generalTable.getDefaultCell().setBorder((short)0);
			
			// Added directly, so the logo uses the default cell with border 0 and is not forced to
			// the cell width as in createPDF.
			generalTable.addCell(imgLogo); //Imagem Logo
			
			// The sheet title text comes from TituloFicha in the input.
			PdfPCell cell  = new PdfPCell(new Paragraph(pdfData.getString("TituloFicha")+"\nIgreja Universal do Reino de Deus" ,fontHead));
			cell.setHorizontalAlignment((short) 1);
			cell.setBorder((short) 0);		
			generalTable.addCell(cell); //Título Igreja Universal
			
			cell  = new PdfPCell(imgPessoa);
			// The photo spans six rows in the third column, so the following outer cells fill only
			// the first two columns of those rows.
			cell.setRowspan(6);
			cell.setBorder((short)0);
			generalTable.addCell(cell); //Foto
			
			cell  = new PdfPCell(new Paragraph(""));
			cell.setBorder((short) 0);
			cell.setColspan(2);
			generalTable.addCell(cell);
			
			cell  = new PdfPCell(new Paragraph(""));
			cell.setBorder((short)1);
			cell.setColspan(2);
			cell.setBorderColorTop(BaseColor.BLUE);
			generalTable.addCell(cell); //COluna de Baixo da foto
				
							
			//TITULO
			PdfPTable dadosPessoa = new PdfPTable(new float[]{0.20f,0.40f,0.20f,0.20f});
			dadosPessoa.getDefaultCell().setBorder((short)0);
			
			// Dados Pessoais 
			cell  = new PdfPCell(new Paragraph("Dados Pessoais \n" 			,fontTitle));
			cell.setColspan(4);
			cell.setBorder((short)0);
			dadosPessoa.addCell(cell); 
			
			dadosPessoa.addCell(new Paragraph("Nome"	,fontHead));
			cell  = new PdfPCell(new Paragraph(pdfData.getString("NomePessoa") ,fontValue));
			cell.setColspan(3);
			cell.setBorder((short) 0);
			dadosPessoa.addCell(cell); //Nome
			
			dadosPessoa.addCell(new Paragraph("Nascimento"	,fontHead));
			dadosPessoa.addCell(new Paragraph(pdfData.getString("NascPessoa") ,fontValue)); //Data Nascimento
			
			dadosPessoa.addCell(new Paragraph("Idade" ,fontHead));
			dadosPessoa.addCell(new Paragraph(pdfData.getString("IdadePessoa") ,fontValue)); //Idade
			
			dadosPessoa.addCell(new Paragraph("Estado Civil" ,fontHead));
			dadosPessoa.addCell(new Paragraph(pdfData.getString("EstadoCivilPessoa") , fontValue)); //Estado Civil
			
			// Two blank cells fill the right half of the Estado Civil row so that the next pair
			// starts a new row.
			dadosPessoa.addCell(new Paragraph(""));
			dadosPessoa.addCell(new Paragraph("")); //empty
			
			dadosPessoa.addCell(new Paragraph("Grau de instrução" ,fontHead));
			dadosPessoa.addCell(new Paragraph(pdfData.getString("InstrucaoPessoa") , fontValue)); //Grau Instrucao
			
			dadosPessoa.addCell(new Paragraph("Sexo" ,fontHead));
			dadosPessoa.addCell(new Paragraph( pdfData.getString("SexoPessoa") , fontValue)); //SEXO
			
			dadosPessoa.addCell(new Paragraph("Nacionalidade" ,fontHead));
			dadosPessoa.addCell(new Paragraph( pdfData.getString("NacionalidadePessoa") , fontValue)); //Nacionalidade
			
			dadosPessoa.addCell(new Paragraph("Naturalidade" ,fontHead));
			dadosPessoa.addCell(new Paragraph( pdfData.getString("NaturalidadePessoa")  , fontValue)); //Naturalidade
			
			cell  = new PdfPCell(dadosPessoa);
			generalTable.getDefaultCell().setBorder((short)0);					
			cell.setColspan(2);
			cell.setBorder((short) 0);
			generalTable.addCell(cell); //Tabela de Dados Pessoais
				
			generalTable.addCell(""); //Celula vazia
			
			cell  = new PdfPCell(new Paragraph(""));
			cell.setColspan(4);
			cell.setBorder((short) 0);
			generalTable.addCell(cell);
			
			cell  = new PdfPCell(new Paragraph(""));
			cell.setColspan(4);
			cell.setBorder((short)1);
			cell.setBorderColorBottom(BaseColor.BLUE);
			generalTable.addCell(cell); //LINHA COLUNA DE BAIXO DA FOTO
			
			// Six-column bottom grid with the same widths as in createPDF.
			PdfPTable dadosPessoaBottom = new PdfPTable(new float[]{0.13f,0.2f,0.2f,0.13f,0.14f,0.2f});
			dadosPessoaBottom.getDefaultCell().setBorder((short)0);
			
				
			//Formacao
			jArray = pdfData.getJSONArray("FormacaoPessoa");
			if ( jArray != null && jArray.length() > 0 ) { 
				cell  = new PdfPCell(new Paragraph("Formação", fontTitle));
				cell.setBorder((short)0);
				cell.setColspan(6);
				dadosPessoaBottom.addCell(cell);
				// Each entry spans three of six columns, so two share a row. An odd count is
				// padded with a blank three-column cell: for 3 entries, cont is 3, 3 % 2 is 1, and
				// the padding completes the second row before the rule.
				int cont = 0;
				for (int i = 0; i < jArray.length(); i ++) {   		
					cont++;
					cursoPessoa = jArray.getString(i) +"\n";
					cell  = new PdfPCell(new Paragraph(cursoPessoa,fontValue));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);;
				} 
			
				if (cont%2 != 0){  
					cell  = new PdfPCell(new Paragraph(""));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				// Border flag 2 is iText's Rectangle.BOTTOM, so this empty full-width cell draws a
				// rule under the section.
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
			
			//Profissao
			jArray = pdfData.getJSONArray("AtuacaoPessoa");
			if ( jArray != null && jArray.length() > 0 ) { 
				cell  = new PdfPCell(new Paragraph("Profissão", fontTitle));
				cell.setBorder((short)0);
				cell.setColspan(6);
				dadosPessoaBottom.addCell(cell);
				int cont = 0;
				for (int i = 0; i < jArray.length(); i ++) {   		
					cont++;
					atuacaoPessoa = jArray.getString(i) +"\n";
					System.out.println("********* "+atuacaoPessoa);
					cell  = new PdfPCell(new Paragraph(atuacaoPessoa,fontValue));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);;
				} 
				
				if (cont%2 != 0){  
					cell  = new PdfPCell(new Paragraph(""));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
			
			//Endereco Residencial
			enderecoPessoa = pdfData.getJSONObject("EnderecoPessoa");
			enderecoPessoaMostra = false;
			if(!enderecoPessoa.getString("pais").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("estado").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("cidade").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("cep").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("bairro").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("tipo_log").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("endereco").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("numero").equals("")){
				enderecoPessoaMostra = true;
			}
			if(!enderecoPessoa.getString("complemento").equals("")){
				enderecoPessoaMostra = true;
			}
					
			if(enderecoPessoaMostra){
				
				// Pairs of a one-column label and a two-column value put two fields per row: País
				// with Bairro, Estado with Tipo Lograd., Cidade with Logradouro, CEP with Número,
				// then a blank pair with complemento.
				cell  = new PdfPCell(new Paragraph("Endereço Residencial", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("Pais", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("pais"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("Bairro", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("bairro"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				
				cell  = new PdfPCell(new Paragraph("Estado", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("estado"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				
				cell  = new PdfPCell(new Paragraph("Tipo Lograd.", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("tipo_log"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				
				cell  = new PdfPCell(new Paragraph("Cidade", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("cidade"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
	
				
				cell  = new PdfPCell(new Paragraph("Logradouro", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("endereco"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("CEP", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
								
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("cep"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				
				cell  = new PdfPCell(new Paragraph("Numero", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("numero"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				// This blank pair fills the left half so that complemento sits in the right half
				// of the last address row.
				cell  = new PdfPCell(new Paragraph(""));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("complemento", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(enderecoPessoa.getString("complemento"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph( ""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
			
			//Email/Telefones
			jArray = pdfData.getJSONArray("ContatosPessoa");
			// Each contact takes a label plus a two-column value, three columns in all, so two
			// contacts share a row.
			if ( jArray != null && jArray.length() > 0 ) {
				cell  = new PdfPCell(new Paragraph("Contatos\n" 			,fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				int cont = 0;
				for (int i = 0; i < jArray.length(); i ++) {   	
					cont++;
					JSONObject contatoPessoa = jArray.getJSONObject(i);
					// The contact type is lowercased and then capitalized by
					// capitalizeFirstLetters before it is printed.
					dadosPessoaBottom.addCell(new Paragraph(capitalizeFirstLetters(contatoPessoa.getString("den_tip_contato").toLowerCase()) ,fontHead));
					cell  = new PdfPCell(new Paragraph(contatoPessoa.getString("val_contato") ,fontContact));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell); //ContatosPastor
				} 
				
				if (cont%2 != 0){  
					cell  = new PdfPCell(new Paragraph(""));
					cell.setColspan(4);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
		
			//IDIOMAS
			jArray = pdfData.getJSONArray("IdiomaPessoa");
			// Each IdiomaPessoa entry is itself an array; its first and second strings go into
			// adjacent cells.
			if ( jArray != null && jArray.length() > 0 ) {
				cell  = new PdfPCell(new Paragraph("Idiomas\n" 			,fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				int cont = 0;
				for (int i = 0; i < jArray.length(); i ++) {   	
					cont++;
					idiomasPessoa = jArray.getJSONArray(i);
					cell  = new PdfPCell(new Paragraph(idiomasPessoa.getString(0) ,fontValue));
					cell.setColspan(0);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell); 
					
					cell  = new PdfPCell(new Paragraph(idiomasPessoa.getString(1),fontValue));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell); 
				} 
				
				if (cont%2 != 0){  
					cell  = new PdfPCell(new Paragraph(""));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
			
			
			//Cidadania
			jArray = pdfData.getJSONArray("CidadaniaPessoa");
			// Citizenships use the same two-per-row layout and odd-count padding as the course
			// list.
			if ( jArray != null && jArray.length() > 0 ) { 
				cell  = new PdfPCell(new Paragraph("Cidadania", fontTitle));
				cell.setBorder((short)0);
				cell.setColspan(6);
				dadosPessoaBottom.addCell(cell);
				int cont = 0;
				for (int i = 0; i < jArray.length(); i ++) {   		
					cont++;
					cidadaniaPessoa = jArray.getString(i) +"\n";
					cell  = new PdfPCell(new Paragraph(cidadaniaPessoa,fontValue));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell) ;
				} 
				
				if (cont%2 != 0){  
					cell  = new PdfPCell(new Paragraph(""));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
			
			//Documentos
			jArray = pdfData.getJSONArray("DocumentosPessoa");
			// Documents are plain strings laid out in the same two-per-row pattern.
			if ( jArray != null && jArray.length() > 0 ) { 
				cell  = new PdfPCell(new Paragraph("Documentos", fontTitle));
				cell.setBorder((short)0);
				cell.setColspan(6);
				dadosPessoaBottom.addCell(cell);
				int cont = 0;
				for (int i = 0; i < jArray.length(); i ++) {   		
					cont++;
					documentosPessoa = jArray.getString(i) +"\n";
					cell  = new PdfPCell(new Paragraph(documentosPessoa,fontValue));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell) ;
				} 
				
				if (cont%2 != 0){  
					cell  = new PdfPCell(new Paragraph(""));
					cell.setColspan(3);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
			}
			
			
			//Dados Espirituais
			dadosFiel = pdfData.getJSONObject("dadosFiel");
			dadosFielMostra = false;
			if(!dadosFiel.getString("pais").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("estado").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("regiao").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("cenaculo").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("posicao").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("condicao").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("tipo").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("dt_batismo").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("pastor_batismo").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("ies_batismo_es").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("dat_ini_obra").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("pastor_consagrado_obreiro").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("tipo_testemunho").equals("")){
				dadosFielMostra = true;
			}
			if(!dadosFiel.getString("testemunho").equals("")){
				dadosFielMostra = true;
			}
					
					
			if(dadosFielMostra){
				
				cell  = new PdfPCell(new Paragraph("Dados Espirituais", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				// The first four rows pair País with Posição, Estado with Condição, Região with
				// Tipo, and Igreja with the optional Início Membro.
				cell  = new PdfPCell(new Paragraph("Pais", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("pais"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("Posição do Fiel", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("posicao"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("Estado", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("estado"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
						
				cell  = new PdfPCell(new Paragraph("Condição do Fiel ", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("condicao"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				
				cell  = new PdfPCell(new Paragraph("Região", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("regiao"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("Tipo", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("tipo"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				
				cell  = new PdfPCell(new Paragraph("Igreja", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("cenaculo"), fontValue));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				if(!dadosFiel.getString("dt_batismo").equals("")){
					cell  = new PdfPCell(new Paragraph("Início Membro", fontHead));
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
					
					cell  = new PdfPCell(new Paragraph(dadosFiel.getString("dt_batismo"), fontValue));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				
				// Each optional field after Início Membro is preceded by a blank three-column
				// pair. When all fields are present, each lands in the right half of its own row;
				// when one is absent, the blanks and fields that follow move half a row.
				cell  = new PdfPCell(new Paragraph(""));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				if(!dadosFiel.getString("pastor_batismo").equals("")){
					cell  = new PdfPCell(new Paragraph("Pastor Batismo", fontHead));
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
					
					cell  = new PdfPCell(new Paragraph(dadosFiel.getString("pastor_batismo"), fontValue));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				if(!dadosFiel.getString("ies_batismo_es").equals("")){
					cell  = new PdfPCell(new Paragraph("Batismo Esp Sto", fontHead));
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
					
					cell  = new PdfPCell(new Paragraph(dadosFiel.getString("ies_batismo_es"), fontValue));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				if(!dadosFiel.getString("dat_ini_obra").equals("")){
					cell  = new PdfPCell(new Paragraph("Início Obreiro", fontHead));
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
					
					cell  = new PdfPCell(new Paragraph(dadosFiel.getString("dat_ini_obra"), fontValue));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				cell  = new PdfPCell(new Paragraph(""));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(2);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				if(!dadosFiel.getString("pastor_consagrado_obreiro").equals("")){
					cell  = new PdfPCell(new Paragraph("Levantado Por", fontHead));
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
					
					cell  = new PdfPCell(new Paragraph(dadosFiel.getString("pastor_consagrado_obreiro"), fontValue));
					cell.setColspan(2);
					cell.setBorder((short)0);
					dadosPessoaBottom.addCell(cell);
				}
				
				
				cell  = new PdfPCell(new Paragraph(""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph("Testemunho", fontTitle));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				// A one-column label plus a value spanning five fills the 6-column row.
				cell  = new PdfPCell(new Paragraph("Tipo", fontHead));
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("tipo_testemunho"), fontValue));
				cell.setColspan(5);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				cell  = new PdfPCell(new Paragraph( "", fontValue));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);
				
				// The testimony text spans the full width, below a blank spacer row.
				cell  = new PdfPCell(new Paragraph(dadosFiel.getString("testemunho"), fontValue));
				cell.setColspan(6);
				cell.setBorder((short)0);
				dadosPessoaBottom.addCell(cell);				
				
				cell  = new PdfPCell(new Paragraph( ""));
				cell.setColspan(6);
				cell.setBorder((short)2);
				dadosPessoaBottom.addCell(cell);
				
			}
			
			// The bottom grid spans all three outer columns and is the last content added before
			// the table goes into the document.
			cell  = new PdfPCell(dadosPessoaBottom);
			cell.setColspan(3);
			cell.setBorder((short) 0);
			generalTable.addCell(cell); //Tabela de dados inferior
			
			doc.add(generalTable);
			
			// As in createPDF, success reports the number 0 together with the temporary file's
			// absolute path.
			retVal.put("errorCode", 0);
			retVal.put("pdfFile", pdfFile.getAbsolutePath());
		} catch(Throwable t) {
			System.out.println("ERRO Montando documento PDF");
			t.printStackTrace(System.out);				
			try {
				retVal.put("errorCode", 1);
				retVal.put("errorDesc", t.getMessage());
			} catch(JSONException j) {
				System.out.println("ERRO Setando Valores no JSONObject");
				j.printStackTrace(System.out);
			}
	
		} finally {
			// Closes the document before the stream so the PDF is finished first; errors from
			// either close are swallowed.
			if(doc != null)
				try {
					doc.close();
				}catch(Throwable t) {}
			
			if(os != null)
				try {
					os.close();
				}catch(Throwable t) {}
		}
		return retVal;		
	}
}
