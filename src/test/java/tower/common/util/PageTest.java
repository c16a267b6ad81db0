/*
 * Tests Page both against an in-memory H2 table and on its own. The SetPageInfo overloads count
 * rows through a Transaction, write PAGE_COUNT and CUR_PAGE into an XMLWrap, and copy the page and
 * page size onto a RootDB. The link builders then read that XMLWrap to emit page links, either as
 * hrefs or as JavaScript calls.
 */
package tower.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tower.tmvc.RootDB;
import tower.tmvc.TestDatabase;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;

public class PageTest {
    /**
     * Returns with the transaction still open and seven rows in T_ITEM; the caller ends it in a
     * finally block.
     */
    private static Transaction transactionWithSevenRows() throws Exception {
        Transaction t = new Transaction(TestDatabase.inMemory("page"));
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        t.doUpdate(null, "CREATE TABLE T_ITEM (ID NUMBER(4))");
        for (int i = 1; i <= 7; i++) {
            t.doUpdate(null, "INSERT INTO T_ITEM VALUES (" + i + ")");
        }
        return t;
    }

    @Test
    public void setPageInfoCountsPagesAndSetsTheCurrentPage() throws Exception {
        Transaction t = transactionWithSevenRows();
        try {
            XMLWrap xml = new XMLWrap();
            RootDB db = new RootDB(t, null);
            // Seven rows at three per page give ceil(7/3) = 3 pages; with no CUR_PAGE input the
            // current page becomes 1.
            Page.SetPageInfo(t, null, xml, db, 3, "T_ITEM", null);
            assertEquals("3", xml.getInputValue("PAGE_COUNT"));
            assertEquals("1", xml.getInputValue("CUR_PAGE"));
            assertEquals(1, db.getPage());
            assertEquals(3, db.getRowsPerPage());

            xml = new XMLWrap();
            xml.setInputValue("CUR_PAGE", xml.addInputRow("CUR_PAGE"), "2");
            // The condition leaves IDs 5, 6 and 7, one page of three, while the CUR_PAGE of 2
            // given in the input reaches the RootDB.
            Page.SetPageInfo(t, null, xml, db, 3, "T_ITEM", "ID > 4");
            assertEquals("1", xml.getInputValue("PAGE_COUNT"));
            assertEquals(2, db.getPage());

            xml = new XMLWrap();
            // The SQL form counts IDs 1 to 5, which make 3 pages at two per page; its result is 1
            // when no CUR_PAGE is given.
            assertEquals(1, Page.SetPageInfo(t, null, xml, 2, "SELECT ID FROM T_ITEM WHERE ID < 6"));
            assertEquals("3", xml.getInputValue("PAGE_COUNT"));
        } finally {
            t.endTransaction(true);
        }
    }

    /**
     * Sets page curPage of 30 straight into the XMLWrap, with no database, and builds href links
     * from that state.
     */
    private static String links(int curPage) {
        XMLWrap xml = new XMLWrap();
        Page.SetPageInfo(xml, curPage, 30);
        return Page.BuildPageTextByLink(xml, "list?FUNC_ID=UserList");
    }

    @Test
    public void pageLinksAroundPagesOneElevenAndTwentyOneOfThirty() {
        // Pages fall in blocks of ten (1-10, 11-20, 21-30). The current block is listed page by
        // page with the current page in red, and jump links titled with their target page lead to
        // the other blocks.
        String html = links(1);
        assertTrue(html.startsWith("[<span style=\"color:red;\">1</span>][<a href=\"list?FUNC_ID=UserList&CUR_PAGE=2\">2</a>]"));
        assertTrue(html.contains("CUR_PAGE=10\">10</a>]"));
        assertFalse(html.contains(">11</a>]"));
        assertTrue(html.contains("title=\"后10页，第11页\""));
        assertTrue(html.contains("title=\"后20页，第21页\""));
        assertTrue(html.contains("title=\"最后一页，第30页\""));

        html = links(11);
        assertTrue(html.contains("title=\"第1页\""));
        assertTrue(html.contains("title=\"前10页，第10页\""));
        assertTrue(html.contains("[<span style=\"color:red;\">11</span>]"));
        assertTrue(html.contains("CUR_PAGE=20\">20</a>]"));
        assertTrue(html.contains("title=\"后10页，第21页\""));
        assertFalse(html.contains("后20页"));

        html = links(21);
        assertTrue(html.contains("title=\"前20页，第10页\""));
        assertTrue(html.contains("title=\"前10页，第20页\""));
        assertTrue(html.endsWith("CUR_PAGE=30\">30</a>]"));
        assertFalse(html.contains("后10页"));

        XMLWrap xml = new XMLWrap();
        Page.SetPageInfo(xml, 11, 30);
        html = Page.BuildPageTextByMethod(xml, "goPage");
        assertTrue(html.contains("<a href=\"JavaScript:goPage(12)\">12</a>"));
        assertTrue(html.contains("JavaScript:goPage(21)\" title=\"后10页，第21页\""));
    }

    /**
     * Near Integer.MAX_VALUE the timeout fails the test if building links does not finish, and the
     * first-page link must still appear.
     */
    @Test(timeout = 10000)
    public void currentPageNearTheLargestIntStillGivesLinks() {
        assertTrue(links(Integer.MAX_VALUE).contains("title=\"第1页\""));
        assertTrue(Page.GenPageMethod(Integer.MAX_VALUE - 3, 30, "goPage").contains("goPage(1)"));
    }
}
