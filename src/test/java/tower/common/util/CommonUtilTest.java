/*
 * Tests four helpers through their static entry points. Sortter turns sort inputs held in an
 * XMLWrap into a RootDB order-by clause, Argument parses command-line options in two layouts,
 * PubFunc formats a number, and StrUtil shortens text by display width.
 */
package tower.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import tower.tmvc.RootDB;
import tower.tmvc.XMLWrap;

public class CommonUtilTest {
    /**
     * Puts the column and direction into the _SORT_COL and _SORT_TYPE input rows, then lets
     * Sortter set them on a RootDB built without a transaction, so only the clause string is
     * tested.
     */
    private static RootDB sortBy(String column, String type) {
        XMLWrap xml = new XMLWrap();
        xml.setInputValue("_SORT_COL", xml.addInputRow("_SORT_COL"), column);
        xml.setInputValue("_SORT_TYPE", xml.addInputRow("_SORT_TYPE"), type);
        RootDB db = new RootDB(null, null);
        Sortter.SetOrderBy(xml, db);
        return db;
    }

    @Test
    public void sortterTakesOnlyPlainColumnNames() {
        assertEquals(" order by SYS_USER.USER_NAME DESC", sortBy("sys_user.user_name", "desc").getOrderBy());
        assertEquals(" order by USER_ID", sortBy("user_id", "").getOrderBy());
        assertNull(sortBy("USER_ID; DROP TABLE SYS_USER", "").getOrderBy());
        assertNull(sortBy("", "desc").getOrderBy());
    }

    @Test
    public void argumentInBothFormats() {
        Argument arg = Argument.create(new String[] { "-l", "/dev/sda1", "-v", "-n" });
        assertEquals("/dev/sda1", arg.get("l"));
        assertFalse(arg.contains("v"));

        arg = Argument.create(new String[] { "-l/dev/sda1", "-v", "x" }, Argument.TYPE_COMPACT);
        assertEquals("/dev/sda1", arg.get("l"));
        assertFalse(arg.contains("v"));
    }

    @Test
    public void num2StraRoundsTheDecimalValueHalfUp() {
        // 1.005 has no exact binary form and is stored just below it, so rounding the double
        // itself would give 1.00.
        assertEquals("1.01", PubFunc.Num2Stra(1.005));
    }

    @Test
    public void cutCountsWideCharactersTwice() {
        // With a limit of 6, a CJK character counts 2. 一二三四 measures 8 and is cut to 4 units plus
        // "...", while 一二三 measures exactly 6 and stays whole.
        assertEquals("一二...", StrUtil.cut("一二三四", 6));
        assertEquals("一二三", StrUtil.cut("一二三", 6));
        assertEquals("abcdef", StrUtil.cut("abcdef", 6));
        assertEquals("abcd...", StrUtil.cut("abcdefg", 6));
    }
}
