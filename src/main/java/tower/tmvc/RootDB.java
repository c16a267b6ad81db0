/*
 * Base for database access classes, holding the Transaction and connection id plus paging,
 * ordering and foreign-detail options set through accessors. Its helpers turn Java values into SQL
 * literal text and append a caller's condition, with optional ordering, to a query. A set of parse
 * methods turns strings into primitive and byte values.
 */
package tower.tmvc;

import java.io.UnsupportedEncodingException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RootDB
{
  /**
   * Paging values held for subclasses and set through the accessors below.
   */
  protected int page;
  protected int rowsPerPage;
  protected Transaction trans;
  protected String connId;
  protected boolean loadForeignDetail;
  protected String orderBy;

  public RootDB(Transaction trans, String connId)
  {
    this.trans = trans;
    this.connId = connId;
  }

  /**
   * Wraps the string in single quotes and doubles each embedded quote, so O'Brien becomes
   * 'O''Brien'; null becomes the bare keyword null.
   */
  protected String formatString(String st)
  {
    String stString;
    if (st != null) {
      StringBuffer quoted = new StringBuffer(st.length() + 2);
      quoted.append('\'');
      for (int i = 0; i < st.length(); i++) {
        char ch = st.charAt(i);
        if (ch == '\'') {
          quoted.append('\'');
        }
        quoted.append(ch);
      }
      quoted.append('\'');
      stString = quoted.toString();
    }
    else
    {
      stString = "null";
    }return stString;
  }

  /**
   * Writes each byte as two lowercase hex digits inside quotes, e.g. {0x0A, 0xFF} gives '0aff';
   * null or empty input gives null.
   */
  protected String formatBytes(byte[] bytes) {
    StringBuffer res = new StringBuffer();
    if ((bytes == null) || (bytes.length == 0)) {
      res.append("null");
      return res.toString();
    }

    res.append("'");
    for (int i = 0; i < bytes.length; i++) {
      String tmp = Integer.toHexString(bytes[i] & 0xFF);
      if (tmp.length() == 1) {
        tmp = "0" + tmp;
      }
      res.append(tmp);
    }
    res.append("'");
    return res.toString();
  }

  // 只认"order by"子句，列名或值中的 order 不算
  private static final Pattern ORDER_BY = Pattern.compile("\\border\\s+by\\b", Pattern.CASE_INSENSITIVE);

  /**
   * Produces text to append after an existing condition. Leading whitespace is dropped, and the
   * first "order by" splits the input: the text before it is wrapped as " and (...)" and the order
   * clause follows, so "  a=1 order by b" gives " and (a=1 ) order by b". Input that starts with
   * order by is appended unchanged, without "and". With no order by, the whole input is wrapped
   * and orderBy is appended as given, with no space added. where must not be null.
   */
  protected String buildWhere(String where, String orderBy)
  {
    StringBuffer query = new StringBuffer();

    String whereTrimed = new String(where);
    char[] chs = whereTrimed.toCharArray();
    boolean bBreak = false;

    // skip leading whitespace
    int pos = 0;
    while ((pos < chs.length) && (!bBreak)) {
      switch (chs[pos]) {
      case '\t':
      case '\n':
      case '\f':
      case '\r':
      case ' ':
        pos++;
        break;
      default:
        bBreak = true;
      }
    }

    if (pos > 0) {
      whereTrimed = whereTrimed.substring(pos);
    }

    Matcher orderByMatcher = ORDER_BY.matcher(whereTrimed);
    if (orderByMatcher.find()) {
      pos = orderByMatcher.start();
      if (pos > 0) {
        query.append(" and (");
        query.append(whereTrimed.substring(0, pos));
        query.append(") ");
        query.append(whereTrimed.substring(pos));
      } else {
        query.append(whereTrimed);
      }
    } else {
      query.append(" and (");
      query.append(whereTrimed);
      query.append(")");
      if (orderBy != null) {
        query.append(orderBy);
      }
    }

    return query.toString();
  }

  /**
   * Each numeric parse method delegates to the standard wrapper parser, so bad text raises the
   * unchecked NumberFormatException rather than ErrorException.
   */
  protected byte parseByte(String s)
    throws ErrorException
  {
    return Byte.parseByte(s);
  }

  protected long parseLong(String s)
    throws ErrorException {
    return Long.parseLong(s);
  }

  protected int parseInt(String s)
    throws ErrorException {
    return Integer.parseInt(s);
  }

  protected short parseShort(String s)
    throws ErrorException {
    return Short.parseShort(s);
  }

  protected float parseFloat(String s)
    throws ErrorException
  {
    return Float.parseFloat(s);
  }

  protected double parseDouble(String s) throws ErrorException {
    return Double.parseDouble(s);
  }

  protected Date parseDate(String s)
    throws ErrorException
  {
    return null;
  }

  protected Timestamp parseTimestamp(String s) throws ErrorException {
    return null;
  }

  protected Time parseTime(String s) {
    return null;
  }

  /**
   * Returns the first character; an empty string throws StringIndexOutOfBoundsException.
   */
  protected char parseChar(String s) throws ErrorException {
    return s.charAt(0);
  }

  /**
   * Encodes the string as UTF-8; an unsupported-encoding failure yields null.
   */
  protected byte[] parseBytes(String s)
    throws ErrorException
  {
    byte[] b;
    try
    {
      b = s.getBytes("utf8");
    }
    catch (UnsupportedEncodingException e) {
      b = null;
    }
    return b;
  }

  public int getPage() {
    return this.page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getRowsPerPage() {
    return this.rowsPerPage;
  }

  public void setRowsPerPage(int rowsPerPage) {
    this.rowsPerPage = rowsPerPage;
  }

  public boolean isLoadForeignDetail() {
    return this.loadForeignDetail;
  }

  public void setLoadForeignDetail(boolean loadForeignDetail) {
    this.loadForeignDetail = loadForeignDetail;
  }

  public void setOrderBy(String orderBy)
  {
    this.orderBy = orderBy;
  }

  public String getOrderBy() {
    return this.orderBy;
  }
}
