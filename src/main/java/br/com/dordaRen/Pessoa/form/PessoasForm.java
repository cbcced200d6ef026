/*
 * Bean for a whole person record in one flat object: name, sex, birth and death dates, parents'
 * names and birth dates, birthplace codes, cod_estado_civil and cod_nivel_instr, tipo_sanguineo,
 * one document with five value slots, one testimony entry, three separate country codes and an
 * action number. Every accessor only stores or returns its field, so any rule between fields is
 * left to the code that uses the bean. Property names come from the accessor names by the
 * JavaBeans rule: getCod_pessoa gives cod_pessoa and getIesTipoPessoa gives iesTipoPessoa.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class PessoasForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Named acaoPessoa, so this class has no acao property like the other forms, and a key named
	 * acao does not reach it.
	 */
	private int acaoPessoa;

	private String caminho;

	private String cod_cidade_natural;

	/**
	 * cod_docum and tip_docum carry the same names as in PessoaDocumForm, while the document
	 * values below use a _doc suffix.
	 */
	private String cod_docum;

	/**
	 * cod_estado_civil and cod_nivel_instr are ints, 0 until set, like the int codes of
	 * EstadoCivilForm and NivelInstrForm.
	 */
	private int cod_estado_civil;

	private String cod_estado_natural;

	private int cod_nivel_instr;

	/**
	 * Three country codes kept apart, for the record, the document and the person; none is derived
	 * from another.
	 */
	private String cod_pais_cadastro;

	private String cod_pais_documento;

	private String cod_pais_pessoa;

	private String cod_pessoa;

	private int cod_tip_testemunho;

	/**
	 * Date fields are java.sql.Date and stay null when absent, so a null dt_falecimento simply
	 * means no date is stored.
	 */
	private Date dt_falecimento;

	private Date dt_nascimento;

	private Date dt_nascimento_mae;

	private Date dt_nascimento_pai;

	/**
	 * Besides acaoPessoa, the only camelCase field, so its property is iesTipoPessoa and not
	 * ies_tipo_pessoa.
	 */
	private String iesTipoPessoa;

	/**
	 * modulo_testemunho, cod_tip_testemunho and val_testemunho mirror TestemunhoForm's modulo,
	 * cod_tip_testemunho and val_testemunho, the first under a longer name.
	 */
	private String modulo_testemunho;

	private String naturalidade;

	private String nome;

	private String nome_mae;

	private String nome_pai;

	private String padrao;

	private String sexo;

	private String tip_docum;

	/**
	 * int, 0 until set; this class gives its values no meaning.
	 */
	private int tipo_consulta;

	private String tipo_sanguineo;

	/**
	 * The _doc suffix makes these five slot names differ from PessoaDocumForm's val_docum1 to
	 * val_docum5, so the two beans share no property names for them.
	 */
	private String val_docum1_doc;

	private String val_docum2_doc;

	private String val_docum3_doc;

	private String val_docum4_doc;

	private String val_docum5_doc;

	private String val_testemunho;

	public int getAcaoPessoa() {
		return acaoPessoa;
	}

	public void setAcaoPessoa(int acaoPessoa) {
		this.acaoPessoa = acaoPessoa;
	}

	public String getCaminho() {
		return caminho;
	}

	public void setCaminho(String caminho) {
		this.caminho = caminho;
	}

	public String getCod_cidade_natural() {
		return cod_cidade_natural;
	}

	public void setCod_cidade_natural(String cod_cidade_natural) {
		this.cod_cidade_natural = cod_cidade_natural;
	}

	public String getCod_docum() {
		return cod_docum;
	}

	public void setCod_docum(String cod_docum) {
		this.cod_docum = cod_docum;
	}

	public int getCod_estado_civil() {
		return cod_estado_civil;
	}

	public void setCod_estado_civil(int cod_estado_civil) {
		this.cod_estado_civil = cod_estado_civil;
	}

	public String getCod_estado_natural() {
		return cod_estado_natural;
	}

	public void setCod_estado_natural(String cod_estado_natural) {
		this.cod_estado_natural = cod_estado_natural;
	}

	public int getCod_nivel_instr() {
		return cod_nivel_instr;
	}

	public void setCod_nivel_instr(int cod_nivel_instr) {
		this.cod_nivel_instr = cod_nivel_instr;
	}

	public String getCod_pais_cadastro() {
		return cod_pais_cadastro;
	}

	public void setCod_pais_cadastro(String cod_pais_cadastro) {
		this.cod_pais_cadastro = cod_pais_cadastro;
	}

	public String getCod_pais_documento() {
		return cod_pais_documento;
	}

	public void setCod_pais_documento(String cod_pais_documento) {
		this.cod_pais_documento = cod_pais_documento;
	}

	public String getCod_pais_pessoa() {
		return cod_pais_pessoa;
	}

	public void setCod_pais_pessoa(String cod_pais_pessoa) {
		this.cod_pais_pessoa = cod_pais_pessoa;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getCod_tip_testemunho() {
		return cod_tip_testemunho;
	}

	public void setCod_tip_testemunho(int cod_tip_testemunho) {
		this.cod_tip_testemunho = cod_tip_testemunho;
	}

	public Date getDt_falecimento() {
		return dt_falecimento;
	}

	public void setDt_falecimento(Date dt_falecimento) {
		this.dt_falecimento = dt_falecimento;
	}

	public Date getDt_nascimento() {
		return dt_nascimento;
	}

	public void setDt_nascimento(Date dt_nascimento) {
		this.dt_nascimento = dt_nascimento;
	}

	public Date getDt_nascimento_mae() {
		return dt_nascimento_mae;
	}

	public void setDt_nascimento_mae(Date dt_nascimento_mae) {
		this.dt_nascimento_mae = dt_nascimento_mae;
	}

	public Date getDt_nascimento_pai() {
		return dt_nascimento_pai;
	}

	public void setDt_nascimento_pai(Date dt_nascimento_pai) {
		this.dt_nascimento_pai = dt_nascimento_pai;
	}

	public String getIesTipoPessoa() {
		return iesTipoPessoa;
	}

	public void setIesTipoPessoa(String iesTipoPessoa) {
		this.iesTipoPessoa = iesTipoPessoa;
	}

	public String getModulo_testemunho() {
		return modulo_testemunho;
	}

	public void setModulo_testemunho(String modulo_testemunho) {
		this.modulo_testemunho = modulo_testemunho;
	}

	public String getNaturalidade() {
		return naturalidade;
	}

	public void setNaturalidade(String naturalidade) {
		this.naturalidade = naturalidade;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNome_mae() {
		return nome_mae;
	}

	public void setNome_mae(String nome_mae) {
		this.nome_mae = nome_mae;
	}

	public String getNome_pai() {
		return nome_pai;
	}

	public void setNome_pai(String nome_pai) {
		this.nome_pai = nome_pai;
	}

	public String getPadrao() {
		return padrao;
	}

	public void setPadrao(String padrao) {
		this.padrao = padrao;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getTip_docum() {
		return tip_docum;
	}

	public void setTip_docum(String tip_docum) {
		this.tip_docum = tip_docum;
	}

	public int getTipo_consulta() {
		return tipo_consulta;
	}

	public void setTipo_consulta(int tipo_consulta) {
		this.tipo_consulta = tipo_consulta;
	}

	public String getTipo_sanguineo() {
		return tipo_sanguineo;
	}

	public void setTipo_sanguineo(String tipo_sanguineo) {
		this.tipo_sanguineo = tipo_sanguineo;
	}

	public String getVal_docum1_doc() {
		return val_docum1_doc;
	}

	public void setVal_docum1_doc(String val_docum1_doc) {
		this.val_docum1_doc = val_docum1_doc;
	}

	public String getVal_docum2_doc() {
		return val_docum2_doc;
	}

	public void setVal_docum2_doc(String val_docum2_doc) {
		this.val_docum2_doc = val_docum2_doc;
	}

	public String getVal_docum3_doc() {
		return val_docum3_doc;
	}

	public void setVal_docum3_doc(String val_docum3_doc) {
		this.val_docum3_doc = val_docum3_doc;
	}

	public String getVal_docum4_doc() {
		return val_docum4_doc;
	}

	public void setVal_docum4_doc(String val_docum4_doc) {
		this.val_docum4_doc = val_docum4_doc;
	}

	public String getVal_docum5_doc() {
		return val_docum5_doc;
	}

	public void setVal_docum5_doc(String val_docum5_doc) {
		this.val_docum5_doc = val_docum5_doc;
	}

	public String getVal_testemunho() {
		return val_testemunho;
	}

	public void setVal_testemunho(String val_testemunho) {
		this.val_testemunho = val_testemunho;
	}
}
