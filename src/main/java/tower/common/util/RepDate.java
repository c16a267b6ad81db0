/*
 * Computes reporting terms (year, half-year, quarter, month, ten-day xun, week, day) around a
 * yyyyMMdd date shifted by a number of terms, and offers date arithmetic and calendar helpers.
 * genTerm parses the date and dispatches on the frequency code to a private helper. The helper
 * writes the start and end into the two instance fields, which the getters and genTermDayList read
 * afterwards, so genTerm must run first. The static helpers parse dates the same way and build
 * them through GregorianCalendar in the default time zone and locale.
 */
package tower.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class RepDate {
  /**
   * Frequency codes compared by genTerm with equals; SEASON_1 is handled exactly like MONTH, and
   * any other code leaves both dates null.
   */
  public final static String YEAR = "0";

  public final static String BANNIAN = "1";

  public final static String SEASON_1 = "2";

  public final static String SEASON = "3";

  public final static String MONTH = "4";

  public final static String XUN = "5";

  public final static String WEEK = "6";

  public final static String DAY = "7";

  /**
   * Start and end of the last computed term, each at local midnight; overwritten by every genTerm
   * call and read by getBgnDate, getEndDate and genTermDayList.
   */
  private Date dBgnDate = null;

  private Date dEndDate = null;

  /**
   * sRepDate must start with yyyyMMdd digits; the month becomes zero-based for Calendar. iDiff
   * shifts by whole terms of the chosen frequency, negative for earlier terms.
   */
  public RepDate genTerm(String sRepDate, String sRepFreq, int iDiff) {
    // Cleared first so an unknown frequency code yields null rather than the previous term.
    dBgnDate = null;
    dEndDate = null;

    // 1. 解析原始申报日期
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;
    int iDay = Integer.parseInt(sRepDate.substring(6, 8));

    // 2. 解析申报频度
    if (sRepFreq.equals(RepDate.YEAR)) {
      // Jan 1 to Dec 31 of the year shifted by iDiff; the month and day of the input do not matter
      // here.
      this.dBgnDate = this.getDiffTerm(iYear, 0, 1, Calendar.YEAR, iDiff);
      this.dEndDate = this.getDiffTerm(iYear, 11, 31, Calendar.YEAR, iDiff);

    } else if (sRepFreq.equals(RepDate.BANNIAN)) {
      this.getBanNianBgnEnd(iYear, iMonth, iDiff);

    } else if (sRepFreq.equals(RepDate.SEASON)) {
      this.getSeasonBgnEnd(iYear, iMonth, iDiff);

    } else if (sRepFreq.equals(RepDate.MONTH) || sRepFreq.equals(RepDate.SEASON_1)) {
      this.getMonthBgnEnd(iYear, iMonth, iDiff);

    } else if (sRepFreq.equals(RepDate.XUN)) {
      this.getXunBgnEnd(iYear, iMonth, iDay, iDiff);

    } else if (sRepFreq.equals(RepDate.WEEK)) {
      this.getWeekBgnEnd(iYear, iMonth, iDay, iDiff);

    } else if (sRepFreq.equals(RepDate.DAY)) {
      this.dEndDate = this.dBgnDate = this.getDiffTerm(iYear, iMonth, iDay, Calendar.DATE, iDiff);
    }
    return this;
  }

  /**
   * Runs genTerm, so it also overwrites this instance's fields, then lists each day from start to
   * end inclusive, e.g. 20080101 with YEAR and 0 gives 366 entries for leap year 2008.
   */
  public String[] genTermDayList(String sRepDate, String sRepFreq, int iDiff) {
    this.genTerm(sRepDate, sRepFreq, iDiff);
    Date dBgnDate = this.dBgnDate;
    Date dEndDate = this.dEndDate;
    Date dTmp = dBgnDate;
    long endTime = dEndDate.getTime();
    Calendar cal = new GregorianCalendar();

    // 4. 生成结果
    int dayDiff = DateFunc.DateDiff(dEndDate, dBgnDate);
    // The array length comes from DateDiff(end, begin) + 1 while the loop writes one entry per
    // calendar day, so the two counts must agree.
    String[] res = new String[dayDiff + 1];
    int index = 0;
    for (dTmp = dBgnDate; dTmp.getTime() <= endTime; dTmp = cal.getTime()) {
      res[index++] = DateFunc.GenDate(dTmp);
      cal.setTime(dTmp);
      // Stepping by calendar day instead of a fixed millisecond count keeps each value at local
      // midnight across daylight-saving changes.
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }
    return res;
  }

  /**
   * Same day walk for an explicit range parsed by DateFunc.StringToDate; this instance's fields
   * are left untouched.
   */
  public String[] genTermDayList(String sBgnDate, String sEndDate) {
    Date dBgnDate = DateFunc.StringToDate(sBgnDate);
    Date dEndDate = DateFunc.StringToDate(sEndDate);
    Date dTmp = dBgnDate;
    long endTime = dEndDate.getTime();
    Calendar cal = new GregorianCalendar();

    // 4. 生成结果
    int dayDiff = DateFunc.DateDiff(dEndDate, dBgnDate);
    String[] res = new String[dayDiff + 1];
    int index = 0;
    for (dTmp = dBgnDate; dTmp.getTime() <= endTime; dTmp = cal.getTime()) {
      res[index++] = DateFunc.GenDate(dTmp);
      cal.setTime(dTmp);
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }
    return res;
  }

  /**
   * Vector variant that grows while walking, so its size follows the loop alone; an end before the
   * start yields an empty Vector.
   */
  public Vector genTermDayListV(String sBgnDate, String sEndDate) {
    Date dBgnDate = DateFunc.StringToDate(sBgnDate);
    Date dEndDate = DateFunc.StringToDate(sEndDate);
    Date dTmp = dBgnDate;
    long endTime = dEndDate.getTime();
    Calendar cal = new GregorianCalendar();
    Vector res = new Vector();
    for (dTmp = dBgnDate; dTmp.getTime() <= endTime; dTmp = cal.getTime()) {
      res.addElement(DateFunc.GenDate(dTmp));
      cal.setTime(dTmp);
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }
    return res;
  }
  
  
  /**
   * Calendar.add clamps the day to the target month's length, so 19960229 plus 7 years gives
   * 2003-02-28.
   */
  public static String addDateByYear(String sRepDate, int n){
    Date date = null;
    // 1. 解析原始申报日期
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;
    int iDay = Integer.parseInt(sRepDate.substring(6, 8));
    
    date = getDiffTerm(iYear, iMonth, iDay, Calendar.YEAR, n);
    
    return DateFunc.GenDate(date);
  }

  public static String addDateByWeek(String sRepDate, int n){
    Date date = null;
    // 1. 解析原始申报日期
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;
    int iDay = Integer.parseInt(sRepDate.substring(6, 8));
    
    date = getDiffTerm(iYear, iMonth, iDay, Calendar.WEEK_OF_YEAR, n);
    
    return DateFunc.GenDate(date);
  }
  
  public static String addDateByDay(String sRepDate, int n){
    Date date = null;
    // 1. 解析原始申报日期
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;
    int iDay = Integer.parseInt(sRepDate.substring(6, 8));
    
    date = getDiffTerm(iYear, iMonth, iDay, Calendar.DATE, n);
    
    return DateFunc.GenDate(date);
  }
  
  /**
   * The same clamping applies per month: Jan 31 plus one month gives Feb 29 in 2008 and Feb 28 in
   * 2009.
   */
  public static String addDateByMonth(String sRepDate, int n){
    Date date = null;
    // 1. 解析原始申报日期
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;
    int iDay = Integer.parseInt(sRepDate.substring(6, 8));
        
    date = getDiffTerm(iYear, iMonth, iDay, Calendar.MONTH, n);
    
    return DateFunc.GenDate(date);
  }

  public static int getMonthDays(String sRepDate) {
    // 1. 解析原始申报日期
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;

    return getMonthDays(iYear, iMonth);
  }

  /**
   * iMonth is zero-based like Calendar; values outside 0 to 11 return 0.
   */
  public static int getMonthDays(int iYear, int iMonth) {
    switch (iMonth + 1) {
    case 1:
    case 3:
    case 5:
    case 7:
    case 8:
    case 10:
    case 12:
      return 31;

    case 2:
      if (isLeapYear(iYear)) {
        return 29;
      } else {
        return 28;
      }
    case 4:
    case 6:
    case 9:
    case 11:
      return 30;

    default:
      return 0;
    }

  }

  /**
   * Gregorian rule: 2008 and 2000 are leap years, 1900 is not.
   */
  public static boolean isLeapYear(int iYear) {
    if (iYear % 4 == 0 && iYear % 100 != 0 || iYear % 400 == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Builds a local-midnight date, then shifts iField by iAmount; the constructor is lenient, so an
   * out-of-range month or day rolls over before the shift.
   */
  public static Date getDiffTerm(int iYear, int iMonth, int iDay, int iField, int iAmount) {
    Date dResult = null;
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, iDay);
    gc.add(iField, iAmount);

    dResult = gc.getTime();
    return dResult;
  }

  /**
   * The week number follows the default locale's first-day-of-week and minimal-days rules, so one
   * date can give different numbers under different locales.
   */
  public static int getWeekOfYear(String sRepDate) {
    int iYear = Integer.parseInt(sRepDate.substring(0, 4));
    int iMonth = Integer.parseInt(sRepDate.substring(4, 6)) - 1;
    int iDay = Integer.parseInt(sRepDate.substring(6, 8));
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, iDay);
    return gc.get(GregorianCalendar.WEEK_OF_YEAR);
  }

  /**
   * Takes the 1st of the next month (month 12 rolls into January of iYear + 1) and steps back one
   * day, e.g. February 2008 gives 29.
   */
  private int getMonthEnd(int iYear, int iMonth) {
    int iResult = 0;
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth + 1, 1);
    gc.add(Calendar.DATE, -1);
    iResult = gc.get(Calendar.DATE);
    return iResult;
  }

  /**
   * Moves six months per step from the 1st of the input month, then picks the half holding the
   * result, e.g. August 2008 with -1 lands in February, giving 2008-01-01 to 2008-06-30.
   */
  private void getBanNianBgnEnd(int iYear, int iMonth, int iAmount) {
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, 1);
    gc.add(Calendar.MONTH, iAmount * 6);

    if (gc.get(Calendar.MONTH) < 6) { // 上半年
      this.dBgnDate = new GregorianCalendar(gc.get(Calendar.YEAR), 0, 1).getTime();
      this.dEndDate = new GregorianCalendar(gc.get(Calendar.YEAR), 5, 30).getTime();
    } else {
      this.dBgnDate = new GregorianCalendar(gc.get(Calendar.YEAR), 6, 1).getTime();
      this.dEndDate = new GregorianCalendar(gc.get(Calendar.YEAR), 11, 31).getTime();
    }
  }

  /**
   * Three-month steps from the 1st of the month; January 2008 with -1 lands in October 2007,
   * giving 2007-10-01 to 2007-12-31.
   */
  private void getSeasonBgnEnd(int iYear, int iMonth, int iAmount) {
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, 1);
    gc.add(Calendar.MONTH, iAmount * 3);

    int year = gc.get(Calendar.YEAR);
    switch (gc.get(Calendar.MONTH) + 1) {
    case 1:
    case 2:
    case 3:
      this.dBgnDate = new GregorianCalendar(year, 0, 1).getTime();
      this.dEndDate = new GregorianCalendar(year, 2, 31).getTime();
      break;
    case 4:
    case 5:
    case 6:
      this.dBgnDate = new GregorianCalendar(year, 3, 1).getTime();
      this.dEndDate = new GregorianCalendar(year, 5, 30).getTime();
      break;
    case 7:
    case 8:
    case 9:
      this.dBgnDate = new GregorianCalendar(year, 6, 1).getTime();
      this.dEndDate = new GregorianCalendar(year, 8, 30).getTime();
      break;
    case 10:
    case 11:
    case 12:
      this.dBgnDate = new GregorianCalendar(gc.get(Calendar.YEAR), 9, 1).getTime();
      this.dEndDate = new GregorianCalendar(gc.get(Calendar.YEAR), 11, 31).getTime();
      break;
    }

  }

  /**
   * 2008-12 with 1 rolls into the next year, giving 2009-01-01 to 2009-01-31.
   */
  private void getMonthBgnEnd(int iYear, int iMonth, int iAmount) {
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, 1);
    gc.add(Calendar.MONTH, iAmount);
    this.dBgnDate = new GregorianCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), 1)
        .getTime();
    int year = gc.get(Calendar.YEAR);
    int month = gc.get(Calendar.MONTH);
    this.dEndDate = new GregorianCalendar(year, month, getMonthEnd(year, month)).getTime();
  }

  /**
   * Adding WEEK_OF_MONTH moves by whole weeks, and DAY_OF_WEEK sets resolve within the calendar
   * week set by the default locale's first day of week. With a Sunday-first week the term runs
   * Monday to Sunday, e.g. 2008-04-22 with 1 gives 2008-04-28 to 2008-05-04.
   */
  private void getWeekBgnEnd(int iYear, int iMonth, int iDay, int iAmount) {
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, iDay);
    gc.add(Calendar.WEEK_OF_MONTH, iAmount);

    int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);

    // A Sunday ends its own term; in a Sunday-first week, setting Monday on it would move forward,
    // so the code steps back a week first to reach the Monday six days earlier.
    if (dayOfWeek == 1) { // 星期日
      this.dEndDate = new GregorianCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc
          .get(Calendar.DATE)).getTime();
      gc.add(Calendar.WEEK_OF_MONTH, -1);
      gc.set(Calendar.DAY_OF_WEEK, 2);
      this.dBgnDate = new GregorianCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc
          .get(Calendar.DATE)).getTime();
    } else {
      gc.set(Calendar.DAY_OF_WEEK, 2);
      this.dBgnDate = new GregorianCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc
          .get(Calendar.DATE)).getTime();
      // Moving a week ahead before setting Sunday reaches the Sunday after this Monday in a
      // Sunday-first week.
      gc.add(Calendar.WEEK_OF_MONTH, 1);
      gc.set(Calendar.DAY_OF_WEEK, 1);
      this.dEndDate = new GregorianCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc
          .get(Calendar.DATE)).getTime();
    }
  }

  /**
   * Xun terms are days 1 to 10, 11 to 20 and 21 to month end. The shifted xun index splits into
   * whole months plus a 0, 10 or 20 day offset from the 1st, and floorDiv and floorMod keep
   * negative indexes correct.
   */
  private void getXunBgnEnd(int iYear, int iMonth, int iDay, int iAmount) {
    GregorianCalendar gc = new GregorianCalendar(iYear, iMonth, 1);
    // Days from 21 on, including the 31st, count as index 2. For example, day 25 with -4 gives
    // index -2, so -1 month plus 10 days lands on the 11th to 20th of the previous month.
    int xun = Math.min((iDay - 1) / 10, 2) + iAmount; // 从本月第一旬起算的旬序号
    int monthDiff = Math.floorDiv(xun, 3);
    int dayDiff = Math.floorMod(xun, 3) * 10;

    gc.add(Calendar.MONTH, monthDiff);
    gc.add(Calendar.DATE, dayDiff);

    int year = gc.get(Calendar.YEAR);
    int month = gc.get(Calendar.MONTH);
    int day = gc.get(Calendar.DATE);

    if (day > 0 && day < 11) {
      this.dBgnDate = new GregorianCalendar(year, month, 1).getTime();
      this.dEndDate = new GregorianCalendar(year, month, 10).getTime();
    } else if (day > 10 && day < 21) {
      this.dBgnDate = new GregorianCalendar(year, month, 11).getTime();
      this.dEndDate = new GregorianCalendar(year, month, 20).getTime();
    } else {
      this.dBgnDate = new GregorianCalendar(year, month, 21).getTime();
      this.dEndDate = new GregorianCalendar(year, month, getMonthEnd(year, month)).getTime();
    }
  }

  /**
   * Before any genTerm, or after an unknown frequency code, the field passed here is null.
   */
  public String getBgnDate() {
    return DateFunc.GenDate(dBgnDate);
  }

  public String getEndDate() {
    return DateFunc.GenDate(dEndDate);
  }

  /**
   * Demo: the week term for 20080422 shifted by one, a leap day plus seven years, and every day of
   * 2008.
   */
  public static void main(String[] args) {
    RepDate rd = new RepDate();
    rd.genTerm("20080422", RepDate.WEEK, 1);
    System.out.println("BgnDate:" + rd.getBgnDate());
    System.out.println("BgnDate:" + rd.getEndDate());
    System.out.println("BgnDate:" + RepDate.addDateByYear("19960229", 7));
    String[] dates = new RepDate().genTermDayList("20080101", RepDate.YEAR, 0);
    for (int i = 0; i < dates.length; i++) {
      System.out.println(dates[i]);
    }
  }
}
