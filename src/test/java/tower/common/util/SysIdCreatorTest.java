/*
 * Tests that SysIdCreator keeps one counter row per id name in SYS_ID_CREATOR, creating the row on
 * first use and advancing it on each call, all inside a transaction on an in-memory H2 database.
 */
package tower.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import tower.tmvc.ErrorException;
import tower.tmvc.TestDatabase;
import tower.tmvc.Transaction;

public class SysIdCreatorTest {
    @Test
    public void genNextIdCreatesThenAdvancesASequence() throws Exception {
        Transaction t = new Transaction(TestDatabase.inMemory("idcreator"));
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        t.doUpdate(null, "CREATE TABLE SYS_ID_CREATOR (CREATOR_ID VARCHAR2(30) PRIMARY KEY,"
                + " CREATOR_VALUE VARCHAR2(20), CREATOR_REMARK VARCHAR2(100))");

        // The first call creates the ORG_ID row and hands out 0, zero-padded to width 6.
        assertEquals("000000", SysIdCreator.GenNextId(t, null, "ORG_ID", 6));
        assertEquals("000001", SysIdCreator.GenNextId(t, null, "ORG_ID", 6));
        assertEquals(2L, SysIdCreator.GenNextId(t, null, "ORG_ID"));
        // After handing out 0, 1 and 2, the stored value is 3, the next id to give.
        assertEquals("3", t.doQuery(null, "SELECT CREATOR_VALUE FROM SYS_ID_CREATOR WHERE CREATOR_ID = 'ORG_ID'").get(0).getString("CREATOR_VALUE"));

        t.doUpdate(null, "INSERT INTO SYS_ID_CREATOR VALUES ('BAD_ID', 'x', NULL)");
        try {
            // A stored value that is not a number makes the call fail with PUBF001.
            SysIdCreator.GenNextId(t, null, "BAD_ID", 6);
            fail();
        } catch (ErrorException e) {
            assertEquals("PUBF001", e.getCode());
        }
        t.endTransaction(true);
    }
}
