/*
 * Runs database work over one or more JDBC connections, each held under a string id.
 * beginTransaction resets the tracking state. createDefaultConnection or createConnection opens
 * connections described by ConfigSet entries, through the ConnectionPool when one is set and
 * through DriverManager otherwise. The query, update and batch methods run SQL through one cached
 * Statement per id. endTransaction then commits or rolls back every tracked connection and
 * releases it. connMap, batchMap and defaultConnection are the state these methods share.
 */
package tower.tmvc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tower.tmvc.config.TransactionConfig;

public class Transaction {
	/**
	 * Maps database ids to TransactionConfig entries, which createConn reads for driver, URL, user
	 * and password.
	 */
	protected ConfigSet configSet;
	/**
	 * Optional; when null, connections come from DriverManager and are closed rather than handed
	 * back in closeConn.
	 */
	protected ConnectionPool pool;

	/**
	 * Connection id to Connection: "default" for the default connection, "conn" plus a number for
	 * the others.
	 */
	protected Map connMap = new HashMap();
	/**
	 * Connection id to the single Statement reused for every query, update and batch on that id,
	 * so batched SQL accumulates on it until executeBatch.
	 */
	protected Map batchMap = new HashMap();

	/**
	 * Cached so that repeated createDefaultConnection calls in one transaction reuse one
	 * connection.
	 */
	protected Connection defaultConnection;

	public Transaction(ConfigSet configSet) {
		this.configSet = configSet;
	}

	public Transaction(ConfigSet configSet, ConnectionPool pool) {
		this.configSet = configSet;
		this.pool = pool;
	}

	/**
	 * Only forgets tracked connections and statements and does not close them, so any earlier work
	 * must be ended with endTransaction first.
	 */
	public void beginTransaction() throws ErrorException {
		connMap.clear();
		batchMap.clear();
		defaultConnection = null;
	}

	//即使关闭某个连接出错，也继续关闭其余连接，最后再统一抛出异常。
	public void endTransaction(boolean commit) throws ErrorException {
		String connId = null;

		Iterator it = connMap.keySet().iterator();

		List listError = new ArrayList();

		// The commit flag picks commit or rollback for each manual-commit connection, and
		// closeConn returns its error instead of throwing so the loop can go on.
		while (it.hasNext()) {
			connId = (String) it.next();
			ErrorException ex = closeConn(connId, commit);
			if (ex != null) {
				listError.add(ex);
			}
		}

		// Cleared only after the loop, because removing entries while iterating the keySet would
		// break the iterator.
		connMap.clear();

		// Statements are closed after their connections, and close failures here are ignored and
		// never added to listError.
		it = batchMap.values().iterator();
		while (it.hasNext()) {
			Statement stmt = (Statement) it.next();
			try {
				stmt.close();
			} catch (SQLException e) {

			}
		}

		batchMap.clear();

		defaultConnection = null;

		// The error is thrown only after all state is cleared, so the object can begin a new
		// transaction even after a failed end.
		if (listError.size() > 0) {
			ErrorException[] exs = new ErrorException[listError.size()];
			listError.toArray(exs);
			ErrorException ex = new ErrorException("TA0004", exs);
			throw ex;
		}
	}

	/**
	 * Opens the default connection only on the first call, and later calls ignore dbId. Switching
	 * from manual to auto-commit commits pending work first: with autoCommit false and a new call
	 * passing true, commit("default") runs, then setAutoCommit(true). Going from true to false
	 * only sets the flag.
	 */
	public String createDefaultConnection(String dbId, boolean autoCommit) throws ErrorException {

		if (defaultConnection == null) {
			defaultConnection = createConn(dbId, autoCommit);
			connMap.put("default", defaultConnection);
		}

		boolean oldAutoCommit = isAutoCommit("default");
		if (oldAutoCommit != autoCommit) {
			if (!oldAutoCommit) {
				commit("default");
			}

			setAutoCommit("default", autoCommit);
		}

		return "default";
	}

	public String createConnection(String dbId, boolean autoCommit) throws ErrorException {
		//这里null也可以做为一个有效的值。
		Connection conntmp = createConn(dbId, autoCommit);
		// The key comes from the current map size: with "default" already open, the first extra
		// connection is "conn1", and without it the first is "conn0".
		String key = new StringBuilder("conn").append(connMap.keySet().size()).toString();
		connMap.put(key, conntmp);
		return key;
	}

	/**
	 * Applies the flag to every tracked connection, and stops at the first one that fails.
	 */
	public void setAutoCommitAll(boolean flag) throws ErrorException {
		Iterator it = connMap.keySet().iterator();
		while (it.hasNext()) {
			String connId = (String) it.next();
			setAutoCommit(connId, flag);
		}
	}

	public void setAutoCommit(String connId, boolean flag) throws ErrorException {
		Connection con = getConnById(connId);
		try {
			con.setAutoCommit(flag);
		} catch (SQLException e) {
			throw new ErrorException("TA0005", e, new String[] { connId, e.toString() });
		}
	}

	public boolean isAutoCommit(String connId) throws ErrorException {
		Connection con = getConnById(connId);
		try {
			return con.getAutoCommit();
		} catch (SQLException e) {
			throw new ErrorException("TA0006", e, new String[] { connId, e.toString() });
		}
	}

	/**
	 * Does nothing while auto-commit is on, since there is no open transaction to commit.
	 */
	public void commit(String connId) throws ErrorException {
		Connection con = getConnById(connId);
		try {
			if (!con.getAutoCommit()) {
				con.commit();
			}
		} catch (SQLException e) {
			throw new ErrorException("TA0007", e, new String[] { connId, e.toString() });
		}
	}

	/**
	 * Like commit, a no-op when auto-commit is on.
	 */
	public void rollback(String connId) throws ErrorException {
		Connection con = getConnById(connId);
		try {
			if (!con.getAutoCommit()) {
				con.rollback();
			}
		} catch (SQLException e) {
			throw new ErrorException("TA0008", e, new String[] { connId, e.toString() });
		}
	}

	/**
	 * Loads the whole result into a QueryResult and then closes the ResultSet; the Statement stays
	 * cached in batchMap until endTransaction.
	 */
	public QueryResult doQuery(String connId, String sql) throws ErrorException {
		Statement stmt = getStatementById(connId);
		ResultSet rs = null;
		QueryResult qr = null;

		try {
			rs = stmt.executeQuery(sql);

			qr = new QueryResult();

			qr.loadFromResultSet(rs);
		} catch (SQLException e) {
			throw new ErrorException("TA0009", e, new String[] { connId, sql, e.toString() });
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				throw new ErrorException("TA0010", e, new String[] { connId, e.toString() });
			}
		}

		return qr;
	}

	public QueryResult doQuery(String connId, String sql, int page, int rowsPerPage) throws ErrorException {
		Statement stmt = getStatementById(connId);
		ResultSet rs = null;
		QueryResult qr = null;

		try {
			rs = stmt.executeQuery(sql);

			qr = new QueryResult();

			// Paging is used only when both values are positive; for example page 0 or rowsPerPage
			// 0 loads every row.
			if (page > 0 && rowsPerPage > 0) {
				qr.loadFromResultSet(rs, page, rowsPerPage);
			} else {
				qr.loadFromResultSet(rs);
			}
		} catch (SQLException e) {
			throw new ErrorException("TA0011", e, new String[] { connId, sql, e.toString() });
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				throw new ErrorException("TA0012", e, new String[] { connId, e.toString() });
			}
		}

		return qr;
	}

	public int doUpdate(String connId, String sql) throws ErrorException {
		Statement stmt = getStatementById(connId);
		int res = 0;
		try {
			res = stmt.executeUpdate(sql);
		} catch (SQLException e) {
			throw new ErrorException("TA0013", e, new String[] { connId, sql, e.toString() });
		}
		return res;
	}

	/**
	 * Queues SQL on the id's shared Statement; executeBatch with the same id runs it.
	 */
	public void addBatch(String connId, String sql) throws ErrorException {
		Statement stmt = getStatementById(connId);
		try {
			stmt.addBatch(sql);
		} catch (SQLException e) {
			throw new ErrorException("TA0014", e, new String[] { connId, sql, e.toString() });
		}
	}

	public int[] executeBatch(String connId) throws ErrorException {
		Statement stmt = getStatementById(connId);

		try {
			return stmt.executeBatch();
		} catch (SQLException e) {
			throw new ErrorException("TA0015", e, new String[] { connId, e.toString() });
		}
	}

	/**
	 * For example O'Brien becomes 'O''Brien', and null becomes the unquoted SQL literal null.
	 */
	public static String formatString(String st) {
		String stString = "null";

		// 单引号加倍，避免破坏SQL字符串常量
		if (st != null)
			stString = new StringBuilder("'").append(st.replace("'", "''")).append("'").toString();

		return stString;
	}

	public Connection getConnById(String connId) throws ErrorException {
		// A null id always means the default connection.
		if (connId == null)
			connId = "default";

		if (connMap.containsKey(connId)) {
			Connection con = (Connection) connMap.get(connId);

			// The id is tracked but its stored value is null, which is reported apart from an
			// unknown id.
			if (con == null) {
				throw new ErrorException("TA0016", new String[] { connId });
			}
			return con;
		} else {
			throw new ErrorException("TA0017", new String[] { connId });
		}
	}

	/**
	 * Creates the Statement on first use for an id and caches it, so all later calls on that id
	 * share it.
	 */
	private Statement getStatementById(String connId) throws ErrorException {
		if (connId == null)
			connId = "default";

		Connection con = getConnById(connId);

		Statement stmt = null;

		if (batchMap.containsKey(connId)) {
			stmt = (Statement) batchMap.get(connId);
		} else {
			try {
				stmt = con.createStatement();
			} catch (SQLException e) {
				throw new ErrorException("TA0018", e, new String[] { connId, e.toString() });
			}
			batchMap.put(connId, stmt);
		}

		return stmt;
	}

	/**
	 * Returns its error instead of throwing so endTransaction can keep releasing the other
	 * connections.
	 */
	protected ErrorException closeConn(String connId, boolean commit) {
		Connection con = null;
		try {
			con = getConnById(connId);
		} catch (ErrorException e) {
			return e;
		}

		try {
			if (!con.getAutoCommit()) {
				if (commit) {
					con.commit();
				} else {
					con.rollback();
				}
			}
		} catch (SQLException e) {
			return new ErrorException("TA0019", e, new String[] { connId, e.toString() });
		} finally {
			try {
				if (pool != null) {
					pool.putConnection(con);
				} else {
					con.close();
				}
			} catch (SQLException e) {
				return new ErrorException("TA0020", e, new String[] { connId, e.toString() });
			} catch (ErrorException e) {
				return e;
			}
		}

		return null;
	}

	/**
	 * A null dbId means "default". A pooled connection is used when the pool gives one, and a null
	 * from the pool falls back to loading the driver and calling DriverManager.
	 */
	protected Connection createConn(String dbId, boolean autoCommit) throws ErrorException {
		if (dbId == null)
			dbId = "default";
		if (configSet.contains(dbId)) {
			TransactionConfig dbconf = (TransactionConfig) configSet.get(dbId);
			try {
				if (pool != null) {
					Connection conn = pool.getConnection(dbId, dbconf);
					if (conn != null) {
						conn.setAutoCommit(autoCommit);
						return conn;
					}
				}

				Class.forName(dbconf.getDriver());
				Connection conn = DriverManager.getConnection(dbconf.getUrl(), dbconf.getUser(), dbconf.getPassword());
				conn.setAutoCommit(autoCommit);

				return conn;
			} catch (java.lang.ClassNotFoundException e) {
				throw new ErrorException("TA0001", e, new String[] { dbconf.getDriver() });
			} catch (SQLException e) {
				throw new ErrorException("TA0002", e, new String[] { dbId, e.toString() });
			}
		} else {
			throw new ErrorException("TA0003", new String[] { dbId });
		}
	}
}
