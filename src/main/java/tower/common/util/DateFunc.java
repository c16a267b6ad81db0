/*
 * Converts between Date objects and yyyyMMdd strings and counts calendar days between two dates.
 * ParseDateTime turns separated input into eight digits, then passes it through StringToDate and
 * GenDate so an invalid date comes back as null. DateDiff subtracts the local day numbers that
 * dayNumber computes.
 */
package tower.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期函数：日期串统一为 yyyyMMdd 格式
 */
public class DateFunc {
  private final static long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

  /**
   * 日期转为 yyyyMMdd 串
   */
  public static String GenDate(Date date) {
    if (date == null) {
      return null;
    }
    return new SimpleDateFormat("yyyyMMdd").format(date);
  }

  /**
   * yyyyMMdd 串转为当天零点的日期，串无效时返回 null
   */
  public static Date StringToDate(String sDate) {
    if (sDate == null || sDate.length() < 8) {
      return null;
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    // Strict parsing rejects a month 13 or a day 32 instead of rolling it into the next month or
    // year.
    format.setLenient(false);
    try {
      // Characters after the eighth, such as a time part, are ignored.
      return format.parse(sDate.substring(0, 8));
    } catch (ParseException e) {
      return null;
    }
  }

  /**
   * 两个日期相差的天数（dEnd - dBgn），按日历日计算
   */
  public static int DateDiff(Date dEnd, Date dBgn) {
    // Subtracting day numbers rather than raw milliseconds gives 1 for a late-evening start and an
    // early-morning end on the next day.
    return (int) (dayNumber(dEnd) - dayNumber(dBgn));
  }

  /**
   * 把输入的日期或日期时间（如 yyyy-MM-dd、yyyy/MM/dd、yyyyMMdd，其后可带时间）
   * 转为 yyyyMMdd 串；空串或无效日期返回 null
   */
  public static String ParseDateTime(String sDateTime) {
    if (sDateTime == null) {
      return null;
    }
    String s = sDateTime.trim();
    int pos = s.indexOf(' ');
    if (pos > 0) {
      s = s.substring(0, pos);
    }
    String[] parts = s.split("[-/.]");
    if (parts.length == 3) {
      // A one-digit month or day is zero-padded, so month 3 becomes 03 before the parts are
      // joined.
      if (parts[1].length() == 1) {
        parts[1] = "0" + parts[1];
      }
      if (parts[2].length() == 1) {
        parts[2] = "0" + parts[2];
      }
      s = parts[0] + parts[1] + parts[2];
    }
    // A joined string that is not eight characters long, such as one with a two-digit year, is
    // rejected here.
    if (s.length() != 8) {
      return null;
    }
    // StringToDate returns null for an invalid date and GenDate passes null through, so the caller
    // gets null instead of an exception.
    return GenDate(StringToDate(s));
  }

  // 自公元纪年起的日序号，不受夏令时影响
  private static long dayNumber(Date date) {
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    // Adding the zone and daylight offsets moves UTC milliseconds to local wall time before
    // dividing, and floorDiv keeps times before 1970 in the correct day.
    long offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
    return Math.floorDiv(date.getTime() + offset, MILLIS_PER_DAY);
  }
}
