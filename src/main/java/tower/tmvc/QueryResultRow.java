/*
 * Holds one row's values keyed by 1-based column position, with column and table names shared from
 * QueryResult. Every getter resolves its argument to a position through buildIndex, so a bad name
 * or position raises an ErrorException code before the map is read. The numeric getters convert
 * through the value's string form and return null for SQL null.
 */
package tower.tmvc;

import java.util.List;
import java.util.Map;

public class QueryResultRow
{
  Map values;
  List tableNames;
  List columnNames;

  public Object getObject(int index)
    throws ErrorException
  {
    return this.values.get(buildIndex(index));
  }

  public Object getObject(String colName)
    throws ErrorException {
    return this.values.get(buildIndex(colName));
  }

  /**
   * Parses the text of the value, so a decimal "12.50" throws NumberFormatException here, while
   * getDouble gives 12.5.
   */
  public Integer getInteger(int index)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(index));
    if (obj == null) {
      return null;
    }
    return Integer.valueOf(obj.toString());
  }

  public Integer getInteger(String colName)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(colName));
    if (obj == null) {
      return null;
    }
    return Integer.valueOf(obj.toString());
  }

  public Double getDouble(int index)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(index));
    if (obj == null) {
      return null;
    }
    return Double.valueOf(obj.toString());
  }

  public Double getDouble(String colName)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(colName));
    if (obj == null) {
      return null;
    }
    return Double.valueOf(obj.toString());
  }

  public String getString(int index)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(index));
    if (obj == null) {
      return null;
    }
    return obj.toString();
  }

  public String getString(String colName)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(colName));
    if (obj == null) {
      return null;
    }
    return obj.toString();
  }

  public Long getLong(int index)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(index));
    if (obj == null) {
      return null;
    }
    return Long.valueOf(obj.toString());
  }

  public Long getLong(String colName)
    throws ErrorException
  {
    Object obj = this.values.get(buildIndex(colName));
    if (obj == null) {
      return null;
    }
    return Long.valueOf(obj.toString());
  }

  /**
   * Casts the stored value, so a value that is not a byte array throws ClassCastException; null
   * passes through.
   */
  public byte[] getBytes(int index)
    throws ErrorException
  {
    return (byte[])this.values.get(buildIndex(index));
  }

  public byte[] getBytes(String colName)
    throws ErrorException {
    return (byte[])this.values.get(buildIndex(colName));
  }

  /**
   * Compares the name case-insensitively against each column name and against "table.column",
   * returning the first match as a 1-based position. Example: for columns [id, name] from table
   * user, both "NAME" and "USER.name" give 2. A null or empty name gives QRR001, and no match
   * gives QRR002 with the name.
   */
  private Integer buildIndex(String colName)
    throws ErrorException
  {
    if ((colName == null) || (colName.length() == 0)) {
      throw new ErrorException("QRR001", null);
    }
    int colCount = this.columnNames.size();
    for (int index = 0; index < colCount; index++) {
      if ((colName.equalsIgnoreCase(this.columnNames.get(index).toString())) || 
        (colName.equalsIgnoreCase(this.tableNames.get(index) + "." + this.columnNames.get(index))))
      {
        return new Integer(index + 1);
      }
    }
    throw new ErrorException("QRR002", null, new String[] { colName });
  }

  /**
   * Accepts 1 to the column count; anything else raises QRR003 with the index and the count.
   */
  private Integer buildIndex(int index)
    throws ErrorException {
    if ((index < 1) || (index > this.columnNames.size())) {
      throw new ErrorException("QRR003", null, 
        new String[] { new Integer(index).toString(), 
        new Integer(this.columnNames.size()).toString() });
    }
    return new Integer(index);
  }
}
