/*
 * Keeps reusable JDBC connections keyed by a database id, moving each one between a free list and
 * a busy list. getConnection hands out the first free connection with a matching id or opens a new
 * one through createConn, and putConnection moves a returned connection back to the free list.
 * Both calls hold one mutex for their whole body. They first drop closed connections and finish by
 * closing free ones idle past connFreeTime, so in both calls the lists and counters change under
 * that lock.
 */
package tower.tmvc;

import EDU.oswego.cs.dl.util.concurrent.Mutex;
import EDU.oswego.cs.dl.util.concurrent.Sync;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tower.tmvc.config.TransactionConfig;

public class ConnectionPool
{
  /**
   * ConnInfo entries waiting for reuse; putConnection adds to this list and getConnection takes
   * from it.
   */
  private List freeConns;
  /**
   * ConnInfo entries handed out and not yet returned.
   */
  private List busyConns;
  /**
   * Milliseconds a free connection may stay unused before clearTimeOverConns closes it; defaults
   * to 20000.
   */
  private long connFreeTime;
  /**
   * Cap on free plus busy entries; zero or a negative value leaves the pool unbounded.
   */
  private int maxSize;
  /**
   * Number of leading free-list positions that clearTimeOverConns never closes for age; zero or
   * less protects none.
   */
  private int minSize;
  private Sync busyLock;
  /**
   * Counts of getConnection calls, putConnection calls and connections opened, reported only by
   * toString.
   */
  private int countGet;
  private int countPut;
  private int countCreate;

  public ConnectionPool()
  {
    this.freeConns = new ArrayList();
    this.busyConns = new ArrayList();
    this.connFreeTime = 20000L;

    this.busyLock = new Mutex();
    this.countGet = 0;
    this.countPut = 0;
    this.countCreate = 0;
  }

  /**
   * Returns a connection for dbId, treating null as "default". It reuses the first free entry with
   * an equal id and refreshes its access time. Otherwise it fails with CP0001 if maxSize is
   * positive and free plus busy already reach it, else it opens a new connection from dbconf.
   * Example: with maxSize 3, one free entry for "a" and two busy entries, asking for "b" throws
   * CP0001 because 1 + 2 is not below 3. An interrupted lock wait becomes CP0002.
   */
  public Connection getConnection(String dbId, TransactionConfig dbconf)
    throws ErrorException
  {
    boolean locked = false;
    try
    {
      this.busyLock.acquire();
      locked = true;
      this.countGet += 1;

      // Pruning closed connections first keeps them from being handed out again or counted against
      // maxSize.
      clearClosedConns();

      if (dbId == null) {
        dbId = "default";
      }

      long now = System.currentTimeMillis();

      ConnInfo connInfo = null;

      for (int i = 0; i < this.freeConns.size(); i++) {
        ConnInfo tmpConnInfo = (ConnInfo)this.freeConns.get(i);
        if (tmpConnInfo.dbId.equals(dbId)) {
          connInfo = tmpConnInfo;
          connInfo.lastAccessTime = now;
          break;
        }

      }

      if (connInfo == null) {
        if ((this.maxSize > 0) && (this.freeConns.size() + this.busyConns.size() >= this.maxSize))
        {
          throw new ErrorException("CP0001", null);
        }
        connInfo = new ConnInfo();
        connInfo.dbId = dbId;
        connInfo.conn = createConn(dbId, dbconf);
        connInfo.lastAccessTime = now;

        this.countCreate += 1;
        this.busyConns.add(connInfo);
      }
      else {
        this.freeConns.remove(connInfo);
        this.busyConns.add(connInfo);
      }

      // Idle cleanup runs after the pick, so the entry just moved to the busy list cannot be
      // closed here.
      clearTimeOverConns();

      return connInfo.conn;
    }
    catch (InterruptedException e)
    {
      throw new ErrorException("CP0002", e, null);
    }
    finally {
      if (locked) { // 等待时被中断则没有得到锁，不能释放别人的锁
        this.busyLock.release();
      }
    }
  }

  /**
   * Moves the busy entry holding this exact Connection object, compared by identity, to the free
   * list and stamps its access time. A connection not found in the busy list is ignored. An
   * interrupted lock wait is printed and rethrown with code CP.
   */
  public void putConnection(Connection conn)
    throws ErrorException
  {
    boolean locked = false;
    try
    {
      this.busyLock.acquire();
      locked = true;
      this.countPut += 1;

      clearClosedConns();

      long now = System.currentTimeMillis();

      for (int i = 0; i < this.busyConns.size(); i++) {
        ConnInfo tmpConnInfo = (ConnInfo)this.busyConns.get(i);
        if (tmpConnInfo.conn == conn) {
          tmpConnInfo.lastAccessTime = now;

          this.busyConns.remove(tmpConnInfo);
          this.freeConns.add(tmpConnInfo);

          break;
        }

      }

      clearTimeOverConns();
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      throw new ErrorException("CP", e, null);
    }
    finally {
      if (locked) { // 等待时被中断则没有得到锁，不能释放别人的锁
        this.busyLock.release();
      }
    }
  }

  public long getConnFreeTime() {
    return this.connFreeTime;
  }

  public void setConnFreeTime(long connFreeTime) {
    this.connFreeTime = connFreeTime;
  }

  public int getMaxSize() {
    return this.maxSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public int getMinSize() {
    return this.minSize;
  }

  public void setMinSize(int minSize) {
    this.minSize = minSize;
  }

  /**
   * Removes entries whose connection reports closed from both lists. Stepping i back after each
   * removal keeps the next entry from being skipped. An SQLException from isClosed ends the scan
   * silently and leaves the rest unchecked.
   */
  protected void clearClosedConns() {
    try {
      for (int i = 0; i < this.freeConns.size(); i++) {
        ConnInfo connInfo = (ConnInfo)this.freeConns.get(i);
        if (connInfo.conn.isClosed()) {
          this.freeConns.remove(i);
          i--;
        }
      }

      for (int i = 0; i < this.busyConns.size(); i++) {
        ConnInfo connInfo = (ConnInfo)this.busyConns.get(i);
        if (connInfo.conn.isClosed()) {
          this.busyConns.remove(i);
          i--;
        }
      }
    }
    catch (SQLException e) {
    }
  }

  /**
   * Closes and drops free entries idle longer than connFreeTime, except those at positions below
   * minSize. Example: with minSize 2, connFreeTime 20000 and four free entries each idle 30000 ms,
   * positions 0 and 1 stay and the other two are closed. An SQLException from close ends the pass
   * and leaves that entry in the list.
   */
  protected void clearTimeOverConns() {
    long now = System.currentTimeMillis();
    try {
      for (int i = 0; i < this.freeConns.size(); i++) {
        if ((this.minSize <= 0) || (i >= this.minSize))
        {
          ConnInfo connInfo = (ConnInfo)this.freeConns.get(i);
          if (now - connInfo.lastAccessTime > this.connFreeTime) {
            connInfo.conn.close();
            this.freeConns.remove(i);
            i--;
          }
        }
      }
    }
    catch (SQLException e) {
    }
  }

  /**
   * Loads the driver class named by dbconf, then connects with its url, user and password. A
   * missing driver becomes TA0001 with the driver name, and a failed connect becomes TA0002 with
   * dbId and the error text.
   */
  protected Connection createConn(String dbId, TransactionConfig dbconf)
    throws ErrorException
  {
    try
    {
      Class.forName(dbconf.getDriver());

      Connection conn = 
        DriverManager.getConnection(dbconf.getUrl(), dbconf.getUser(), dbconf.getPassword());

      return conn;
    }
    catch (ClassNotFoundException e) {
      throw new ErrorException("TA0001", e, new String[] { dbconf.getDriver() });
    }
    catch (SQLException e) {
      throw new ErrorException("TA0002", e, new String[] { dbId, e.toString() });
    }
  }

  /**
   * Gives list sizes and counters, then the database ids in each list, e.g.
   * {free:1,busy:2,create:3,get:5,put:3===FREE:[a]BUSY:[a,b].
   */
  public String toString()
  {
    StringBuffer res = new StringBuffer();
    res.append("{free:");
    res.append(this.freeConns.size());
    res.append(",busy:");
    res.append(this.busyConns.size());

    res.append(",create:");
    res.append(this.countCreate);
    res.append(",get:");
    res.append(this.countGet);

    res.append(",put:");
    res.append(this.countPut);
    res.append("===");

    res.append("FREE:[");
    for (int i = 0; i < this.freeConns.size(); i++) {
      ConnInfo info = (ConnInfo)this.freeConns.get(i);
      if (i > 0) {
        res.append(",");
      }
      res.append(info.dbId);
    }
    res.append("]");

    res.append("BUSY:[");
    for (int i = 0; i < this.busyConns.size(); i++) {
      ConnInfo info = (ConnInfo)this.busyConns.get(i);
      if (i > 0) {
        res.append(",");
      }
      res.append(info.dbId);
    }
    res.append("]");

    return res.toString();
  }

  /**
   * Pool entry pairing a connection with the database id it was opened for and the millisecond
   * time it was last handed out or returned.
   */
  class ConnInfo
  {
    String dbId;
    Connection conn;
    long lastAccessTime;

    ConnInfo()
    {
    }
  }
}
