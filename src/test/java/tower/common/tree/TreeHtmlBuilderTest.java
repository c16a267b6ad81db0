/*
 * Builds tree HTML from parallel arrays of ids, names and parent ids, then checks the result by
 * searching the markup: node order and nesting, checkbox attributes, the selected node's path,
 * escaping of ids and names, and refusal of parent cycles with an ErrorException whose code is
 * "Recursion".
 */
package tower.common.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import tower.tmvc.ErrorException;

public class TreeHtmlBuilderTest {
    private static final String[] IDS = { "A", "B", "C", "D" };
    private static final String[] NAMES = { "总部", "华北", "华南", "北京" };
    /**
     * Index i in the three arrays describes one node: A is the root, B and C are children of A,
     * and D is a child of B.
     */
    private static final String[] PARENTS = { null, "A", "A", "B" };

    @Test
    public void buildsNestedNodesWithCheckedDisabledAndSelectedPath() throws Exception {
        String html = new TreeHtmlBuilder().setInputType("checkbox").setCheckedNodes(new String[] { "B" })
                .setDisabledNodes(new String[] { "C" }).setSelectedId("D")
                .buildHtml(IDS, NAMES, PARENTS, null, null);

        // A 的子树里依次是 B（及其子树 D）和 C
        int a = html.indexOf(">总部</a>");
        int b = html.indexOf(">华北</a>");
        int d = html.indexOf(">北京</a>");
        int c = html.indexOf(">华南</a>");
        assertTrue(html, 0 < a && a < b && b < d && d < c);
        assertTrue(html.contains("<input type=\"checkbox\" name=\"TREE_INPUT\" value=\"B\" nameValue=\"华北\" checked=\"checked\" />"));
        assertTrue(html.contains("<input type=\"checkbox\" name=\"TREE_INPUT\" value=\"C\" nameValue=\"华南\" disabled=\"disabled\" />"));
        assertTrue(html.contains("<input type=\"checkbox\" name=\"TREE_INPUT\" value=\"A\" nameValue=\"总部\" />"));

        // 所选节点 D 高亮，到根的路径 A、B 展开，不在路径上的 C 是普通叶子
        String beforeD = html.substring(0, d);
        assertTrue(beforeD.substring(beforeD.lastIndexOf("<div")).startsWith("<div class=\"treeNode treeLeafNode treeNodeSelected\">"));
        String beforeB = html.substring(0, b);
        assertTrue(beforeB.substring(beforeB.lastIndexOf("<div")).startsWith("<div class=\"treeNode treeNodeOpen\">"));
        String beforeC = html.substring(0, c);
        assertTrue(beforeC.substring(beforeC.lastIndexOf("<div")).startsWith("<div class=\"treeNode treeLeafNode\">"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of occurrences, which must be three.
        assertEquals(3, html.split("<div class=\"tree\">", -1).length - 1);
    }

    @Test
    public void namesAndIdsAreEscaped() throws Exception {
        String html = new TreeHtmlBuilder().setInputType("checkbox").setOutputId(true)
                .buildHtml(new String[] { "A'1" }, new String[] { "<b>\"R&D\"</b>" }, new String[] { null }, null, null);
        assertTrue(html, html.contains("value=\"A&#39;1\" nameValue=\"&lt;b&gt;&quot;R&amp;D&quot;&lt;/b&gt;\""));
        // Inside the onclick script argument the escaped apostrophe also gets a backslash before
        // it, and setOutputId puts the bracketed id before the escaped name.
        assertTrue(html, html.contains("onclick=\"doTreeNodeTitleClick(this,'A\\&#39;1')\">[A&#39;1]&lt;b&gt;"));
    }

    /**
     * The timeout turns an undetected cycle into a failed test instead of a hang.
     */
    @Test(timeout = 10000)
    public void nodeThatIsItsOwnForebearIsRefused() throws Exception {
        try {
            // The second A has parent B, whose parent is A, so following parents from it leads
            // back to itself.
            new TreeHtmlBuilder().buildHtml(new String[] { "A", "B", "A" }, new String[] { "a", "b", "a2" },
                    new String[] { null, "A", "B" }, null, null);
            fail();
        } catch (ErrorException e) {
            assertEquals("Recursion", e.getCode());
        }
        // 选中节点在环上：到根的路径不再无限延长，仍报告环
        try {
            // A and B are each other's parent, so the path from selected node B towards root A
            // never reaches a node without a parent.
            new TreeHtmlBuilder().setRootId("A").setSelectedId("B").buildHtml(new String[] { "A", "B" },
                    new String[] { "a", "b" }, new String[] { "B", "A" }, null, null);
            fail();
        } catch (ErrorException e) {
            assertEquals("Recursion", e.getCode());
        }
        // 缺省根节点的 id 为 null
        assertEquals("null", new Node(null, "root").selfToOneForebears(new Node(null, "root")));
    }
}
