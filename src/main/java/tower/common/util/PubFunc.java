/*
 * Formats doubles for display, either with thousands separators and two decimals or as a plain
 * string rounded half up to two places.
 */
package tower.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PubFunc {
	public final static int LEN_PAGE_COUNT = 15;

	/**
	 * A single shared DecimalFormat, used only inside synchronized Num2DHStr; 1234567.891 formats
	 * as "1,234,567.89".
	 */
	private static DecimalFormat DEC_FMT_DH = new DecimalFormat("#,##0.00");

	public synchronized static String Num2DHStr(double dblValue) {
		return DEC_FMT_DH.format(dblValue);
	}

	// 对参数小数点后两位四舍五入，并返回结果
	public synchronized static String Num2Stra(double dblValue) {
		BigDecimal BigDecValueTemp = BigDecimal.valueOf(dblValue);

		return BigDecValueTemp.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

}
