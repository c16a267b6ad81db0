package tower.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

import tower.tmvc.ErrorException;
import tower.tmvc.Transaction;
import tower.tmvc.config.TransactionConfigFactory;

public class SysIdCreatorTest {
    @Test
    public void genNextIdCreatesThenAdvancesASequence() throws Exception {
        Transaction t = new Transaction(new TransactionConfigFactory().load(new StringReader(
                "<transaction><databases><database><id>default</id><driver>org.h2.Driver</driver>"
                + "<url>jdbc:h2:mem:idcreator;MODE=Oracle</url><user>sa</user><password></password>"
                + "<autocommit>true</autocommit></database></databases></transaction>")));
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        t.doUpdate(null, "CREATE TABLE SYS_ID_CREATOR (CREATOR_ID VARCHAR2(30) PRIMARY KEY,"
                + " CREATOR_VALUE VARCHAR2(20), CREATOR_REMARK VARCHAR2(100))");

        assertEquals("000000", SysIdCreator.GenNextId(t, null, "ORG_ID", 6));
        assertEquals("000001", SysIdCreator.GenNextId(t, null, "ORG_ID", 6));
        assertEquals(2L, SysIdCreator.GenNextId(t, null, "ORG_ID"));
        assertEquals("3", t.doQuery(null, "SELECT CREATOR_VALUE FROM SYS_ID_CREATOR WHERE CREATOR_ID = 'ORG_ID'").get(0).getString("CREATOR_VALUE"));

        t.doUpdate(null, "INSERT INTO SYS_ID_CREATOR VALUES ('BAD_ID', 'x', NULL)");
        try {
            SysIdCreator.GenNextId(t, null, "BAD_ID", 6);
            fail();
        } catch (ErrorException e) {
            assertEquals("PUBF001", e.getCode());
        }
        t.endTransaction(true);
    }
}
