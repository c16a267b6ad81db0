/*
 * Tests Transaction and ConnectionPool against one named in-memory H2 database. A test begins a
 * Transaction from the shared ConfigSet, opens a connection by id, runs statements, and ends with
 * endTransaction(true) to commit or false to roll back. count() reads the table in a separate
 * transaction to see what was committed. The pool tests show connections returning to the pool on
 * end, a size limit, and an interrupted request that leaves another thread's lock alone.
 */
package tower.tmvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import tower.tmvc.config.TransactionConfig;

/**
 * Transaction 在 H2 上的提交、回滚、多连接、分页查询和连接池
 */
public class TransactionTest {
    private ConfigSet configSet;

    @Before
    public void createTable() throws Exception {
        configSet = TestDatabase.inMemory("transaction");
        Transaction t = new Transaction(configSet);
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        t.doUpdate(null, "DROP TABLE IF EXISTS T_ITEM");
        t.doUpdate(null, "CREATE TABLE T_ITEM (ID NUMBER(4))");
        t.endTransaction(true);
    }

    /**
     * A fresh transaction sees only committed rows, which is how the tests tell commit from
     * rollback.
     */
    private int count() throws ErrorException {
        Transaction t = new Transaction(configSet);
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        int res = t.doQuery(null, "SELECT COUNT(*) N FROM T_ITEM").get(0).getInteger("N").intValue();
        t.endTransaction(true);
        return res;
    }

    @Test
    public void endTransactionCommitsOrRollsBack() throws Exception {
        Transaction t = new Transaction(configSet);
        t.beginTransaction();
        t.createDefaultConnection(null, false);
        t.doUpdate(null, "INSERT INTO T_ITEM VALUES (1)");
        t.endTransaction(true);
        assertEquals(1, count());

        // The same Transaction object can begin again after it has ended.
        t.beginTransaction();
        t.createDefaultConnection(null, false);
        t.doUpdate(null, "INSERT INTO T_ITEM VALUES (2)");
        t.endTransaction(false);
        assertEquals(1, count());
    }

    @Test
    public void secondConnectionHasItsOwnId() throws Exception {
        Transaction t = new Transaction(configSet);
        t.beginTransaction();
        assertEquals("default", t.createDefaultConnection(null, false));
        // The second connection gets the generated id conn1. It was opened with true, and the row
        // inserted through it is still counted after endTransaction(false) rolls back the default
        // connection.
        String second = t.createConnection("default", true);
        assertEquals("conn1", second);
        assertNotSame(t.getConnById(null), t.getConnById(second));
        t.doUpdate(second, "INSERT INTO T_ITEM VALUES (1)");
        try {
            t.getConnById("conn9");
            fail();
        } catch (ErrorException e) {
            assertEquals("TA0017", e.getCode());
        }
        t.endTransaction(false);
        assertEquals(1, count());
    }

    @Test
    public void doQueryReturnsOnePage() throws Exception {
        Transaction t = new Transaction(configSet);
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        for (int i = 1; i <= 7; i++) {
            t.doUpdate(null, "INSERT INTO T_ITEM VALUES (" + i + ")");
        }
        // Page 2 at 3 rows per page holds rows 4 to 6; page 3 holds only row 7, and page 0 returns
        // all 7 rows unpaged.
        QueryResult qr = t.doQuery(null, "SELECT ID FROM T_ITEM ORDER BY ID", 2, 3);
        assertEquals(3, qr.size());
        assertEquals("4", qr.get(0).getString("ID"));
        assertEquals(1, t.doQuery(null, "SELECT ID FROM T_ITEM ORDER BY ID", 3, 3).size());
        assertEquals(7, t.doQuery(null, "SELECT ID FROM T_ITEM ORDER BY ID", 0, 3).size());
        t.endTransaction(true);
    }

    @Test
    public void poolGivesBackTheSameConnectionAndRefusesPastMaxSize() throws Exception {
        ConnectionPool pool = new ConnectionPool();
        pool.setMaxSize(1);
        Transaction t1 = new Transaction(configSet, pool);
        t1.beginTransaction();
        t1.createDefaultConnection(null, false);
        Connection first = t1.getConnById(null);
        // Ending the transaction hands its connection back to the pool, so t2 below receives the
        // same Connection object.
        t1.endTransaction(true);

        Transaction t2 = new Transaction(configSet, pool);
        t2.beginTransaction();
        t2.createDefaultConnection(null, false);
        assertSame(first, t2.getConnById(null));

        Transaction t3 = new Transaction(configSet, pool);
        t3.beginTransaction();
        try {
            // t2 still holds the only pooled connection, so this request fails with CP0001.
            t3.createDefaultConnection(null, false);
            fail();
        } catch (ErrorException e) {
            assertEquals("CP0001", e.getCode());
        }
        t2.endTransaction(true);
    }

    @Test(timeout = 20000)
    public void interruptedWaiterDoesNotFreeTheLockOfAnother() throws Exception {
        final CountDownLatch inside = new CountDownLatch(1);
        final CountDownLatch leave = new CountDownLatch(1);
        final AtomicInteger entered = new AtomicInteger();
        // createConn is overridden to count entries and block until leave opens, so a thread can
        // be held inside the pool's creation step.
        final ConnectionPool pool = new ConnectionPool() {
            protected Connection createConn(String dbId, TransactionConfig dbconf) throws ErrorException {
                entered.incrementAndGet();
                inside.countDown();
                try {
                    leave.await();
                } catch (InterruptedException e) {
                }
                return super.createConn(dbId, dbconf);
            }
        };
        final TransactionConfig conf = (TransactionConfig) configSet.get("default");
        Runnable get = () -> {
            try {
                pool.getConnection(null, conf);
            } catch (ErrorException e) {
            }
        };
        Thread holder = new Thread(get);
        holder.start();
        inside.await();

        // With the main thread's interrupt flag set, its request while the holder is inside must
        // end with CP0002.
        Thread.currentThread().interrupt();
        try {
            pool.getConnection(null, conf);
            fail();
        } catch (ErrorException e) {
            assertEquals("CP0002", e.getCode());
        }
        // 持锁的线程还没有离开，第三个线程只能等待
        Thread other = new Thread(get);
        other.start();
        Thread.sleep(500);
        assertEquals(1, entered.get());
        leave.countDown();
        holder.join();
        other.join();
        // Once leave opens, both threads get through, for two entries in all.
        assertEquals(2, entered.get());
    }
}
