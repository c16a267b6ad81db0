/*
 * Static helpers that turn numbers into display strings (two decimals, grouped currency, whole
 * numbers, byte sizes) and shorten text to a display width. Every public method is synchronized on
 * the class, which also serializes use of the shared DecimalFormat fields.
 */
package tower.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StrUtil {

  /**
   * BigDecimal.valueOf works from the double's decimal string, so 2.675 rounds half-up to "2.68".
   */
  public static synchronized String Num2Str(double dblValue) {
    BigDecimal BigDecValueTemp = BigDecimal.valueOf(dblValue);
    return BigDecValueTemp.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
  }

  private static DecimalFormat CURRENCY_FORMAT = new DecimalFormat("#,##0.00");

  public static synchronized String Currency2Str(double currency) {
    return CURRENCY_FORMAT.format(currency);
  }
  /**
   * Formats a db double field; returns an empty string for null or unparseable input.
   * 
   */
  public static synchronized String Currency2Str(String currency) {
    if (currency == null)
      return "";
    double d;
    try {
      d = Double.parseDouble(currency);

    } catch (NumberFormatException e) {
      return "";
    }
    return CURRENCY_FORMAT.format(d);
  }

  public static synchronized String CurrencyDouble(String currency) {
    String currencyD = StrUtil.Currency2Str(currency);

    if (currencyD == null) {
      return null;
    }
    // E.g. "1234567.891" formats to "1,234,567.89" and leaves as "1234567.89"; null or unparseable
    // input gives an empty string.
    currencyD = currencyD.replaceAll(",", "");
    return currencyD;
  }

  public static synchronized String ParseCurrency(String currency) {
    if (currency == null)
      return null;
    String res = new String(currency);
    res = res.replaceAll(",", "");
    return res;
  }

  private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#");

  public static synchronized String Num2Str(int intValue) {
    return DECIMAL_FORMAT.format(intValue);
  }

  public static synchronized String Num2Str(long longValue) {
    return DECIMAL_FORMAT.format(longValue);
  }

  /**
   * Thresholds are strictly greater than, so 1024 gives "1024 B" and 1536 gives "1.50 K".
   */
  public static synchronized String buildBKMSize(long size) {
    String res = null;
    double d = size;
    if (d > 1024 * 1024) {
      res = Num2Str(d / (1024 * 1024)) + " M";
    } else if (d > 1024) {
      res = Num2Str(d / 1024) + " K";
    } else {
      res = Num2Str(((int) d)) + " B";
    }
    return res;
  }

  /**
   * Characters above '~' count as width 2. Once the width would pass maxLen, the text is cut
   * before the character that first pushed it past maxLen - 2, then "..." is added. For example,
   * with maxLen 6, "一二三" is kept while "一二三四" gives "一二...".
   */
  public static synchronized String cut(String org, int maxLen) {
    char[] chArray = org.toCharArray();
    int len = 0;
    int cut = 0;
    for (int i = 0; i < chArray.length; i++) {
      if (chArray[i] > '~') {
        len += 2;
      } else {
        len += 1;
      }
      if (len > (maxLen - 2) && cut == 0) {
        cut = i;
      }
      if (len > maxLen) {
        len = -1;
        break;
      }
    }
    if (len < 0) {
      return org.substring(0, cut) + "...";
    }
    return org;
  }

  public static void main(String[] args) {
    String testCut = "一二三四五二二三四五三二三四五";
    for (int i = 0; i < testCut.length(); i++) {
      System.out.println("" + i + ":" + cut(testCut.substring(0, i), 6));
    }
  }

}
