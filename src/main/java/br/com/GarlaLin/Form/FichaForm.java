/*
 * Holds one person's record as plain text fields, two dates and two whole numbers, for use in
 * record sheets and reports. Each field is read and written only through its own getter and setter
 * pair. No method computes, checks or converts anything: every setter stores exactly what it
 * receives and every getter hands it back. Formatting is therefore left to whoever fills the
 * object, and fields that are never set stay null, or 0 for the two int fields.
 */
package br.com.GarlaLin.Form;

import br.com.SYDEVO.form.AuditoriaForm;

import java.util.Date;

/**
 * Modelo de classe de dados utilizada para recuperar informações do banco de dados
 * e ser utilizada no preenchimento de fichas e relatórios
 */
public class FichaForm extends AuditoriaForm{
	
	/**
	 * Fixed serialization version, which Java compares when reading a serialized instance;
	 * changing it makes instances written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Name and person code are both text, and the code is never parsed, so leading zeros or
	 * spacing it arrives with are kept as they are.
	 */
	private String nome;	
	private String cod_pessoa;	
	/**
	 * The den_ fields, like the rest, take any string with no value list enforced, so whatever the
	 * loader supplies comes back unchanged.
	 */
	private String den_tipo_pastor;
	private String den_cond_pastor;
	private String den_pais;
	private String den_estado;
	private String den_regiao;
	private String den_igreja;
	private String den_estado_civil;
	/**
	 * foto is a string only; nothing here reads, decodes or validates its content.
	 */
	private String foto;
	/**
	 * nasceu and casado are text kept alongside the typed dates and counts below, and no code
	 * keeps the two forms consistent with each other.
	 */
	private String nasceu;
	private String casado;
	private String den_sexo;
	private String nome_mae;
	private String nome_pai;
	private String den_cidade;
	private String den_nivel_instr;
	private String den_area_form;
	private String den_area_atuacao;
	private String den_idioma;	
	/**
	 * Only one contact value and its type fit in an instance, as a single pair of strings.
	 */
	private String val_contato;
	private String den_tip_contato;
	/**
	 * membro, obreiro and pastor are strings, not booleans, so their meaning depends entirely on
	 * the text the caller stores.
	 */
	private String membro;
	private String obreiro;
	private String pastor;
	/**
	 * The address parts are separate strings; numero stays text, so values that are not pure
	 * digits still fit.
	 */
	private String bairro;
	private String cep;
	private String endereco;
	private String numero;
	private String complemento;
	private String den_tip_logradouro;
	/**
	 * Like the contact pair, documento and the testemunho pair below hold a single value each per
	 * instance.
	 */
	private String documento;
	private  String den_tip_testemunho;
	private  String val_testemunho;
	
	/**
	 * Both dates are java.util.Date references that are stored and returned without copying, so a
	 * caller that mutates a Date it passed in or received also changes this object's value.
	 */
	private Date dt_nascimento;
	private Date dt_falecimento;
	
	/**
	 * idade and tempo_casado are stored as given, not derived from dt_nascimento or casado; an
	 * unset value reads as 0, the same as a real zero.
	 */
	private int idade;	
	private int tempo_casado;
	
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getCod_pessoa() {
		return cod_pessoa;
	}
	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}
	public String getDen_tipo_pastor() {
		return den_tipo_pastor;
	}
	public void setDen_tipo_pastor(String den_tipo_pastor) {
		this.den_tipo_pastor = den_tipo_pastor;
	}
	public String getDen_cond_pastor() {
		return den_cond_pastor;
	}
	public void setDen_cond_pastor(String den_cond_pastor) {
		this.den_cond_pastor = den_cond_pastor;
	}
	public String getDen_pais() {
		return den_pais;
	}
	public void setDen_pais(String den_pais) {
		this.den_pais = den_pais;
	}
	public String getDen_estado() {
		return den_estado;
	}
	public void setDen_estado(String den_estado) {
		this.den_estado = den_estado;
	}
	public String getDen_regiao() {
		return den_regiao;
	}
	public void setDen_regiao(String den_regiao) {
		this.den_regiao = den_regiao;
	}
	public String getDen_igreja() {
		return den_igreja;
	}
	public void setDen_igreja(String den_igreja) {
		this.den_igreja = den_igreja;
	}
	public String getDen_estado_civil() {
		return den_estado_civil;
	}
	public void setDen_estado_civil(String den_estado_civil) {
		this.den_estado_civil = den_estado_civil;
	}
	public String getFoto() {
		return foto;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public String getNasceu() {
		return nasceu;
	}
	public void setNasceu(String nasceu) {
		this.nasceu = nasceu;
	}
	public String getCasado() {
		return casado;
	}
	public void setCasado(String casado) {
		this.casado = casado;
	}
	public String getDen_sexo() {
		return den_sexo;
	}
	public void setDen_sexo(String den_sexo) {
		this.den_sexo = den_sexo;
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
	public String getDen_cidade() {
		return den_cidade;
	}
	public void setDen_cidade(String den_cidade) {
		this.den_cidade = den_cidade;
	}
	public String getDen_nivel_instr() {
		return den_nivel_instr;
	}
	public void setDen_nivel_instr(String den_nivel_instr) {
		this.den_nivel_instr = den_nivel_instr;
	}
	public String getDen_area_form() {
		return den_area_form;
	}
	public void setDen_area_form(String den_area_form) {
		this.den_area_form = den_area_form;
	}
	public String getDen_area_atuacao() {
		return den_area_atuacao;
	}
	public void setDen_area_atuacao(String den_area_atuacao) {
		this.den_area_atuacao = den_area_atuacao;
	}
	public String getDen_idioma() {
		return den_idioma;
	}
	public void setDen_idioma(String den_idioma) {
		this.den_idioma = den_idioma;
	}	
	public String getVal_contato() {
		return val_contato;
	}
	public void setVal_contato(String val_contato) {
		this.val_contato = val_contato;
	}
	public String getDen_tip_contato() {
		return den_tip_contato;
	}
	public void setDen_tip_contato(String den_tip_contato) {
		this.den_tip_contato = den_tip_contato;
	}
	public String getMembro() {
		return membro;
	}
	public void setMembro(String membro) {
		this.membro = membro;
	}
	public String getObreiro() {
		return obreiro;
	}
	public void setObreiro(String obreiro) {
		this.obreiro = obreiro;
	}
	public String getPastor() {
		return pastor;
	}
	public void setPastor(String pastor) {
		this.pastor = pastor;
	}
	public String getBairro() {
		return bairro;
	}
	public void setBairro(String bairro) {
		this.bairro = bairro;
	}
	public String getCep() {
		return cep;
	}
	public void setCep(String cep) {
		this.cep = cep;
	}
	public String getEndereco() {
		return endereco;
	}
	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}
	public String getComplemento() {
		return complemento;
	}
	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}
	public String getDen_tip_logradouro() {
		return den_tip_logradouro;
	}
	public void setDen_tip_logradouro(String den_tip_logradouro) {
		this.den_tip_logradouro = den_tip_logradouro;
	}
	public Date getDt_nascimento() {
		return dt_nascimento;
	}
	/**
	 * Passing null clears the date, and no check rejects a birth date that falls after
	 * dt_falecimento.
	 */
	public void setDt_nascimento(Date dt_nascimento) {
		this.dt_nascimento = dt_nascimento;
	}
	public Date getDt_falecimento() {
		return dt_falecimento;
	}
	public void setDt_falecimento(Date dt_falecimento) {
		this.dt_falecimento = dt_falecimento;
	}
	public int getIdade() {
		return idade;
	}
	/**
	 * Accepts any int, including negatives, and nothing ties it to the dates.
	 */
	public void setIdade(int idade) {
		this.idade = idade;
	}
	public int getTempo_casado() {
		return tempo_casado;
	}
	public void setTempo_casado(int tempo_casado) {
		this.tempo_casado = tempo_casado;
	}
	public String getDocumento() {
		return documento;
	}
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	public String getDen_tip_testemunho() {
		return den_tip_testemunho;
	}
	public void setDen_tip_testemunho(String den_tip_testemunho) {
		this.den_tip_testemunho = den_tip_testemunho;
	}
	public String getVal_testemunho() {
		return val_testemunho;
	}
	public void setVal_testemunho(String val_testemunho) {
		this.val_testemunho = val_testemunho;
	}
	
	
}
