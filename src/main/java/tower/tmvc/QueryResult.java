/*
 * Copies a JDBC ResultSet into memory as a list of QueryResultRow objects, either whole or one
 * page at a time. Column and table names are read once from the metadata and shared by reference
 * with every row. Each row maps a 1-based Integer column position to its value. After loading,
 * rows are read by position through get, or in order through iterate, hasNext, next and remove,
 * which share one iterator.
 */
package tower.tmvc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class QueryResult
{
  List columnNames;
  List tableNames;
  List datas;
  Iterator iter;

  /**
   * Reads every remaining row. A null set gives QR0001, and any SQLException gives QR0002 with its
   * text. Each call replaces datas and both name lists.
   */
  public void loadFromResultSet(ResultSet rs)
    throws ErrorException
  {
    if (rs == null) {
      throw new ErrorException("QR0001", null);
    }
    try
    {
      this.datas = new ArrayList();
      ResultSetMetaData rsmd = rs.getMetaData();
      int colCount = rsmd.getColumnCount();

      this.columnNames = new ArrayList(colCount);
      this.tableNames = new ArrayList(colCount);
      for (int i = 1; i <= colCount; i++) {
        this.columnNames.add(rsmd.getColumnName(i));
        this.tableNames.add(rsmd.getTableName(i));
      }
      while (rs.next()) {
        QueryResultRow row = new QueryResultRow();
        row.values = new HashMap();
        row.columnNames = this.columnNames;
        row.tableNames = this.tableNames;
        for (int i = 1; i <= colCount; i++) {
          row.values.put(new Integer(i), rs.getObject(i));
        }
        this.datas.add(row);
      }
    }
    catch (SQLException e) {
      throw new ErrorException("QR0002", e, new String[] { e.toString() });
    }
  }

  /**
   * Skips (page - 1) * rowsPerPage rows, then keeps at most rowsPerPage. Example: page 3 with
   * rowsPerPage 10 skips 20 rows and keeps rows 21 to 30. A page of 0 or 1 skips nothing, and a
   * rowsPerPage of zero or less keeps none.
   */
  public void loadFromResultSet(ResultSet rs, int page, int rowsPerPage)
    throws ErrorException
  {
    if (rs == null) {
      throw new ErrorException("QR0001", null);
    }
    try {
      this.datas = new ArrayList();
      ResultSetMetaData rsmd = rs.getMetaData();
      int colCount = rsmd.getColumnCount();

      this.columnNames = new ArrayList(colCount);
      this.tableNames = new ArrayList(colCount);
      for (int i = 1; i <= colCount; i++) {
        this.columnNames.add(rsmd.getColumnName(i));
        this.tableNames.add(rsmd.getTableName(i));
      }

      if (page > 1) {
        int abs = (page - 1) * rowsPerPage;
        for (int i = 0; i < abs; i++) {
          rs.next();
        }
      }
      while ((rs.next()) && 
        (rowsPerPage > 0)) {
        QueryResultRow row = new QueryResultRow();
        row.values = new HashMap();
        row.columnNames = this.columnNames;
        row.tableNames = this.tableNames;
        for (int i = 1; i <= colCount; i++) {
          row.values.put(new Integer(i), rs.getObject(i));
        }
        this.datas.add(row);

        rowsPerPage--;
      }
    }
    catch (SQLException e) {
      throw new ErrorException("QR0002", e, new String[] { e.toString() });
    }
  }

  public List getColumnNames()
  {
    return this.columnNames;
  }

  public List getTableNames() {
    return this.tableNames;
  }

  public int size() {
    return this.datas.size();
  }
  /**
   * Returns null rather than throwing for an index outside 0 to size - 1.
   */
  public QueryResultRow get(int index) {
    if ((index < 0) || (index >= this.datas.size())) {
      return null;
    }
    return (QueryResultRow)this.datas.get(index);
  }

  /**
   * Must be called before hasNext, next or remove, which use the iterator it creates; calling it
   * again restarts from the first row.
   */
  public void iterate()
  {
    this.iter = this.datas.iterator();
  }

  public boolean hasNext() {
    return this.iter.hasNext();
  }

  public QueryResultRow next() {
    return (QueryResultRow)this.iter.next();
  }

  public void remove() {
    this.iter.remove();
  }
}
