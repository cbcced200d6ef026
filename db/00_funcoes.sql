-- 00_funcoes.sql
-- Somente para o substituto H2 do banco (nao vai para o Oracle, que ja tem a funcao nativa).
-- O H2 nao tem MONTHS_BETWEEN: a classe stubs/FuncoesOracle.java (sem pacote) a reproduz e precisa
-- estar no classpath do servidor H2. Deve rodar antes de 03_views.sql.
CREATE ALIAS IF NOT EXISTS MONTHS_BETWEEN FOR 'FuncoesOracle.monthsBetween';
