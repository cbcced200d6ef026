-- 03_views.sql
-- As 50 visoes vw_* lidas pelo codigo, mais tres visoes auxiliares (vw_aux_*) com os rotulos
-- fixos das faixas e das situacoes. Roda depois de 00_funcoes.sql, 01_tabelas.sql e
-- 02_usuarios.sql (vw_pessoaspormodulo le modulos_iurd).
--
-- Convencoes:
-- * Linha "atual" de um historico de igreja: ies_atual = 'S'.
-- * Posicoes (x_posicao_uird): 1 ativo, 3 em transferencia; membro/obreiro tambem usam 5 para a
--   transferencia pendente (TransferenciaMembroDAO/TransferenciaObreiroLogica), o pastor usa 5 para
--   falecido (PastorDAO.ajustarEstadoCivilPastorEsposa) e 4 para desligado. A coluna
--   ies_ativo_iurd da posicao diz se a pessoa esta ativa na obra.
-- * As visoes de pessoa (vw_pastor, vw_obreiro, vw_membro) tem uma linha por pessoa e idioma
--   (cod_language); cod_pais/cod_estado/cod_regiao/cod_igreja sao os da igreja atual.
-- * Periodo das situacoes 1, 2, 3 e 7 (entraram, sairam, mudaram, transferencias aceitas):
--   os ultimos 12 meses.
-- * Idade e tempo de casado: diferenca de anos, a mesma conta que o filtro de detalhamento faz.
-- * Rotulos por idioma nas colunas pt_br, en_us, es_es (os dashboards leem a coluna com o nome do
--   cod_language, trocando '-' por '_').

-- ---------------------------------------------------------------- auxiliares (rotulos fixos)

CREATE VIEW vw_aux_faixa_idade AS
SELECT 1 faixa, 0 min_idade, 17 max_idade, 'Até 17 anos' pt_br, 'Up to 17 years' en_us, 'Hasta 17 años' es_es FROM dual
UNION ALL SELECT 2, 18, 29, 'De 18 a 29 anos', '18 to 29 years', 'De 18 a 29 años' FROM dual
UNION ALL SELECT 3, 30, 44, 'De 30 a 44 anos', '30 to 44 years', 'De 30 a 44 años' FROM dual
UNION ALL SELECT 4, 45, 59, 'De 45 a 59 anos', '45 to 59 years', 'De 45 a 59 años' FROM dual
UNION ALL SELECT 5, 60, 150, '60 anos ou mais', '60 years or more', '60 años o más' FROM dual;

CREATE VIEW vw_aux_faixa_tempo_casado AS
SELECT 1 faixa, 0 min_tempo, 4 max_tempo, 'Até 4 anos' pt_br, 'Up to 4 years' en_us, 'Hasta 4 años' es_es FROM dual
UNION ALL SELECT 2, 5, 9, 'De 5 a 9 anos', '5 to 9 years', 'De 5 a 9 años' FROM dual
UNION ALL SELECT 3, 10, 19, 'De 10 a 19 anos', '10 to 19 years', 'De 10 a 19 años' FROM dual
UNION ALL SELECT 4, 20, 29, 'De 20 a 29 anos', '20 to 29 years', 'De 20 a 29 años' FROM dual
UNION ALL SELECT 5, 30, 100, '30 anos ou mais', '30 years or more', '30 años o más' FROM dual;

-- tipo_consulta dos filtros de Pastor/Obreiro/Membro: 1 entraram, 2 sairam, 3 mudaram de local,
-- 4 em transferencia, 7 transferencias aceitas
CREATE VIEW vw_aux_situacao AS
SELECT 1 tipo_consulta, 'Entraram ativos' pt_br, 'Joined as active' en_us, 'Ingresaron activos' es_es FROM dual
UNION ALL SELECT 2, 'Saíram da obra', 'Left the work', 'Salieron de la obra' FROM dual
UNION ALL SELECT 3, 'Mudaram de local', 'Changed church', 'Cambiaron de local' FROM dual
UNION ALL SELECT 4, 'Em transferência', 'In transfer', 'En transferencia' FROM dual
UNION ALL SELECT 7, 'Transferências aceitas', 'Accepted transfers', 'Transferencias aceptadas' FROM dual;

-- ---------------------------------------------------------------- igreja

-- Uma linha por igreja e idioma, com o historico atual e as descricoes.
CREATE VIEW vw_igreja AS
SELECT i.cod_pais, p.den_pais, i.cod_estado, e.den_estado, i.cod_regiao, r.den_regiao, r.cod_area,
	i.cod_igreja, i.den_igreja, c.cod_tip_igreja, t.nom_tip_igreja, t.den_tip_igreja,
	NVL(c.cod_tip_local, r.cod_tipo_local) cod_tip_local, tl.den_tip_local, p.cod_language
FROM igreja_iurd i
JOIN paises_iurd p ON p.cod_pais = i.cod_pais
LEFT OUTER JOIN igreja_hist_iurd h ON h.cod_igreja = i.cod_igreja AND h.ies_atual = 'S'
LEFT OUTER JOIN igreja_caract_iurd c ON c.cod_igreja = i.cod_igreja AND c.seq_igreja_caract = h.seq_igreja_caract
LEFT OUTER JOIN estados_iurd e ON e.cod_pais = i.cod_pais AND e.cod_estado = i.cod_estado
LEFT OUTER JOIN regiao_iurd r ON r.cod_pais = i.cod_pais AND r.cod_estado = i.cod_estado AND r.cod_regiao = i.cod_regiao
LEFT OUTER JOIN tipo_igreja_iurd t ON t.cod_tip_igreja = c.cod_tip_igreja AND t.cod_language = p.cod_language
LEFT OUTER JOIN tipo_local_iurd tl ON tl.cod_tip_local = NVL(c.cod_tip_local, r.cod_tipo_local) AND tl.cod_language = p.cod_language;

-- ---------------------------------------------------------------- pessoas por modulo

-- Pastores com o registro atual de igreja, uma linha por idioma.
CREATE VIEW vw_pastor AS
SELECT pe.cod_pessoa, pe.nome, pe.sexo, pe.dt_nascimento, pe.dt_falecimento, pe.dt_cadastro,
	pe.cod_estado_civil, ec.den_estado_civil,
	h.cod_pais, h.cod_estado, h.cod_regiao, h.cod_igreja, l.cod_language,
	h.seq_historico, h.dt_ini_igreja, h.dt_fim_igreja,
	h.cod_cond_pastor, pc.den_cond_pastor,
	h.cod_posicao_pastor cod_pastor_posicao, pp.den_pastor_posicao, h.cod_posicao_pastor, pp.ies_ativo_iurd,
	h.cod_tipo_pastor, tp.den_tipo_pastor, pa.dt_ini_obra
FROM pastor_iurd pa
JOIN pessoas_iurd pe ON pe.cod_pessoa = pa.cod_pessoa
CROSS JOIN (SELECT DISTINCT cod_language FROM paises_iurd) l
LEFT OUTER JOIN pastor_igreja_iurd h ON h.cod_pessoa = pa.cod_pessoa AND h.ies_atual = 'S'
LEFT OUTER JOIN estado_civil_iurd ec ON ec.cod_estado_civil = pe.cod_estado_civil AND ec.cod_language = l.cod_language
LEFT OUTER JOIN pastor_cond_iurd pc ON pc.cod_cond_pastor = h.cod_cond_pastor AND pc.cod_language = l.cod_language
LEFT OUTER JOIN pastor_posicao_uird pp ON pp.cod_pastor_posicao = h.cod_posicao_pastor AND pp.cod_language = l.cod_language
LEFT OUTER JOIN tipo_pastor tp ON tp.cod_tipo_pastor = h.cod_tipo_pastor AND tp.cod_language = l.cod_language;

-- Obreiros com o registro atual de igreja, uma linha por idioma.
CREATE VIEW vw_obreiro AS
SELECT pe.cod_pessoa, pe.nome, pe.sexo, pe.dt_nascimento, pe.dt_falecimento, pe.dt_cadastro,
	pe.cod_estado_civil, ec.den_estado_civil,
	h.cod_pais, h.cod_estado, h.cod_regiao, h.cod_igreja, l.cod_language,
	h.seq_historico, h.dt_ini_igreja, h.dt_fim_igreja,
	h.cod_cond_obreiro, oc.den_cond_obreiro,
	h.cod_posicao_obreiro, op.den_obreiro_posicao den_posicao_obreiro, op.ies_ativo_iurd,
	h.cod_tipo_obreiro, tob.den_tipo_obreiro, ob.dat_ini_obra
FROM obreiro_iurd ob
JOIN pessoas_iurd pe ON pe.cod_pessoa = ob.cod_pessoa
CROSS JOIN (SELECT DISTINCT cod_language FROM paises_iurd) l
LEFT OUTER JOIN obreiro_igreja_iurd h ON h.cod_pessoa = ob.cod_pessoa AND h.ies_atual = 'S'
LEFT OUTER JOIN estado_civil_iurd ec ON ec.cod_estado_civil = pe.cod_estado_civil AND ec.cod_language = l.cod_language
LEFT OUTER JOIN obreiro_cond_iurd oc ON oc.cod_cond_obreiro = h.cod_cond_obreiro AND oc.cod_language = l.cod_language
LEFT OUTER JOIN obreiro_posicao_uird op ON op.cod_obreiro_posicao = h.cod_posicao_obreiro AND op.cod_language = l.cod_language
LEFT OUTER JOIN tipo_obreiro tob ON tob.cod_tipo_obreiro = h.cod_tipo_obreiro AND tob.cod_language = l.cod_language;

-- Membros com o registro atual de igreja, uma linha por idioma.
CREATE VIEW vw_membro AS
SELECT pe.cod_pessoa, pe.nome, pe.sexo, pe.dt_nascimento, pe.dt_falecimento, pe.dt_cadastro,
	pe.cod_estado_civil, ec.den_estado_civil,
	NVL(h.cod_pais, m.cod_pais) cod_pais, NVL(h.cod_estado, m.cod_estado) cod_estado, h.cod_regiao,
	NVL(h.cod_igreja, m.cod_igreja) cod_igreja, l.cod_language,
	h.seq_historico, h.dt_ini_igreja, h.dt_fim_igreja,
	h.cod_cond_membro, mc.den_cond_membro,
	h.cod_posicao_membro, mp.den_membro_posicao den_posicao_membro, mp.ies_ativo_iurd,
	h.cod_tipo_membro, tm.den_tipo_membro, m.dt_batismo
FROM membro_iurd m
JOIN pessoas_iurd pe ON pe.cod_pessoa = m.cod_pessoa
CROSS JOIN (SELECT DISTINCT cod_language FROM paises_iurd) l
LEFT OUTER JOIN membro_igreja_iurd h ON h.cod_pessoa = m.cod_pessoa AND h.ies_atual = 'S'
LEFT OUTER JOIN estado_civil_iurd ec ON ec.cod_estado_civil = pe.cod_estado_civil AND ec.cod_language = l.cod_language
LEFT OUTER JOIN membro_cond_iurd mc ON mc.cod_cond_membro = h.cod_cond_membro AND mc.cod_language = l.cod_language
LEFT OUTER JOIN membro_posicao_uird mp ON mp.cod_membro_posicao = h.cod_posicao_membro AND mp.cod_language = l.cod_language
LEFT OUTER JOIN tipo_membro tm ON tm.cod_tipo_membro = h.cod_tipo_membro AND tm.cod_language = l.cod_language;

-- Casamento atual do pastor (tambem usada como esposa_casam_iurd, ligada por cod_conjuge).
CREATE VIEW vw_conjuge_pastor AS
SELECT c.cod_pastor, c.cod_conjuge, pe.nome nome_conjuge, c.dt_ini_casamento
FROM pastor_casam_iurd c
LEFT OUTER JOIN pessoas_iurd pe ON pe.cod_pessoa = c.cod_conjuge
WHERE c.ies_atual = 'S' AND c.dt_fim_casamento IS NULL;

-- Registro atual de igreja do pastor.
CREATE VIEW vw_pastor_igreja_atual AS
SELECT h.cod_pessoa, h.seq_historico, h.cod_posicao_pastor, h.ies_atual, h.dt_ini_igreja, h.dt_fim_igreja,
	h.cod_pais, h.cod_estado, h.cod_regiao, h.cod_igreja, h.cod_cond_pastor, h.cod_tipo_pastor
FROM pastor_igreja_iurd h
WHERE h.ies_atual = 'S';

-- ---------------------------------------------------------------- situacoes (mesmas colunas da visao base)

-- 1: ativos cujo primeiro registro de igreja comecou nos ultimos 12 meses
CREATE VIEW vw_pastor_entraram_ativos AS
SELECT v.* FROM vw_pastor v
WHERE v.cod_pastor_posicao = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND NOT EXISTS (SELECT 1 FROM pastor_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa AND h.seq_historico < v.seq_historico);

CREATE VIEW vw_obreiro_entraram_ativos AS
SELECT v.* FROM vw_obreiro v
WHERE v.cod_posicao_obreiro = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND NOT EXISTS (SELECT 1 FROM obreiro_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa AND h.seq_historico < v.seq_historico);

CREATE VIEW vw_membro_entraram_ativos AS
SELECT v.* FROM vw_membro v
WHERE v.cod_posicao_membro = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND NOT EXISTS (SELECT 1 FROM membro_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa AND h.seq_historico < v.seq_historico);

-- 2: posicao atual inativa (ies_ativo_iurd = 'N') iniciada ou encerrada nos ultimos 12 meses
CREATE VIEW vw_pastor_sairam_obra AS
SELECT v.* FROM vw_pastor v
WHERE v.ies_ativo_iurd = 'N' AND NVL(v.dt_fim_igreja, v.dt_ini_igreja) >= ADD_MONTHS(TRUNC(SYSDATE), -12);

CREATE VIEW vw_obreiro_sairam_obra AS
SELECT v.* FROM vw_obreiro v
WHERE v.ies_ativo_iurd = 'N' AND NVL(v.dt_fim_igreja, v.dt_ini_igreja) >= ADD_MONTHS(TRUNC(SYSDATE), -12);

CREATE VIEW vw_membro_sairam_obra AS
SELECT v.* FROM vw_membro v
WHERE v.ies_ativo_iurd = 'N' AND NVL(v.dt_fim_igreja, v.dt_ini_igreja) >= ADD_MONTHS(TRUNC(SYSDATE), -12);

-- 3: ativos cujo registro atual (ultimos 12 meses) e em outra igreja que o anterior
CREATE VIEW vw_pastor_mudaram_local AS
SELECT v.* FROM vw_pastor v
WHERE v.cod_pastor_posicao = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND EXISTS (SELECT 1 FROM pastor_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa
		AND h.seq_historico = v.seq_historico - 1 AND h.cod_igreja <> v.cod_igreja);

CREATE VIEW vw_obreiro_mudaram_local AS
SELECT v.* FROM vw_obreiro v
WHERE v.cod_posicao_obreiro = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND EXISTS (SELECT 1 FROM obreiro_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa
		AND h.seq_historico = v.seq_historico - 1 AND h.cod_igreja <> v.cod_igreja);

CREATE VIEW vw_membro_mudaram_local AS
SELECT v.* FROM vw_membro v
WHERE v.cod_posicao_membro = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND EXISTS (SELECT 1 FROM membro_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa
		AND h.seq_historico = v.seq_historico - 1 AND h.cod_igreja <> v.cod_igreja);

-- 4: em transferencia (pastor: posicao 3; obreiro e membro: 3 ou 5, pendente de aceite)
CREATE VIEW vw_pastor_transferido AS
SELECT v.* FROM vw_pastor v
WHERE v.cod_pastor_posicao = 3;

CREATE VIEW vw_obreiro_transferido AS
SELECT v.* FROM vw_obreiro v
WHERE v.cod_posicao_obreiro IN (3, 5);

CREATE VIEW vw_membro_transferido AS
SELECT v.* FROM vw_membro v
WHERE v.cod_posicao_membro IN (3, 5);

-- 7: transferencias aceitas nos ultimos 12 meses. O aceite do pastor e do obreiro altera o proprio
-- registro (de 3 para 1), cujo anterior e de outro estado ou pais; o aceite de membro grava um
-- registro novo (posicao 1) depois do registro pendente (3 ou 5).
CREATE VIEW vw_pastor_aceite_transferencia AS
SELECT v.* FROM vw_pastor v
WHERE v.cod_pastor_posicao = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND EXISTS (SELECT 1 FROM pastor_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa
		AND h.seq_historico = v.seq_historico - 1 AND (h.cod_pais <> v.cod_pais OR h.cod_estado <> v.cod_estado));

CREATE VIEW vw_obreiro_aceite_transferencia AS
SELECT v.* FROM vw_obreiro v
WHERE v.cod_posicao_obreiro = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND EXISTS (SELECT 1 FROM obreiro_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa
		AND h.seq_historico = v.seq_historico - 1 AND (h.cod_pais <> v.cod_pais OR h.cod_estado <> v.cod_estado));

CREATE VIEW vw_membro_aceite_transferencia AS
SELECT v.* FROM vw_membro v
WHERE v.cod_posicao_membro = 1 AND v.dt_ini_igreja >= ADD_MONTHS(TRUNC(SYSDATE), -12)
	AND EXISTS (SELECT 1 FROM membro_igreja_iurd h WHERE h.cod_pessoa = v.cod_pessoa
		AND h.seq_historico = v.seq_historico - 1 AND h.cod_posicao_membro IN (3, 5));

-- ---------------------------------------------------------------- contagem por situacao

CREATE VIEW vw_pastor_situacao_iurd AS
SELECT s.tipo_consulta, s.pt_br, s.en_us, s.es_es,
	CASE s.tipo_consulta
		WHEN 1 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_entraram_ativos v)
		WHEN 2 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_sairam_obra v)
		WHEN 3 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_mudaram_local v)
		WHEN 4 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_transferido v)
		WHEN 7 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_aceite_transferencia v)
	END qtd
FROM vw_aux_situacao s;

CREATE VIEW vw_pastor_situacao_pais_iurd AS
SELECT s.tipo_consulta, s.pt_br, s.en_us, s.es_es,
	CASE s.tipo_consulta
		WHEN 1 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_entraram_ativos v WHERE v.cod_pais = p.cod_pais)
		WHEN 2 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_sairam_obra v WHERE v.cod_pais = p.cod_pais)
		WHEN 3 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_mudaram_local v WHERE v.cod_pais = p.cod_pais)
		WHEN 4 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_transferido v WHERE v.cod_pais = p.cod_pais)
		WHEN 7 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor_aceite_transferencia v WHERE v.cod_pais = p.cod_pais)
	END qtd,
	p.cod_pais
FROM vw_aux_situacao s
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_obreiro_situacao_iurd AS
SELECT s.tipo_consulta, s.pt_br, s.en_us, s.es_es,
	CASE s.tipo_consulta
		WHEN 1 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_entraram_ativos v)
		WHEN 2 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_sairam_obra v)
		WHEN 3 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_mudaram_local v)
		WHEN 4 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_transferido v)
		WHEN 7 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_aceite_transferencia v)
	END qtd
FROM vw_aux_situacao s;

CREATE VIEW vw_obreiro_situacao_pais_iurd AS
SELECT s.tipo_consulta, s.pt_br, s.en_us, s.es_es,
	CASE s.tipo_consulta
		WHEN 1 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_entraram_ativos v WHERE v.cod_pais = p.cod_pais)
		WHEN 2 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_sairam_obra v WHERE v.cod_pais = p.cod_pais)
		WHEN 3 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_mudaram_local v WHERE v.cod_pais = p.cod_pais)
		WHEN 4 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_transferido v WHERE v.cod_pais = p.cod_pais)
		WHEN 7 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro_aceite_transferencia v WHERE v.cod_pais = p.cod_pais)
	END qtd,
	p.cod_pais
FROM vw_aux_situacao s
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_membro_situacao_iurd AS
SELECT s.tipo_consulta, s.pt_br, s.en_us, s.es_es,
	CASE s.tipo_consulta
		WHEN 1 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_entraram_ativos v)
		WHEN 2 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_sairam_obra v)
		WHEN 3 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_mudaram_local v)
		WHEN 4 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_transferido v)
		WHEN 7 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_aceite_transferencia v)
	END qtd
FROM vw_aux_situacao s;

CREATE VIEW vw_membro_situacao_pais_iurd AS
SELECT s.tipo_consulta, s.pt_br, s.en_us, s.es_es,
	CASE s.tipo_consulta
		WHEN 1 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_entraram_ativos v WHERE v.cod_pais = p.cod_pais)
		WHEN 2 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_sairam_obra v WHERE v.cod_pais = p.cod_pais)
		WHEN 3 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_mudaram_local v WHERE v.cod_pais = p.cod_pais)
		WHEN 4 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_transferido v WHERE v.cod_pais = p.cod_pais)
		WHEN 7 THEN (SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro_aceite_transferencia v WHERE v.cod_pais = p.cod_pais)
	END qtd,
	p.cod_pais
FROM vw_aux_situacao s
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

-- ---------------------------------------------------------------- dashboards: estado civil
-- Cada codigo de estado civil aparece em cada pais e idioma, com qtd 0 quando nao ha ninguem.

CREATE VIEW vw_estado_civil_pessoas_iurd AS
SELECT p.cod_pais, ec.cod_language, ec.cod_estado_civil, ec.den_estado_civil,
	(SELECT COUNT(*) FROM pessoas_iurd x WHERE x.cod_pais = p.cod_pais AND x.cod_estado_civil = ec.cod_estado_civil) qtd
FROM estado_civil_iurd ec
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_estado_civil_membros_iurd AS
SELECT p.cod_pais, ec.cod_language, ec.cod_estado_civil, ec.den_estado_civil,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro v WHERE v.cod_pais = p.cod_pais AND v.cod_estado_civil = ec.cod_estado_civil) qtd
FROM estado_civil_iurd ec
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_estado_civil_obreiros_iurd AS
SELECT p.cod_pais, ec.cod_language, ec.cod_estado_civil, ec.den_estado_civil,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro v WHERE v.cod_pais = p.cod_pais AND v.cod_estado_civil = ec.cod_estado_civil) qtd
FROM estado_civil_iurd ec
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_estado_civil_pastores_iurd AS
SELECT p.cod_pais, ec.cod_language, ec.cod_estado_civil, ec.den_estado_civil,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v WHERE v.cod_pais = p.cod_pais AND v.cod_estado_civil = ec.cod_estado_civil) qtd
FROM estado_civil_iurd ec
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

-- ---------------------------------------------------------------- dashboards: posicao atual

CREATE VIEW vw_posicao_membros_iurd AS
SELECT p.cod_pais, x.cod_language, x.cod_membro_posicao cod_posicao, x.den_membro_posicao den_posicao,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro v WHERE v.cod_pais = p.cod_pais AND v.cod_posicao_membro = x.cod_membro_posicao) qtd
FROM membro_posicao_uird x
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_posicao_obreiros_iurd AS
SELECT p.cod_pais, x.cod_language, x.cod_obreiro_posicao cod_posicao, x.den_obreiro_posicao den_posicao,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro v WHERE v.cod_pais = p.cod_pais AND v.cod_posicao_obreiro = x.cod_obreiro_posicao) qtd
FROM obreiro_posicao_uird x
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_posicao_pastores_iurd AS
SELECT p.cod_pais, x.cod_language, x.cod_pastor_posicao cod_posicao, x.den_pastor_posicao den_posicao,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v WHERE v.cod_pais = p.cod_pais AND v.cod_pastor_posicao = x.cod_pastor_posicao) qtd
FROM pastor_posicao_uird x
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

-- ---------------------------------------------------------------- dashboards: tipo

CREATE VIEW vw_membro_tipo_membro AS
SELECT p.cod_pais, x.cod_language, x.cod_tipo_membro, x.den_tipo_membro,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro v WHERE v.cod_pais = p.cod_pais AND v.cod_tipo_membro = x.cod_tipo_membro) qtd
FROM tipo_membro x
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_obreiros_tipo_obreiro AS
SELECT p.cod_pais, x.cod_language, x.cod_tipo_obreiro, x.den_tipo_obreiro,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro v WHERE v.cod_pais = p.cod_pais AND v.cod_tipo_obreiro = x.cod_tipo_obreiro) qtd
FROM tipo_obreiro x
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

CREATE VIEW vw_pastores_tipo_pastor AS
SELECT p.cod_pais, x.cod_language, x.cod_tipo_pastor, x.den_tipo_pastor,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v WHERE v.cod_pais = p.cod_pais AND v.cod_tipo_pastor = x.cod_tipo_pastor) qtd
FROM tipo_pastor x
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

-- ---------------------------------------------------------------- dashboards: sexo

-- Todas as pessoas, pelo pais da pessoa.
CREATE VIEW vw_sexo_pessoas_iurd AS
SELECT p.cod_pais, s.cod_language, s.cod_sexo, s.den_sexo,
	(SELECT COUNT(*) FROM pessoas_iurd x WHERE x.cod_pais = p.cod_pais AND x.sexo = s.cod_sexo) qtd
FROM sexo_iurd s
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p;

-- Grade pais x sexo por idioma; o dashboard conta cada celula com uma subconsulta.
CREATE VIEW vw_paises_sexo_iurd AS
SELECT p.cod_pais, p.den_pais, s.cod_language, s.cod_sexo, s.den_sexo
FROM paises_iurd p
JOIN sexo_iurd s ON s.cod_language = p.cod_language;

-- ---------------------------------------------------------------- dashboards: idade
-- Pessoas vivas por faixa de idade; as versoes de membro/obreiro/pastor contam so quem esta
-- ativo (ies_ativo_iurd = 'S' na posicao atual). As versoes PorPais tem uma linha por faixa,
-- pais e idioma.

CREATE VIEW vw_pessoaidades AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(*) FROM pessoas_iurd x WHERE x.dt_falecimento IS NULL
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM x.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade
FROM vw_aux_faixa_idade f
ORDER BY f.faixa;

CREATE VIEW vw_pessoaidadesporpais AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(*) FROM pessoas_iurd x WHERE x.dt_falecimento IS NULL AND x.cod_pais = p.cod_pais
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM x.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade, p.cod_pais, p.cod_language
FROM vw_aux_faixa_idade f
CROSS JOIN paises_iurd p
ORDER BY p.cod_pais, p.cod_language, f.faixa;

CREATE VIEW vw_membrosativoidades AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro v WHERE v.ies_ativo_iurd = 'S' AND v.dt_falecimento IS NULL
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM v.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade
FROM vw_aux_faixa_idade f
ORDER BY f.faixa;

CREATE VIEW vw_membrosativoidadesporpais AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_membro v WHERE v.ies_ativo_iurd = 'S' AND v.dt_falecimento IS NULL
		AND v.cod_pais = p.cod_pais AND v.cod_language = p.cod_language
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM v.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade, p.cod_pais, p.cod_language
FROM vw_aux_faixa_idade f
CROSS JOIN paises_iurd p
ORDER BY p.cod_pais, p.cod_language, f.faixa;

CREATE VIEW vw_obreirosativoidades AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro v WHERE v.ies_ativo_iurd = 'S' AND v.dt_falecimento IS NULL
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM v.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade
FROM vw_aux_faixa_idade f
ORDER BY f.faixa;

CREATE VIEW vw_obreirosativoidadesporpais AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_obreiro v WHERE v.ies_ativo_iurd = 'S' AND v.dt_falecimento IS NULL
		AND v.cod_pais = p.cod_pais AND v.cod_language = p.cod_language
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM v.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade, p.cod_pais, p.cod_language
FROM vw_aux_faixa_idade f
CROSS JOIN paises_iurd p
ORDER BY p.cod_pais, p.cod_language, f.faixa;

CREATE VIEW vw_pastorativoidades AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v WHERE v.ies_ativo_iurd = 'S' AND v.dt_falecimento IS NULL
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM v.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade
FROM vw_aux_faixa_idade f
ORDER BY f.faixa;

CREATE VIEW vw_pastorativoidadesporpais AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v WHERE v.ies_ativo_iurd = 'S' AND v.dt_falecimento IS NULL
		AND v.cod_pais = p.cod_pais AND v.cod_language = p.cod_language
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM v.dt_nascimento) BETWEEN f.min_idade AND f.max_idade) qtd,
	f.min_idade, f.max_idade, p.cod_pais, p.cod_language
FROM vw_aux_faixa_idade f
CROSS JOIN paises_iurd p
ORDER BY p.cod_pais, p.cod_language, f.faixa;

-- ---------------------------------------------------------------- dashboards: tempo de casado
-- Pastores ativos com casamento atual (vw_conjuge_pastor), por faixa de anos de casamento. A
-- versao por pais tem uma linha por faixa e pais (o dashboard filtra so por cod_pais).

CREATE VIEW vw_pastortempocasado AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v
		JOIN vw_conjuge_pastor c ON c.cod_pastor = v.cod_pessoa
		WHERE v.ies_ativo_iurd = 'S'
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM c.dt_ini_casamento) BETWEEN f.min_tempo AND f.max_tempo) qtd,
	f.min_tempo, f.max_tempo
FROM vw_aux_faixa_tempo_casado f
ORDER BY f.faixa;

CREATE VIEW vw_pastortempocasadoporpais AS
SELECT f.pt_br, f.en_us, f.es_es,
	(SELECT COUNT(DISTINCT v.cod_pessoa) FROM vw_pastor v
		JOIN vw_conjuge_pastor c ON c.cod_pastor = v.cod_pessoa
		WHERE v.ies_ativo_iurd = 'S' AND v.cod_pais = p.cod_pais
		AND EXTRACT(YEAR FROM SYSDATE) - EXTRACT(YEAR FROM c.dt_ini_casamento) BETWEEN f.min_tempo AND f.max_tempo) qtd,
	f.min_tempo, f.max_tempo, p.cod_pais
FROM vw_aux_faixa_tempo_casado f
CROSS JOIN (SELECT DISTINCT cod_pais FROM paises_iurd) p
ORDER BY p.cod_pais, f.faixa;

-- ---------------------------------------------------------------- dashboards: pessoas por modulo
-- 1 pessoas, 2 membros, 3 obreiros, 4 pastores; rotulo de modulos_iurd (02_usuarios.sql).

CREATE VIEW vw_pessoaspormodulo AS
SELECT m.cod_language, m.cod_modulo, m.den_modulo label,
	CASE m.cod_modulo
		WHEN 1 THEN (SELECT COUNT(*) FROM pessoas_iurd)
		WHEN 2 THEN (SELECT COUNT(*) FROM membro_iurd)
		WHEN 3 THEN (SELECT COUNT(*) FROM obreiro_iurd)
		WHEN 4 THEN (SELECT COUNT(*) FROM pastor_iurd)
	END qtd
FROM modulos_iurd m
WHERE m.cod_modulo IN (1, 2, 3, 4);
