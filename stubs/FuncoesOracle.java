// Substituto (stand-in) do banco H2: NAO faz parte do produto.
// O H2 nao tem a funcao nativa MONTHS_BETWEEN do Oracle; este metodo estatico a reproduz
// e e registrado no H2 por db/00_funcoes.sql (CREATE ALIAS MONTHS_BETWEEN).

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Timestamp;
import java.time.LocalDateTime;

public class FuncoesOracle {

	/**
	 * MONTHS_BETWEEN(data1, data2) segundo as regras do Oracle:
	 * - mesmo dia do mes, ou ambas no ultimo dia do mes: numero inteiro de meses
	 *   (a hora do dia e ignorada);
	 * - caso contrario: meses inteiros mais a diferenca de dias (com a hora do dia)
	 *   dividida por um mes de 31 dias;
	 * - positivo quando data1 e posterior a data2; NULL se qualquer argumento for NULL.
	 */
	public static BigDecimal monthsBetween(Timestamp data1, Timestamp data2) {
		if (data1 == null || data2 == null) {
			return null;
		}
		LocalDateTime d1 = data1.toLocalDateTime();
		LocalDateTime d2 = data2.toLocalDateTime();
		long meses = (long) (d1.getYear() - d2.getYear()) * 12 + (d1.getMonthValue() - d2.getMonthValue());
		boolean ultimo1 = d1.getDayOfMonth() == d1.toLocalDate().lengthOfMonth();
		boolean ultimo2 = d2.getDayOfMonth() == d2.toLocalDate().lengthOfMonth();
		if (d1.getDayOfMonth() == d2.getDayOfMonth() || (ultimo1 && ultimo2)) {
			return BigDecimal.valueOf(meses);
		}
		long segundos1 = d1.toLocalTime().toSecondOfDay();
		long segundos2 = d2.toLocalTime().toSecondOfDay();
		BigDecimal dias = BigDecimal.valueOf((long) (d1.getDayOfMonth() - d2.getDayOfMonth()) * 86400L + (segundos1 - segundos2))
				.divide(BigDecimal.valueOf(86400L), MathContext.DECIMAL128);
		return BigDecimal.valueOf(meses).add(dias.divide(BigDecimal.valueOf(31), MathContext.DECIMAL128));
	}
}
