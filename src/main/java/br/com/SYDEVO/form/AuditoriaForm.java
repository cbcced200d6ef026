/*
 * Base Struts ActionForm that each form bean here extends. It gathers fields every request can
 * carry, such as cod_usuario, permissao, cod_language, offset, size, whereClause, orderClause,
 * endereco_ip and token, each with a plain getter and setter. Subclasses inherit these accessors,
 * so one bean holds both its own values and these shared ones. IgrejaForm, IgrejaEnderForm and
 * IgrejaHistForm declare their own cod_pais and thereby override getCod_pais and setCod_pais.
 */
package br.com.SYDEVO.form;

import org.apache.struts.action.ActionForm;

public class AuditoriaForm extends ActionForm {

	/**
	 * ActionForm is Serializable, and the fixed serialVersionUID keeps the stream identity of this
	 * class stable when fields are added; each subclass declares its own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * caminhoFotoMail and caminhoImgMail are separate Strings, and nothing here joins or checks
	 * them.
	 */
	private String caminhoFotoMail;

	private String caminhoImgMail;

	private String cod_language;

	private String cod_language_user;

	/**
	 * cod_modulo is the only int field in this class; it reads 0 until set, while every other
	 * field stays null.
	 */
	private int cod_modulo;

	/**
	 * cod_pais is private, so the subclasses that override its accessors bypass this field
	 * entirely; for those beans it is not reached through getCod_pais or setCod_pais.
	 */
	private String cod_pais;

	private String cod_pessoa_user;

	private String cod_usuario;

	private String cod_usuario_permis;

	/**
	 * data is a String, not a date type, so its format is whatever the sender used.
	 */
	private String data;

	private String dordaRen;

	private String endereco_ip;

	/**
	 * fieldList, orderClause and whereClause are carried as raw text; this class neither builds
	 * nor inspects them.
	 */
	private String fieldList;

	private String modulo_auditoria;

	/**
	 * offset and size are Strings, so callers must parse them and decide what null, blank or
	 * non-numeric text means.
	 */
	private String offset;

	private String orderClause;

	private String permissao;

	private String permissaoLocalidade;

	private String senha_usuario;

	private String size;

	/**
	 * token is stored as given, and no comparison happens in this class.
	 */
	private String token;

	private String whereClause;

	public String getCaminhoFotoMail() {
		return caminhoFotoMail;
	}

	public void setCaminhoFotoMail(String caminhoFotoMail) {
		this.caminhoFotoMail = caminhoFotoMail;
	}

	public String getCaminhoImgMail() {
		return caminhoImgMail;
	}

	public void setCaminhoImgMail(String caminhoImgMail) {
		this.caminhoImgMail = caminhoImgMail;
	}

	public String getCod_language() {
		return cod_language;
	}

	public void setCod_language(String cod_language) {
		this.cod_language = cod_language;
	}

	public String getCod_language_user() {
		return cod_language_user;
	}

	public void setCod_language_user(String cod_language_user) {
		this.cod_language_user = cod_language_user;
	}

	public int getCod_modulo() {
		return cod_modulo;
	}

	public void setCod_modulo(int cod_modulo) {
		this.cod_modulo = cod_modulo;
	}

	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}

	public String getCod_pessoa_user() {
		return cod_pessoa_user;
	}

	public void setCod_pessoa_user(String cod_pessoa_user) {
		this.cod_pessoa_user = cod_pessoa_user;
	}

	public String getCod_usuario() {
		return cod_usuario;
	}

	public void setCod_usuario(String cod_usuario) {
		this.cod_usuario = cod_usuario;
	}

	public String getCod_usuario_permis() {
		return cod_usuario_permis;
	}

	public void setCod_usuario_permis(String cod_usuario_permis) {
		this.cod_usuario_permis = cod_usuario_permis;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDordaRen() {
		return dordaRen;
	}

	public void setDordaRen(String dordaRen) {
		this.dordaRen = dordaRen;
	}

	public String getEndereco_ip() {
		return endereco_ip;
	}

	public void setEndereco_ip(String endereco_ip) {
		this.endereco_ip = endereco_ip;
	}

	public String getFieldList() {
		return fieldList;
	}

	public void setFieldList(String fieldList) {
		this.fieldList = fieldList;
	}

	public String getModulo_auditoria() {
		return modulo_auditoria;
	}

	public void setModulo_auditoria(String modulo_auditoria) {
		this.modulo_auditoria = modulo_auditoria;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getOrderClause() {
		return orderClause;
	}

	public void setOrderClause(String orderClause) {
		this.orderClause = orderClause;
	}

	public String getPermissao() {
		return permissao;
	}

	public void setPermissao(String permissao) {
		this.permissao = permissao;
	}

	public String getPermissaoLocalidade() {
		return permissaoLocalidade;
	}

	public void setPermissaoLocalidade(String permissaoLocalidade) {
		this.permissaoLocalidade = permissaoLocalidade;
	}

	public String getSenha_usuario() {
		return senha_usuario;
	}

	public void setSenha_usuario(String senha_usuario) {
		this.senha_usuario = senha_usuario;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
}
