-- 04_dados.sql
-- Dados iniciais das tabelas de 01_tabelas.sql: tabelas de apoio (em pt-br, en-us e es-es),
-- paises/estados/regioes/areas e uma sede por estado. Nenhuma pessoa: o administrador e sua
-- pessoa estao em 02_usuarios.sql. Codigos conforme o uso no codigo:
-- * cod_estado '001' e cod_cidade '0001' (EstadosDAO/CidadesDAO.geraId preenchem com zeros);
-- * cod_igreja = cod_pais || cod_estado || seis digitos (IgrejaLogica);
-- * documentos_iurd/doc_igreja_iurd: padrao = '1' marca o documento padrao do pais
--   (PaisesDocumentosDAO, PessoaDocumDAO), '0' os demais;
-- * pessoa_cont_iurd: cod_tip_contato 5 e o e-mail (PessoaContDAO);
-- * estado civil: 2 casado, 4 viuvo, 6 divorciado, 7 separado (PastorDAO);
-- * posicoes: 1 ativo, 3 em transferencia (Transferencia*), 4 desligado; 5 e falecido para o
--   pastor (PastorDAO);
-- * sede nacional/estadual: tipo de igreja 2/3 numa regiao cuja area tem cod_tipo_local 1
--   (IgrejaDAO.buscaSedeNacional/buscaSedeEstadual).

-- paises (uma linha por pais e idioma; cod_ddi lido por PaisesDAO.buscaDDIPorCod_pais)
INSERT INTO paises_iurd (cod_pais, cod_language, den_pais, cod_ddi) VALUES ('BR', 'pt-br', 'Brasil', '55');
INSERT INTO paises_iurd (cod_pais, cod_language, den_pais, cod_ddi) VALUES ('BR', 'en-us', 'Brazil', '55');
INSERT INTO paises_iurd (cod_pais, cod_language, den_pais, cod_ddi) VALUES ('BR', 'es-es', 'Brasil', '55');
INSERT INTO paises_iurd (cod_pais, cod_language, den_pais, cod_ddi) VALUES ('PT', 'pt-br', 'Portugal', '351');
INSERT INTO paises_iurd (cod_pais, cod_language, den_pais, cod_ddi) VALUES ('PT', 'en-us', 'Portugal', '351');
INSERT INTO paises_iurd (cod_pais, cod_language, den_pais, cod_ddi) VALUES ('PT', 'es-es', 'Portugal', '351');

-- estados
INSERT INTO estados_iurd (cod_pais, cod_estado, den_estado, den_uf, fuso_horario, cod_ddd) VALUES ('BR', '001', 'São Paulo', 'SP', 'GMT-3', '11');
INSERT INTO estados_iurd (cod_pais, cod_estado, den_estado, den_uf, fuso_horario, cod_ddd) VALUES ('BR', '002', 'Rio de Janeiro', 'RJ', 'GMT-3', '21');
INSERT INTO estados_iurd (cod_pais, cod_estado, den_estado, den_uf, fuso_horario, cod_ddd) VALUES ('PT', '001', 'Lisboa', 'LX', 'GMT+0', '21');

-- cidades
INSERT INTO cidades_iurd (cod_pais, cod_estado, cod_cidade, den_cidade, den_uf, cod_ddd) VALUES ('BR', '001', '0001', 'São Paulo', 'SP', '11');
INSERT INTO cidades_iurd (cod_pais, cod_estado, cod_cidade, den_cidade, den_uf, cod_ddd) VALUES ('BR', '001', '0002', 'Campinas', 'SP', '19');
INSERT INTO cidades_iurd (cod_pais, cod_estado, cod_cidade, den_cidade, den_uf, cod_ddd) VALUES ('BR', '002', '0001', 'Rio de Janeiro', 'RJ', '21');
INSERT INTO cidades_iurd (cod_pais, cod_estado, cod_cidade, den_cidade, den_uf, cod_ddd) VALUES ('PT', '001', '0001', 'Lisboa', 'LX', '21');

-- tipos de local (1 = igreja; o dashboard de locais e as sedes usam 1)
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (1, 'Igreja', 'pt-br');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (1, 'Church', 'en-us');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (1, 'Iglesia', 'es-es');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (2, 'Escritório', 'pt-br');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (2, 'Office', 'en-us');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (2, 'Oficina', 'es-es');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (3, 'Núcleo', 'pt-br');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (3, 'Outpost', 'en-us');
INSERT INTO tipo_local_iurd (cod_tip_local, den_tip_local, cod_language) VALUES (3, 'Núcleo', 'es-es');

-- tipos de regiao
INSERT INTO tipo_regiao_iurd (cod_tip_regiao, den_tip_regiao, cod_language) VALUES (1, 'Capital', 'pt-br');
INSERT INTO tipo_regiao_iurd (cod_tip_regiao, den_tip_regiao, cod_language) VALUES (1, 'Capital', 'en-us');
INSERT INTO tipo_regiao_iurd (cod_tip_regiao, den_tip_regiao, cod_language) VALUES (1, 'Capital', 'es-es');
INSERT INTO tipo_regiao_iurd (cod_tip_regiao, den_tip_regiao, cod_language) VALUES (2, 'Interior', 'pt-br');
INSERT INTO tipo_regiao_iurd (cod_tip_regiao, den_tip_regiao, cod_language) VALUES (2, 'Countryside', 'en-us');
INSERT INTO tipo_regiao_iurd (cod_tip_regiao, den_tip_regiao, cod_language) VALUES (2, 'Interior', 'es-es');

-- areas
INSERT INTO area_iurd (cod_pais, cod_estado, cod_area, den_area, cod_tipo_local) VALUES ('BR', '001', 1, 'Grande São Paulo', 1);
INSERT INTO area_iurd (cod_pais, cod_estado, cod_area, den_area, cod_tipo_local) VALUES ('BR', '002', 1, 'Grande Rio', 1);
INSERT INTO area_iurd (cod_pais, cod_estado, cod_area, den_area, cod_tipo_local) VALUES ('PT', '001', 1, 'Grande Lisboa', 1);

-- regioes
INSERT INTO regiao_iurd (cod_pais, cod_estado, cod_regiao, den_regiao, cod_area, cod_tip_regiao, cod_tipo_local) VALUES ('BR', '001', 1, 'Centro', 1, 1, 1);
INSERT INTO regiao_iurd (cod_pais, cod_estado, cod_regiao, den_regiao, cod_area, cod_tip_regiao, cod_tipo_local) VALUES ('BR', '002', 1, 'Centro', 1, 1, 1);
INSERT INTO regiao_iurd (cod_pais, cod_estado, cod_regiao, den_regiao, cod_area, cod_tip_regiao, cod_tipo_local) VALUES ('PT', '001', 1, 'Centro', 1, 1, 1);

-- tipos de igreja (hie_tip_igreja: hierarquia; 2 sede nacional, 3 sede estadual)
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (1, 'Mundial', 'pt-br', 'Sede', 1);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (1, 'World', 'en-us', 'Headquarters', 1);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (1, 'Mundial', 'es-es', 'Sede', 1);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (2, 'Nacional', 'pt-br', 'Sede', 2);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (2, 'National', 'en-us', 'Headquarters', 2);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (2, 'Nacional', 'es-es', 'Sede', 2);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (3, 'Estadual', 'pt-br', 'Sede', 3);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (3, 'State', 'en-us', 'Headquarters', 3);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (3, 'Estatal', 'es-es', 'Sede', 3);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (4, 'Regional', 'pt-br', 'Sede', 4);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (4, 'Regional', 'en-us', 'Headquarters', 4);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (4, 'Regional', 'es-es', 'Sede', 4);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (5, 'Local', 'pt-br', 'Igreja', 5);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (5, 'Local', 'en-us', 'Church', 5);
INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, cod_language, nom_tip_igreja, hie_tip_igreja) VALUES (5, 'Local', 'es-es', 'Iglesia', 5);

-- situacoes de igreja
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (1, 'Ativa', 'pt-br');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (1, 'Active', 'en-us');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (1, 'Activa', 'es-es');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (2, 'Em construção', 'pt-br');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (2, 'Under construction', 'en-us');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (2, 'En construcción', 'es-es');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (3, 'Fechada', 'pt-br');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (3, 'Closed', 'en-us');
INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (3, 'Cerrada', 'es-es');

-- estado civil
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (1, 'Solteiro(a)', 'pt-br');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (1, 'Single', 'en-us');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (1, 'Soltero(a)', 'es-es');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (2, 'Casado(a)', 'pt-br');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (2, 'Married', 'en-us');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (2, 'Casado(a)', 'es-es');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (3, 'União estável', 'pt-br');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (3, 'Civil union', 'en-us');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (3, 'Unión de hecho', 'es-es');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (4, 'Viúvo(a)', 'pt-br');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (4, 'Widowed', 'en-us');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (4, 'Viudo(a)', 'es-es');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (6, 'Divorciado(a)', 'pt-br');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (6, 'Divorced', 'en-us');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (6, 'Divorciado(a)', 'es-es');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (7, 'Separado(a)', 'pt-br');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (7, 'Separated', 'en-us');
INSERT INTO estado_civil_iurd (cod_estado_civil, den_estado_civil, cod_language) VALUES (7, 'Separado(a)', 'es-es');

-- nivel de instrucao
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (1, 'Ensino fundamental', 'pt-br');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (1, 'Primary school', 'en-us');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (1, 'Educación primaria', 'es-es');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (2, 'Ensino médio', 'pt-br');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (2, 'High school', 'en-us');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (2, 'Educación secundaria', 'es-es');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (3, 'Ensino superior', 'pt-br');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (3, 'Higher education', 'en-us');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (3, 'Educación superior', 'es-es');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (4, 'Pós-graduação', 'pt-br');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (4, 'Postgraduate', 'en-us');
INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (4, 'Posgrado', 'es-es');

-- sexo
INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES ('M', 'Masculino', 'pt-br');
INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES ('M', 'Male', 'en-us');
INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES ('M', 'Masculino', 'es-es');
INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES ('F', 'Feminino', 'pt-br');
INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES ('F', 'Female', 'en-us');
INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES ('F', 'Femenino', 'es-es');

-- tipos de contato (5 = e-mail)
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (1, 'Telefone residencial', 'pt-br', '(99) 9999-9999', 'telefone', 2);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (1, 'Home phone', 'en-us', '(99) 9999-9999', 'telefone', 2);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (1, 'Teléfono fijo', 'es-es', '(99) 9999-9999', 'telefone', 2);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (2, 'Celular', 'pt-br', '(99) 99999-9999', 'telefone', 1);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (2, 'Mobile phone', 'en-us', '(99) 99999-9999', 'telefone', 1);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (2, 'Móvil', 'es-es', '(99) 99999-9999', 'telefone', 1);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (3, 'Telefone comercial', 'pt-br', '(99) 9999-9999', 'telefone', 3);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (3, 'Work phone', 'en-us', '(99) 9999-9999', 'telefone', 3);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (3, 'Teléfono del trabajo', 'es-es', '(99) 9999-9999', 'telefone', 3);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (5, 'E-mail', 'pt-br', NULL, 'email', 4);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (5, 'E-mail', 'en-us', NULL, 'email', 4);
INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, cod_language, mas_tip_contato, for_tip_contato, seq_apresentacao) VALUES (5, 'Correo electrónico', 'es-es', NULL, 'email', 4);

-- tipos de logradouro
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (1, 'Rua', 'pt-br');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (1, 'Street', 'en-us');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (1, 'Calle', 'es-es');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (2, 'Avenida', 'pt-br');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (2, 'Avenue', 'en-us');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (2, 'Avenida', 'es-es');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (3, 'Praça', 'pt-br');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (3, 'Square', 'en-us');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (3, 'Plaza', 'es-es');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (4, 'Travessa', 'pt-br');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (4, 'Lane', 'en-us');
INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (4, 'Travesía', 'es-es');

-- documentos de pessoa por pais (padrao = '1': um por pais)
INSERT INTO documentos_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi, mas_docum_regex_1, mas_docum_sintax_1) VALUES ('BR', 1, 'CPF', '1', 'Número', '999.999.999-99', 'N', NULL, NULL, NULL, 'N', 'N', 'N', '^[0-9]{3}[.][0-9]{3}[.][0-9]{3}-[0-9]{2}$', '000.000.000-00');
INSERT INTO documentos_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi, mas_docum_regex_1, mas_docum_sintax_1) VALUES ('BR', 2, 'RG', '0', 'Número', NULL, 'A', 'UF', 'AA', 'A', 'S', 'N', 'S', NULL, NULL);
INSERT INTO documentos_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi, mas_docum_regex_1, mas_docum_sintax_1) VALUES ('PT', 1, 'Cartão de Cidadão', '1', 'Número', '99999999', 'N', NULL, NULL, NULL, 'S', 'S', 'N', '^[0-9]{8}$', '00000000');
INSERT INTO documentos_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi, mas_docum_regex_1, mas_docum_sintax_1) VALUES ('PT', 2, 'Passaporte', '0', 'Número', NULL, 'A', NULL, NULL, NULL, 'S', 'S', 'S', NULL, NULL);

-- documentos de igreja por pais (padrao = '1': um por pais)
INSERT INTO doc_igreja_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi) VALUES ('BR', 1, 'CNPJ', '1', 'Número', '99.999.999/9999-99', 'N', NULL, NULL, NULL, 'S', 'N', 'N');
INSERT INTO doc_igreja_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi) VALUES ('BR', 2, 'Inscrição municipal', '0', 'Número', NULL, 'A', 'Município', NULL, 'A', 'S', 'N', 'S');
INSERT INTO doc_igreja_iurd (cod_pais, cod_docum, nom_docum, padrao, den_docum1, mas_docum1, for_docum1, den_docum2, mas_docum2, for_docum2, ies_dt_emi, ies_dt_val, ies_org_emi) VALUES ('PT', 1, 'NIPC', '1', 'Número', '999999999', 'N', NULL, NULL, NULL, 'S', 'N', 'N');

-- tipos de testemunho
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (1, 'Cura', 'pt-br');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (1, 'Healing', 'en-us');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (1, 'Sanación', 'es-es');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (2, 'Libertação', 'pt-br');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (2, 'Deliverance', 'en-us');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (2, 'Liberación', 'es-es');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (3, 'Vida financeira', 'pt-br');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (3, 'Finances', 'en-us');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (3, 'Vida financiera', 'es-es');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (4, 'Família', 'pt-br');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (4, 'Family', 'en-us');
INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES (4, 'Familia', 'es-es');

-- tipos de anexo
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (1, 'Documento pessoal', 'pt-br');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (1, 'Identity document', 'en-us');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (1, 'Documento personal', 'es-es');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (2, 'Certidão', 'pt-br');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (2, 'Certificate', 'en-us');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (2, 'Certificado', 'es-es');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (3, 'Fotografia', 'pt-br');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (3, 'Photograph', 'en-us');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (3, 'Fotografía', 'es-es');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (4, 'Outros', 'pt-br');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (4, 'Other', 'en-us');
INSERT INTO tipo_anexo (cod_tipo_anexo, den_tipo_anexo, cod_language) VALUES (4, 'Otros', 'es-es');

-- tipos de historico negativo
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (1, 'Disciplina', 'pt-br');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (1, 'Discipline', 'en-us');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (1, 'Disciplina', 'es-es');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (2, 'Conduta', 'pt-br');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (2, 'Conduct', 'en-us');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (2, 'Conducta', 'es-es');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (3, 'Afastamento', 'pt-br');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (3, 'Suspension', 'en-us');
INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES (3, 'Suspensión', 'es-es');

-- condicoes
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (1, 'Batizado', 'pt-br');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (1, 'Baptized', 'en-us');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (1, 'Bautizado', 'es-es');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (2, 'Não batizado', 'pt-br');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (2, 'Not baptized', 'en-us');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (2, 'No bautizado', 'es-es');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (3, 'Colaborador', 'pt-br');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (3, 'Helper', 'en-us');
INSERT INTO membro_cond_iurd (cod_cond_membro, den_cond_membro, cod_language) VALUES (3, 'Colaborador', 'es-es');

INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (1, 'Obreiro', 'pt-br');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (1, 'Worker', 'en-us');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (1, 'Obrero', 'es-es');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (2, 'Obreiro auxiliar', 'pt-br');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (2, 'Assistant worker', 'en-us');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (2, 'Obrero auxiliar', 'es-es');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (3, 'Obreiro em preparação', 'pt-br');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (3, 'Worker in training', 'en-us');
INSERT INTO obreiro_cond_iurd (cod_cond_obreiro, den_cond_obreiro, cod_language) VALUES (3, 'Obrero en preparación', 'es-es');

INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (1, 'Bispo', 'pt-br', 1);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (1, 'Bishop', 'en-us', 1);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (1, 'Obispo', 'es-es', 1);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (2, 'Pastor titular', 'pt-br', 2);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (2, 'Senior pastor', 'en-us', 2);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (2, 'Pastor titular', 'es-es', 2);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (3, 'Pastor auxiliar', 'pt-br', 3);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (3, 'Assistant pastor', 'en-us', 3);
INSERT INTO pastor_cond_iurd (cod_cond_pastor, den_cond_pastor, cod_language, hie_cond_pastor) VALUES (3, 'Pastor auxiliar', 'es-es', 3);

-- posicoes (1 ativo, 3 em transferencia, 4 desligado; 5: ver o cabecalho)
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Ativo', 'pt-br', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Active', 'en-us', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Activo', 'es-es', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'Afastado', 'pt-br', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'On leave', 'en-us', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'Apartado', 'es-es', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'Em transferência', 'pt-br', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'In transfer', 'en-us', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'En transferencia', 'es-es', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Desligado', 'pt-br', 'S', 'N');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Dismissed', 'en-us', 'S', 'N');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Desvinculado', 'es-es', 'S', 'N');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Aguardando aceite de transferência', 'pt-br', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Transfer awaiting acceptance', 'en-us', 'N', 'S');
INSERT INTO membro_posicao_uird (cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Esperando aceptación de traslado', 'es-es', 'N', 'S');

INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Ativo', 'pt-br', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Active', 'en-us', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Activo', 'es-es', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'Afastado', 'pt-br', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'On leave', 'en-us', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'Apartado', 'es-es', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'Em transferência', 'pt-br', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'In transfer', 'en-us', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'En transferencia', 'es-es', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Desligado', 'pt-br', 'S', 'N');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Dismissed', 'en-us', 'S', 'N');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Desvinculado', 'es-es', 'S', 'N');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Aguardando aceite de transferência', 'pt-br', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Transfer awaiting acceptance', 'en-us', 'N', 'S');
INSERT INTO obreiro_posicao_uird (cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Esperando aceptación de traslado', 'es-es', 'N', 'S');

INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Ativo', 'pt-br', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Active', 'en-us', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (1, 'Activo', 'es-es', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'Afastado', 'pt-br', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'On leave', 'en-us', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (2, 'Apartado', 'es-es', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'Em transferência', 'pt-br', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'In transfer', 'en-us', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (3, 'En transferencia', 'es-es', 'N', 'S');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Desligado', 'pt-br', 'S', 'N');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Dismissed', 'en-us', 'S', 'N');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (4, 'Desvinculado', 'es-es', 'S', 'N');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Falecido', 'pt-br', 'N', 'N');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Deceased', 'en-us', 'N', 'N');
INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd) VALUES (5, 'Fallecido', 'es-es', 'N', 'N');

-- tipos de membro, obreiro e pastor
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (1, 'Regular', 'pt-br', 'N');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (1, 'Regular', 'en-us', 'N');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (1, 'Regular', 'es-es', 'N');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (2, 'Visitante', 'pt-br', 'N');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (2, 'Visitor', 'en-us', 'N');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (2, 'Visitante', 'es-es', 'N');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (3, 'Transferido de outra denominação', 'pt-br', 'S');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (3, 'From another denomination', 'en-us', 'S');
INSERT INTO tipo_membro (cod_tipo_membro, den_tipo_membro, cod_language, req_justificativa) VALUES (3, 'De otra denominación', 'es-es', 'S');

INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (1, 'Efetivo', 'pt-br', 'N');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (1, 'Permanent', 'en-us', 'N');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (1, 'Efectivo', 'es-es', 'N');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (2, 'Voluntário', 'pt-br', 'N');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (2, 'Volunteer', 'en-us', 'N');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (2, 'Voluntario', 'es-es', 'N');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (3, 'Temporário', 'pt-br', 'S');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (3, 'Temporary', 'en-us', 'S');
INSERT INTO tipo_obreiro (cod_tipo_obreiro, den_tipo_obreiro, cod_language, req_justificativa) VALUES (3, 'Temporal', 'es-es', 'S');

INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (1, 'Efetivo', 'pt-br', 'N');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (1, 'Permanent', 'en-us', 'N');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (1, 'Efectivo', 'es-es', 'N');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (2, 'Em experiência', 'pt-br', 'N');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (2, 'On probation', 'en-us', 'N');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (2, 'En prueba', 'es-es', 'N');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (3, 'Licenciado', 'pt-br', 'S');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (3, 'On leave of absence', 'en-us', 'S');
INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, cod_language, req_justificativa) VALUES (3, 'Con licencia', 'es-es', 'S');

-- tipos de filho
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (1, 'Biológico', 'pt-br');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (1, 'Biological', 'en-us');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (1, 'Biológico', 'es-es');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (2, 'Adotivo', 'pt-br');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (2, 'Adopted', 'en-us');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (2, 'Adoptivo', 'es-es');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (3, 'Enteado(a)', 'pt-br');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (3, 'Stepchild', 'en-us');
INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (3, 'Hijastro(a)', 'es-es');

-- areas de atuacao e de formacao
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (1, 'Educação', 'pt-br');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (1, 'Education', 'en-us');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (1, 'Educación', 'es-es');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (2, 'Saúde', 'pt-br');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (2, 'Health', 'en-us');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (2, 'Salud', 'es-es');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (3, 'Tecnologia', 'pt-br');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (3, 'Technology', 'en-us');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (3, 'Tecnología', 'es-es');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (4, 'Comércio', 'pt-br');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (4, 'Trade', 'en-us');
INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) VALUES (4, 'Comercio', 'es-es');

INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (1, 'Administração', 'pt-br');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (1, 'Business administration', 'en-us');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (1, 'Administración', 'es-es');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (2, 'Direito', 'pt-br');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (2, 'Law', 'en-us');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (2, 'Derecho', 'es-es');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (3, 'Engenharia', 'pt-br');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (3, 'Engineering', 'en-us');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (3, 'Ingeniería', 'es-es');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (4, 'Teologia', 'pt-br');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (4, 'Theology', 'en-us');
INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) VALUES (4, 'Teología', 'es-es');

-- grau de parentesco
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (1, 'Pai', 'pt-br');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (1, 'Father', 'en-us');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (1, 'Padre', 'es-es');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (2, 'Mãe', 'pt-br');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (2, 'Mother', 'en-us');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (2, 'Madre', 'es-es');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (3, 'Filho(a)', 'pt-br');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (3, 'Child', 'en-us');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (3, 'Hijo(a)', 'es-es');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (4, 'Irmão(ã)', 'pt-br');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (4, 'Sibling', 'en-us');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (4, 'Hermano(a)', 'es-es');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (5, 'Cônjuge', 'pt-br');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (5, 'Spouse', 'en-us');
INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES (5, 'Cónyuge', 'es-es');

-- sedes: uma igreja por estado, com historico atual, caracteristicas e endereco
INSERT INTO igreja_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, den_igreja, dt_ini_igreja, dt_fim_igreja, cod_empresa, bloqueada) VALUES ('BR', '001', 1, 'BR001000001', 'Templo São Paulo', DATE '2000-01-01', NULL, NULL, 'N');
INSERT INTO igreja_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, den_igreja, dt_ini_igreja, dt_fim_igreja, cod_empresa, bloqueada) VALUES ('BR', '002', 1, 'BR002000001', 'Templo Rio de Janeiro', DATE '2000-01-01', NULL, NULL, 'N');
INSERT INTO igreja_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, den_igreja, dt_ini_igreja, dt_fim_igreja, cod_empresa, bloqueada) VALUES ('PT', '001', 1, 'PT001000001', 'Templo Lisboa', DATE '2000-01-01', NULL, NULL, 'N');

INSERT INTO igreja_caract_iurd (cod_igreja, seq_igreja_caract, cod_tip_igreja, cod_tip_local, cod_situacao, capacidade, vagas, hr_sede_estado, km_sede_estado, hr_sede_regiao, km_sede_regiao, ies_atual) VALUES ('BR001000001', 1, 2, 1, 1, 1000, 100, '0', '0', '0', '0', 'S');
INSERT INTO igreja_caract_iurd (cod_igreja, seq_igreja_caract, cod_tip_igreja, cod_tip_local, cod_situacao, capacidade, vagas, hr_sede_estado, km_sede_estado, hr_sede_regiao, km_sede_regiao, ies_atual) VALUES ('BR002000001', 1, 3, 1, 1, 1000, 100, '0', '0', '0', '0', 'S');
INSERT INTO igreja_caract_iurd (cod_igreja, seq_igreja_caract, cod_tip_igreja, cod_tip_local, cod_situacao, capacidade, vagas, hr_sede_estado, km_sede_estado, hr_sede_regiao, km_sede_regiao, ies_atual) VALUES ('PT001000001', 1, 2, 1, 1, 1000, 100, '0', '0', '0', '0', 'S');

INSERT INTO igreja_ender_iurd (cod_igreja, seq_igreja_ender, tipo_log, endereco, numero, complemento, bairro, cidade, estado, cod_pais, cep, latitude, longitude) VALUES ('BR001000001', 1, '2', 'Avenida Celso Garcia', '605', NULL, 'Brás', 'São Paulo', '001', 'BR', '03015-000', -23.5431, -46.6173);
INSERT INTO igreja_ender_iurd (cod_igreja, seq_igreja_ender, tipo_log, endereco, numero, complemento, bairro, cidade, estado, cod_pais, cep, latitude, longitude) VALUES ('BR002000001', 1, '2', 'Avenida Dom Hélder Câmara', '3000', NULL, 'Del Castilho', 'Rio de Janeiro', '002', 'BR', '20771-004', -22.8783, -43.2795);
INSERT INTO igreja_ender_iurd (cod_igreja, seq_igreja_ender, tipo_log, endereco, numero, complemento, bairro, cidade, estado, cod_pais, cep, latitude, longitude) VALUES ('PT001000001', 1, '2', 'Avenida Almirante Reis', '100', NULL, 'Arroios', 'Lisboa', '001', 'PT', '1150-020', 38.7275, -9.1351);

INSERT INTO igreja_hist_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, seq_igreja_ender, seq_igreja_caract, dt_ini_hist, dt_fim_hist, ies_atual, tipo_mudanca) VALUES ('BR', '001', 1, 'BR001000001', 1, 1, DATE '2000-01-01', NULL, 'S', '0');
INSERT INTO igreja_hist_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, seq_igreja_ender, seq_igreja_caract, dt_ini_hist, dt_fim_hist, ies_atual, tipo_mudanca) VALUES ('BR', '002', 1, 'BR002000001', 1, 1, DATE '2000-01-01', NULL, 'S', '0');
INSERT INTO igreja_hist_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, seq_igreja_ender, seq_igreja_caract, dt_ini_hist, dt_fim_hist, ies_atual, tipo_mudanca) VALUES ('PT', '001', 1, 'PT001000001', 1, 1, DATE '2000-01-01', NULL, 'S', '0');

-- dicionario de dados (DicionarioDadosDAO: modulos 1 a 6)
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (1, 'pessoas_iurd', 'cod_pessoa', 'VARCHAR2', 20, 'Código da pessoa', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (1, 'pessoas_iurd', 'nome', 'VARCHAR2', 200, 'Nome completo', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (1, 'pessoas_iurd', 'dt_nascimento', 'DATE', 7, 'Data de nascimento', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (1, 'pessoas_iurd', 'cod_estado_civil', 'NUMBER', 10, 'Estado civil', 'estado_civil_iurd');
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (1, 'pessoa_cont_iurd', 'cod_tip_contato', 'NUMBER', 10, 'Tipo de contato', 'tipo_contato_iurd');
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (1, 'pessoa_cont_iurd', 'val_contato', 'VARCHAR2', 100, 'Telefone, e-mail ou outro contato', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (2, 'membro_iurd', 'cod_pessoa', 'VARCHAR2', 20, 'Pessoa do membro', 'pessoas_iurd');
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (2, 'membro_iurd', 'dt_batismo', 'DATE', 7, 'Data do batismo', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (3, 'obreiro_iurd', 'cod_pessoa', 'VARCHAR2', 20, 'Pessoa do obreiro', 'pessoas_iurd');
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (3, 'obreiro_iurd', 'dat_ini_obra', 'DATE', 7, 'Início na obra', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (4, 'pastor_iurd', 'cod_pessoa', 'VARCHAR2', 20, 'Pessoa do pastor', 'pessoas_iurd');
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (4, 'pastor_iurd', 'dt_ini_obra', 'DATE', 7, 'Início na obra', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (5, 'paises_iurd', 'cod_pais', 'VARCHAR2', 20, 'Código do país', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (5, 'paises_iurd', 'den_pais', 'VARCHAR2', 200, 'Nome do país', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (6, 'igreja_iurd', 'cod_igreja', 'VARCHAR2', 20, 'Código do local', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (6, 'igreja_iurd', 'den_igreja', 'VARCHAR2', 200, 'Nome do local', NULL);
INSERT INTO dicionario_dados_iurd (cod_modulo, tabname, colname, coltype, collength, coldescr, fk_tabname) VALUES (6, 'igreja_iurd', 'cod_pais', 'VARCHAR2', 20, 'País do local', 'paises_iurd');

COMMIT;
