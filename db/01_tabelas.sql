-- 01_tabelas.sql
-- Tabelas usadas pelo codigo (DAOs), exceto as de usuarios/permissoes, que ficam em 02_usuarios.sql.
-- SQL simples, aceito tambem pelo Oracle: VARCHAR2, NUMBER e DATE.
-- Os nomes das colunas sao os que o codigo le: Simplifying.toJson usa cada nome como chave JSON.
-- Colunas de ligacao e identificadores tratados como numero pelo codigo sao NUMBER(10)
-- (cod_regiao, cod_area, cod_docum, cod_tipo_local, cod_tip_*, seq_*, id); os demais codigos
-- (cod_pais, cod_estado, cod_igreja, cod_pessoa, cod_usuario, cod_language) sao VARCHAR2.

CREATE TABLE area_atua_iurd (
	cod_area_atuacao NUMBER(10) NOT NULL,
	cod_language     VARCHAR2(10) NOT NULL,
	den_area_atuacao VARCHAR2(200),
	CONSTRAINT pk_area_atua_iurd PRIMARY KEY (cod_area_atuacao, cod_language)
);

CREATE TABLE area_form_iurd (
	cod_area_form NUMBER(10) NOT NULL,
	cod_language  VARCHAR2(10) NOT NULL,
	den_area_form VARCHAR2(200),
	CONSTRAINT pk_area_form_iurd PRIMARY KEY (cod_area_form, cod_language)
);

CREATE TABLE area_iurd (
	cod_pais       VARCHAR2(20) NOT NULL,
	cod_estado     VARCHAR2(20) NOT NULL,
	cod_area       NUMBER(10) NOT NULL,
	cod_tipo_local NUMBER(10),
	den_area       VARCHAR2(200),
	CONSTRAINT pk_area_iurd PRIMARY KEY (cod_pais, cod_estado, cod_area)
);

CREATE TABLE bispo_cons_iurd (
	cod_pessoa        VARCHAR2(20),
	dt_cons_bispo     DATE,
	pastor_cons_bispo VARCHAR2(20)
);

CREATE TABLE cidades_iurd (
	cod_pais   VARCHAR2(20) NOT NULL,
	cod_estado VARCHAR2(20) NOT NULL,
	cod_cidade VARCHAR2(20) NOT NULL,
	cod_ddd    VARCHAR2(20),
	den_cidade VARCHAR2(200),
	den_uf     VARCHAR2(10),
	CONSTRAINT pk_cidades_iurd PRIMARY KEY (cod_pais, cod_estado, cod_cidade)
);

CREATE TABLE dicionario_dados_iurd (
	cod_modulo NUMBER(10),
	coldescr   VARCHAR2(4000),
	collength  NUMBER(10),
	colname    VARCHAR2(60),
	coltype    VARCHAR2(60),
	fk_tabname VARCHAR2(60),
	tabname    VARCHAR2(60)
);

CREATE TABLE doc_igreja_iurd (
	cod_pais    VARCHAR2(20) NOT NULL,
	cod_docum   NUMBER(10) NOT NULL,
	den_docum1  VARCHAR2(200),
	den_docum2  VARCHAR2(200),
	den_docum3  VARCHAR2(200),
	den_docum4  VARCHAR2(200),
	den_docum5  VARCHAR2(200),
	for_docum1  VARCHAR2(100),
	for_docum2  VARCHAR2(100),
	for_docum3  VARCHAR2(100),
	for_docum4  VARCHAR2(100),
	for_docum5  VARCHAR2(100),
	ies_dt_emi  VARCHAR2(1),
	ies_dt_val  VARCHAR2(1),
	ies_org_emi VARCHAR2(1),
	mas_docum1  VARCHAR2(100),
	mas_docum2  VARCHAR2(100),
	mas_docum3  VARCHAR2(100),
	mas_docum4  VARCHAR2(100),
	mas_docum5  VARCHAR2(100),
	nom_docum   VARCHAR2(200),
	padrao      VARCHAR2(1),
	CONSTRAINT pk_doc_igreja_iurd PRIMARY KEY (cod_pais, cod_docum)
);

CREATE TABLE documentos_iurd (
	cod_pais           VARCHAR2(20) NOT NULL,
	cod_docum          NUMBER(10) NOT NULL,
	den_docum1         VARCHAR2(200),
	den_docum2         VARCHAR2(200),
	den_docum3         VARCHAR2(200),
	den_docum4         VARCHAR2(200),
	den_docum5         VARCHAR2(200),
	for_docum1         VARCHAR2(100),
	for_docum2         VARCHAR2(100),
	for_docum3         VARCHAR2(100),
	for_docum4         VARCHAR2(100),
	for_docum5         VARCHAR2(100),
	ies_dt_emi         VARCHAR2(1),
	ies_dt_val         VARCHAR2(1),
	ies_org_emi        VARCHAR2(1),
	mas_docum1         VARCHAR2(100),
	mas_docum2         VARCHAR2(100),
	mas_docum3         VARCHAR2(100),
	mas_docum4         VARCHAR2(100),
	mas_docum5         VARCHAR2(100),
	mas_docum_regex_1  VARCHAR2(100),
	mas_docum_regex_2  VARCHAR2(100),
	mas_docum_regex_3  VARCHAR2(100),
	mas_docum_regex_4  VARCHAR2(100),
	mas_docum_regex_5  VARCHAR2(100),
	mas_docum_sintax_1 VARCHAR2(100),
	mas_docum_sintax_2 VARCHAR2(100),
	mas_docum_sintax_3 VARCHAR2(100),
	mas_docum_sintax_4 VARCHAR2(100),
	mas_docum_sintax_5 VARCHAR2(100),
	nom_docum          VARCHAR2(200),
	padrao             VARCHAR2(1),
	CONSTRAINT pk_documentos_iurd PRIMARY KEY (cod_pais, cod_docum)
);

CREATE TABLE estado_civil_iurd (
	cod_estado_civil NUMBER(10) NOT NULL,
	cod_language     VARCHAR2(10) NOT NULL,
	den_estado_civil VARCHAR2(200),
	CONSTRAINT pk_estado_civil_iurd PRIMARY KEY (cod_estado_civil, cod_language)
);

CREATE TABLE estados_iurd (
	cod_pais     VARCHAR2(20) NOT NULL,
	cod_estado   VARCHAR2(20) NOT NULL,
	cod_ddd      VARCHAR2(20),
	den_estado   VARCHAR2(200),
	den_uf       VARCHAR2(10),
	fuso_horario VARCHAR2(20),
	CONSTRAINT pk_estados_iurd PRIMARY KEY (cod_pais, cod_estado)
);

CREATE TABLE favoritos_iurd (
	cod_pessoa  VARCHAR2(20),
	cod_usuario VARCHAR2(60)
);

CREATE TABLE filho_iurd (
	cod_pai        VARCHAR2(20) NOT NULL,
	cod_filho      NUMBER(10) NOT NULL,
	cod_mae        VARCHAR2(20),
	cod_tip_filho  NUMBER(10),
	dat_nascimento DATE,
	estado_civil   NUMBER(10),
	nome           VARCHAR2(200),
	reside_pais    VARCHAR2(60),
	sexo           VARCHAR2(1),
	CONSTRAINT pk_filho_iurd PRIMARY KEY (cod_pai, cod_filho)
);

CREATE TABLE filtro_iurd (
	cod_modulo  NUMBER(10),
	cod_usuario VARCHAR2(60),
	seq_filtro  NUMBER(10),
	label       VARCHAR2(200),
	params      VARCHAR2(4000),
	seq_tela    NUMBER(10)
);

CREATE TABLE grau_parentesco (
	cod_grau_parent NUMBER(10) NOT NULL,
	cod_language    VARCHAR2(10) NOT NULL,
	den_grau_parent VARCHAR2(200),
	CONSTRAINT pk_grau_parentesco PRIMARY KEY (cod_grau_parent, cod_language)
);

CREATE TABLE igreja_anexos_iurd (
	cod_igreja     VARCHAR2(20),
	id             NUMBER(10),
	caminho        VARCHAR2(500),
	cod_tipo_anexo NUMBER(10),
	cod_usuario    VARCHAR2(60),
	den_anexo      VARCHAR2(200),
	dt_cadastro    DATE,
	seq_anexo      NUMBER(10)
);

CREATE TABLE igreja_caract_iurd (
	cod_igreja        VARCHAR2(20) NOT NULL,
	seq_igreja_caract NUMBER(10) NOT NULL,
	capacidade        NUMBER(10),
	cod_situacao      NUMBER(10),
	cod_tip_igreja    NUMBER(10),
	cod_tip_local     NUMBER(10),
	hr_sede_estado    VARCHAR2(20),
	hr_sede_regiao    VARCHAR2(20),
	ies_atual         VARCHAR2(1),
	km_sede_estado    VARCHAR2(20),
	km_sede_regiao    VARCHAR2(20),
	vagas             NUMBER(10),
	CONSTRAINT pk_igreja_caract_iurd PRIMARY KEY (cod_igreja, seq_igreja_caract)
);

CREATE TABLE igreja_cont_iurd (
	cod_igreja      VARCHAR2(20) NOT NULL,
	seq_igreja_cont NUMBER(10) NOT NULL,
	cod_tip_contato NUMBER(10),
	val_contato     VARCHAR2(100),
	CONSTRAINT pk_igreja_cont_iurd PRIMARY KEY (cod_igreja, seq_igreja_cont)
);

CREATE TABLE igreja_docum_iurd (
	cod_igreja  VARCHAR2(20),
	cod_docum   NUMBER(10),
	cod_pais    VARCHAR2(20),
	dt_emissao  DATE,
	dt_validade DATE,
	orgao_emiss VARCHAR2(200),
	val_docum1  VARCHAR2(100),
	val_docum2  VARCHAR2(100),
	val_docum3  VARCHAR2(100),
	val_docum4  VARCHAR2(100),
	val_docum5  VARCHAR2(100)
);

CREATE TABLE igreja_ender_iurd (
	cod_igreja       VARCHAR2(20) NOT NULL,
	seq_igreja_ender NUMBER(10) NOT NULL,
	bairro           VARCHAR2(200),
	cep              VARCHAR2(20),
	cidade           VARCHAR2(200),
	cod_pais         VARCHAR2(20),
	complemento      VARCHAR2(200),
	endereco         VARCHAR2(200),
	estado           VARCHAR2(20),
	latitude         NUMBER(12,8),
	longitude        NUMBER(12,8),
	numero           VARCHAR2(20),
	tipo_log         VARCHAR2(20),
	CONSTRAINT pk_igreja_ender_iurd PRIMARY KEY (cod_igreja, seq_igreja_ender)
);

CREATE TABLE igreja_foto_capa_iurd (
	cod_igreja  VARCHAR2(20),
	caminho     VARCHAR2(500),
	cod_usuario VARCHAR2(60),
	dt_cadastro DATE
);

CREATE TABLE igreja_foto_iurd (
	cod_igreja  VARCHAR2(20),
	seq_foto    NUMBER(10),
	caminho     VARCHAR2(500),
	cod_usuario VARCHAR2(60),
	dt_cadastro DATE
);

CREATE TABLE igreja_hist_iurd (
	cod_igreja        VARCHAR2(20),
	seq_igreja_caract NUMBER(10),
	seq_igreja_ender  NUMBER(10),
	cod_estado        VARCHAR2(20),
	cod_pais          VARCHAR2(20),
	cod_regiao        NUMBER(10),
	dt_fim_hist       DATE,
	dt_ini_hist       DATE,
	ies_atual         VARCHAR2(1),
	tipo_mudanca      VARCHAR2(20)
);

CREATE TABLE igreja_iurd (
	cod_igreja    VARCHAR2(20) NOT NULL,
	bloqueada     VARCHAR2(1),
	cod_empresa   VARCHAR2(20),
	cod_estado    VARCHAR2(20),
	cod_pais      VARCHAR2(20),
	cod_regiao    NUMBER(10),
	den_igreja    VARCHAR2(200),
	dt_fim_igreja DATE,
	dt_ini_igreja DATE,
	CONSTRAINT pk_igreja_iurd PRIMARY KEY (cod_igreja)
);

CREATE TABLE igreja_video_iurd (
	cod_igreja  VARCHAR2(20),
	caminho     VARCHAR2(500),
	cod_usuario VARCHAR2(60),
	dt_cadastro DATE,
	tipo        VARCHAR2(20)
);

CREATE TABLE membro_cond_iurd (
	cod_cond_membro NUMBER(10) NOT NULL,
	cod_language    VARCHAR2(10) NOT NULL,
	den_cond_membro VARCHAR2(200),
	CONSTRAINT pk_membro_cond_iurd PRIMARY KEY (cod_cond_membro, cod_language)
);

CREATE TABLE membro_historico_iurd (
	cod_pessoa        VARCHAR2(20),
	cod_tip_historico NUMBER(10),
	cod_usuario       VARCHAR2(60),
	dt_historico      DATE,
	seq_historico     NUMBER(10),
	val_historico     VARCHAR2(4000)
);

CREATE TABLE membro_igreja_iurd (
	cod_pessoa         VARCHAR2(20) NOT NULL,
	seq_historico      NUMBER(10) NOT NULL,
	cod_cond_membro    NUMBER(10),
	cod_estado         VARCHAR2(20),
	cod_igreja         VARCHAR2(20),
	cod_pais           VARCHAR2(20),
	cod_posicao_membro NUMBER(10),
	cod_regiao         NUMBER(10),
	cod_tipo_membro    NUMBER(10),
	dt_fim_igreja      DATE,
	dt_ini_igreja      DATE,
	ies_atual          VARCHAR2(1),
	CONSTRAINT pk_membro_igreja_iurd PRIMARY KEY (cod_pessoa, seq_historico)
);

CREATE TABLE membro_iurd (
	cod_pessoa         VARCHAR2(20) NOT NULL,
	cod_estado         VARCHAR2(20),
	cod_igreja         VARCHAR2(20),
	cod_pais           VARCHAR2(20),
	cod_pastor         VARCHAR2(20),
	cod_tip_testemunho NUMBER(10),
	dt_batismo         DATE,
	dt_batismo_es      DATE,
	ies_batismo_es     VARCHAR2(1),
	observacao         VARCHAR2(4000),
	posicao_membro     VARCHAR2(20),
	val_testemunho     VARCHAR2(4000),
	CONSTRAINT pk_membro_iurd PRIMARY KEY (cod_pessoa)
);

CREATE TABLE membro_posicao_uird (
	cod_membro_posicao NUMBER(10) NOT NULL,
	cod_language       VARCHAR2(10) NOT NULL,
	den_membro_posicao VARCHAR2(200),
	ies_ativo_iurd     VARCHAR2(1),
	ies_hist_negativo  VARCHAR2(1),
	CONSTRAINT pk_membro_posicao_uird PRIMARY KEY (cod_membro_posicao, cod_language)
);

CREATE TABLE nivel_instr_iurd (
	cod_nivel_instr NUMBER(10) NOT NULL,
	cod_language    VARCHAR2(10) NOT NULL,
	den_nivel_instr VARCHAR2(200),
	CONSTRAINT pk_nivel_instr_iurd PRIMARY KEY (cod_nivel_instr, cod_language)
);

CREATE TABLE obreiro_cond_iurd (
	cod_cond_obreiro NUMBER(10) NOT NULL,
	cod_language     VARCHAR2(10) NOT NULL,
	den_cond_obreiro VARCHAR2(200),
	CONSTRAINT pk_obreiro_cond_iurd PRIMARY KEY (cod_cond_obreiro, cod_language)
);

CREATE TABLE obreiro_historico_iurd (
	cod_pessoa        VARCHAR2(20),
	cod_tip_historico NUMBER(10),
	cod_usuario       VARCHAR2(60),
	dt_historico      DATE,
	seq_historico     NUMBER(10),
	val_historico     VARCHAR2(4000)
);

CREATE TABLE obreiro_igreja_iurd (
	cod_pessoa          VARCHAR2(20) NOT NULL,
	seq_historico       NUMBER(10) NOT NULL,
	cod_cond_obreiro    NUMBER(10),
	cod_estado          VARCHAR2(20),
	cod_igreja          VARCHAR2(20),
	cod_pais            VARCHAR2(20),
	cod_posicao_obreiro NUMBER(10),
	cod_regiao          NUMBER(10),
	cod_tipo_obreiro    NUMBER(10),
	dt_fim_igreja       DATE,
	dt_ini_igreja       DATE,
	ies_atual           VARCHAR2(1),
	CONSTRAINT pk_obreiro_igreja_iurd PRIMARY KEY (cod_pessoa, seq_historico)
);

CREATE TABLE obreiro_iurd (
	cod_pessoa          VARCHAR2(20) NOT NULL,
	dat_ini_obra        DATE,
	pastor_cons_obreiro VARCHAR2(20),
	CONSTRAINT pk_obreiro_iurd PRIMARY KEY (cod_pessoa)
);

CREATE TABLE obreiro_posicao_uird (
	cod_obreiro_posicao NUMBER(10) NOT NULL,
	cod_language        VARCHAR2(10) NOT NULL,
	den_obreiro_posicao VARCHAR2(200),
	ies_ativo_iurd      VARCHAR2(1),
	ies_hist_negativo   VARCHAR2(1),
	CONSTRAINT pk_obreiro_posicao_uird PRIMARY KEY (cod_obreiro_posicao, cod_language)
);

CREATE TABLE paises_iurd (
	cod_pais     VARCHAR2(20) NOT NULL,
	cod_language VARCHAR2(10) NOT NULL,
	den_pais     VARCHAR2(200),
	cod_ddi      VARCHAR2(10),
	CONSTRAINT pk_paises_iurd PRIMARY KEY (cod_pais, cod_language)
);

CREATE TABLE pastor_casam_iurd (
	cod_conjuge      VARCHAR2(20),
	cod_pastor       VARCHAR2(20),
	cod_cond_conjuge NUMBER(10),
	cod_estado_civil NUMBER(10),
	dt_fim_casamento DATE,
	dt_ini_casamento DATE,
	ies_atual        VARCHAR2(1)
);

CREATE TABLE pastor_cond_iurd (
	cod_cond_pastor NUMBER(10) NOT NULL,
	cod_language    VARCHAR2(10) NOT NULL,
	den_cond_pastor VARCHAR2(200),
	hie_cond_pastor NUMBER(10),
	CONSTRAINT pk_pastor_cond_iurd PRIMARY KEY (cod_cond_pastor, cod_language)
);

CREATE TABLE pastor_cons_iurd (
	cod_pessoa         VARCHAR2(20),
	dt_cons_pastor     DATE,
	pastor_cons_pastor VARCHAR2(20)
);

CREATE TABLE pastor_historico_iurd (
	cod_pessoa        VARCHAR2(20),
	cod_tip_historico NUMBER(10),
	cod_usuario       VARCHAR2(60),
	dt_historico      DATE,
	seq_historico     NUMBER(10),
	val_historico     VARCHAR2(4000)
);

CREATE TABLE pastor_igreja_iurd (
	cod_pessoa         VARCHAR2(20) NOT NULL,
	seq_historico      NUMBER(10) NOT NULL,
	cod_cond_pastor    NUMBER(10),
	cod_estado         VARCHAR2(20),
	cod_igreja         VARCHAR2(20),
	cod_pais           VARCHAR2(20),
	cod_posicao_pastor NUMBER(10),
	cod_regiao         NUMBER(10),
	cod_tipo_pastor    NUMBER(10),
	dt_fim_igreja      DATE,
	dt_ini_igreja      DATE,
	ies_atual          VARCHAR2(1),
	CONSTRAINT pk_pastor_igreja_iurd PRIMARY KEY (cod_pessoa, seq_historico)
);

CREATE TABLE pastor_iurd (
	cod_pessoa         VARCHAR2(20) NOT NULL,
	cod_antigo_pastor  VARCHAR2(20),
	cod_tipo_pastor    NUMBER(10),
	contrato           VARCHAR2(60),
	dt_cons_bispo      DATE,
	dt_cons_pastor     DATE,
	dt_ini_obra        DATE,
	pastor_cons_bispo  VARCHAR2(20),
	pastor_cons_pastor VARCHAR2(20),
	pastor_obra        VARCHAR2(20),
	trabalhou_bispo    VARCHAR2(1),
	trabalhou_pastor   VARCHAR2(1),
	CONSTRAINT pk_pastor_iurd PRIMARY KEY (cod_pessoa)
);

CREATE TABLE pastor_posicao_uird (
	cod_pastor_posicao NUMBER(10) NOT NULL,
	cod_language       VARCHAR2(10) NOT NULL,
	den_pastor_posicao VARCHAR2(200),
	ies_ativo_iurd     VARCHAR2(1),
	ies_hist_negativo  VARCHAR2(1),
	CONSTRAINT pk_pastor_posicao_uird PRIMARY KEY (cod_pastor_posicao, cod_language)
);

CREATE TABLE pessoa_anexos_iurd (
	cod_pessoa     VARCHAR2(20),
	id             NUMBER(10),
	caminho        VARCHAR2(500),
	cod_tipo_anexo NUMBER(10),
	cod_usuario    VARCHAR2(60),
	den_anexo      VARCHAR2(200),
	dt_cadastro    DATE,
	seq_anexo      NUMBER(10)
);

CREATE TABLE pessoa_atua_iurd (
	cod_pessoa       VARCHAR2(20),
	cod_area_atuacao NUMBER(10),
	den_area_atuacao VARCHAR2(200)
);

CREATE TABLE pessoa_cidad_iurd (
	cod_pais         VARCHAR2(20),
	cod_pessoa       VARCHAR2(20),
	seq_pessoa_cidad NUMBER(10)
);

CREATE TABLE pessoa_cont_iurd (
	cod_pessoa      VARCHAR2(20),
	cod_tip_contato NUMBER(10),
	den_contato     VARCHAR2(200),
	seq_pessoa_cont NUMBER(10),
	val_contato     VARCHAR2(100)
);

CREATE TABLE pessoa_docum_iurd (
	cod_docum   NUMBER(10),
	cod_pais    VARCHAR2(20),
	cod_pessoa  VARCHAR2(20),
	dt_emissao  DATE,
	dt_validade DATE,
	orgao_emiss VARCHAR2(200),
	tip_docum   VARCHAR2(20),
	val_docum1  VARCHAR2(100),
	val_docum2  VARCHAR2(100),
	val_docum3  VARCHAR2(100),
	val_docum4  VARCHAR2(100),
	val_docum5  VARCHAR2(100)
);

CREATE TABLE pessoa_ender_iurd (
	cod_pessoa       VARCHAR2(20),
	bairro           VARCHAR2(200),
	cep              VARCHAR2(20),
	cidade           VARCHAR2(200),
	cod_estado       VARCHAR2(20),
	cod_pais         VARCHAR2(20),
	complemento      VARCHAR2(200),
	endereco         VARCHAR2(200),
	ies_ativo        VARCHAR2(1),
	numero           VARCHAR2(20),
	seq_pessoa_ender NUMBER(10),
	tipo_log         VARCHAR2(20)
);

CREATE TABLE pessoa_form_iurd (
	cod_pessoa   VARCHAR2(20),
	cod_formacao NUMBER(10),
	den_formacao VARCHAR2(200)
);

CREATE TABLE pessoa_foto_iurd (
	cod_pessoa  VARCHAR2(20),
	caminho     VARCHAR2(500),
	cod_usuario VARCHAR2(60),
	dt_cadastro DATE
);

CREATE TABLE pessoa_hist_iurd (
	cod_pessoa    VARCHAR2(20),
	cod_usuario   VARCHAR2(60),
	id            NUMBER(10) GENERATED BY DEFAULT AS IDENTITY, -- os INSERTs de PessoaHistDAO nao informam o id
	den_historico VARCHAR2(4000),
	den_titulo    VARCHAR2(200),
	dt_historico  DATE,
	ies_arquivado VARCHAR2(1),
	ies_privado   VARCHAR2(1),
	modulo        VARCHAR2(20)
);

CREATE TABLE pessoa_idioma_iurd (
	cod_pessoa        VARCHAR2(20),
	cod_idioma        VARCHAR2(20),
	nivel_fluencia    VARCHAR2(20),
	seq_pessoa_idioma NUMBER(10)
);

CREATE TABLE pessoas_iurd (
	cod_pessoa         VARCHAR2(20) NOT NULL,
	cod_cidade_natural VARCHAR2(20),
	cod_estado_civil   NUMBER(10),
	cod_estado_natural VARCHAR2(20),
	cod_nivel_instr    NUMBER(10),
	cod_pais           VARCHAR2(20),
	dt_cadastro        DATE,
	dt_falecimento     DATE,
	dt_nascimento      DATE,
	dt_nascimento_mae  DATE,
	dt_nascimento_pai  DATE,
	nome               VARCHAR2(200),
	nome_mae           VARCHAR2(200),
	nome_pai           VARCHAR2(200),
	sexo               VARCHAR2(1),
	tipo_sanguineo     VARCHAR2(20),
	naturalidade       VARCHAR2(200),
	CONSTRAINT pk_pessoas_iurd PRIMARY KEY (cod_pessoa)
);

CREATE TABLE regiao_iurd (
	cod_pais       VARCHAR2(20) NOT NULL,
	cod_estado     VARCHAR2(20) NOT NULL,
	cod_regiao     NUMBER(10) NOT NULL,
	cod_area       NUMBER(10),
	cod_tip_regiao NUMBER(10),
	cod_tipo_local NUMBER(10),
	den_regiao     VARCHAR2(200),
	CONSTRAINT pk_regiao_iurd PRIMARY KEY (cod_pais, cod_estado, cod_regiao)
);

CREATE TABLE sexo_iurd (
	cod_sexo     VARCHAR2(20) NOT NULL,
	cod_language VARCHAR2(10) NOT NULL,
	den_sexo     VARCHAR2(200),
	CONSTRAINT pk_sexo_iurd PRIMARY KEY (cod_sexo, cod_language)
);

CREATE TABLE situa_igreja_iurd (
	cod_situacao NUMBER(10) NOT NULL,
	cod_language VARCHAR2(10) NOT NULL,
	den_situacao VARCHAR2(200),
	CONSTRAINT pk_situa_igreja_iurd PRIMARY KEY (cod_situacao, cod_language)
);

CREATE TABLE testemunho_iurd (
	cod_pessoa         VARCHAR2(20),
	cod_tip_testemunho NUMBER(10),
	cod_usuario        VARCHAR2(60),
	dt_testemunho      DATE,
	modulo             VARCHAR2(20),
	val_testemunho     VARCHAR2(4000)
);

CREATE TABLE tipo_anexo (
	cod_tipo_anexo NUMBER(10) NOT NULL,
	cod_language   VARCHAR2(10) NOT NULL,
	den_tipo_anexo VARCHAR2(200),
	CONSTRAINT pk_tipo_anexo PRIMARY KEY (cod_tipo_anexo, cod_language)
);

CREATE TABLE tipo_contato_iurd (
	cod_tip_contato  NUMBER(10) NOT NULL,
	cod_language     VARCHAR2(10) NOT NULL,
	den_tip_contato  VARCHAR2(200),
	for_tip_contato  VARCHAR2(100),
	mas_tip_contato  VARCHAR2(100),
	seq_apresentacao NUMBER(10),
	CONSTRAINT pk_tipo_contato_iurd PRIMARY KEY (cod_tip_contato, cod_language)
);

CREATE TABLE tipo_filho_iurd (
	cod_tip_filho NUMBER(10) NOT NULL,
	cod_language  VARCHAR2(10) NOT NULL,
	den_tip_filho VARCHAR2(200),
	CONSTRAINT pk_tipo_filho_iurd PRIMARY KEY (cod_tip_filho, cod_language)
);

CREATE TABLE tipo_hist_negativo (
	cod_tip_historico NUMBER(10) NOT NULL,
	cod_language      VARCHAR2(10) NOT NULL,
	den_tip_historico VARCHAR2(200),
	CONSTRAINT pk_tipo_hist_negativo PRIMARY KEY (cod_tip_historico, cod_language)
);

CREATE TABLE tipo_igreja_iurd (
	cod_tip_igreja NUMBER(10) NOT NULL,
	cod_language   VARCHAR2(10) NOT NULL,
	den_tip_igreja VARCHAR2(200),
	hie_tip_igreja NUMBER(10),
	nom_tip_igreja VARCHAR2(200),
	CONSTRAINT pk_tipo_igreja_iurd PRIMARY KEY (cod_tip_igreja, cod_language)
);

CREATE TABLE tipo_local_iurd (
	cod_tip_local NUMBER(10) NOT NULL,
	cod_language  VARCHAR2(10) NOT NULL,
	den_tip_local VARCHAR2(200),
	CONSTRAINT pk_tipo_local_iurd PRIMARY KEY (cod_tip_local, cod_language)
);

CREATE TABLE tipo_logradouro_iurd (
	cod_tip_logradouro NUMBER(10) NOT NULL,
	cod_language       VARCHAR2(10) NOT NULL,
	den_tip_logradouro VARCHAR2(200),
	CONSTRAINT pk_tipo_logradouro_iurd PRIMARY KEY (cod_tip_logradouro, cod_language)
);

CREATE TABLE tipo_membro (
	cod_tipo_membro   NUMBER(10) NOT NULL,
	cod_language      VARCHAR2(10) NOT NULL,
	den_tipo_membro   VARCHAR2(200),
	req_justificativa VARCHAR2(1),
	CONSTRAINT pk_tipo_membro PRIMARY KEY (cod_tipo_membro, cod_language)
);

CREATE TABLE tipo_obreiro (
	cod_tipo_obreiro  NUMBER(10) NOT NULL,
	cod_language      VARCHAR2(10) NOT NULL,
	den_tipo_obreiro  VARCHAR2(200),
	req_justificativa VARCHAR2(1),
	CONSTRAINT pk_tipo_obreiro PRIMARY KEY (cod_tipo_obreiro, cod_language)
);

CREATE TABLE tipo_pastor (
	cod_tipo_pastor   NUMBER(10) NOT NULL,
	cod_language      VARCHAR2(10) NOT NULL,
	den_tipo_pastor   VARCHAR2(200),
	req_justificativa VARCHAR2(1),
	CONSTRAINT pk_tipo_pastor PRIMARY KEY (cod_tipo_pastor, cod_language)
);

CREATE TABLE tipo_regiao_iurd (
	cod_tip_regiao NUMBER(10) NOT NULL,
	cod_language   VARCHAR2(10) NOT NULL,
	den_tip_regiao VARCHAR2(200),
	CONSTRAINT pk_tipo_regiao_iurd PRIMARY KEY (cod_tip_regiao, cod_language)
);

CREATE TABLE tipo_testemunho_iurd (
	cod_tip_testemunho NUMBER(10) NOT NULL,
	cod_language       VARCHAR2(10) NOT NULL,
	den_tip_testemunho VARCHAR2(200),
	CONSTRAINT pk_tipo_testemunho_iurd PRIMARY KEY (cod_tip_testemunho, cod_language)
);
