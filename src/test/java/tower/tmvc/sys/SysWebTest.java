/*
 * Integration tests of the sys module. One WebTestServer over src/main/webapp is shared by the
 * whole class, and before each test the H2 database is rebuilt from the SQL script and the client
 * session is reset. Tests call functions through the FUNC_ID parameter, then check the response
 * with regex helpers that pull "ITEM":"value" pairs out of the page, or read the database directly
 * over JDBC. Refusals are checked through the ERROR_CODE and ERROR_INFO spans on the returned
 * page.
 */
package tower.tmvc.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tower.tmvc.WebTestServer;
import tower.tmvc.util.DiskUploadFileFactory;
import tower.tmvc.util.UploadFileFactory;

/**
 * sys 模块的各项功能：经 web.xml、配置、JSP 和 RootServlet，运行在内嵌的 Jetty 中，
 * 每个测试前由 src/main/sql/sys.sql 重建数据库
 */
public class SysWebTest {
    /**
     * A file database under target/db in Oracle compatibility mode; the helpers below open it
     * directly to check what the web functions wrote.
     */
    private static final String DB_URL = "jdbc:h2:./target/db/sys;MODE=Oracle";

    private static WebTestServer web;

    @BeforeClass
    public static void startServer() throws Exception {
        web = new WebTestServer("src/main/webapp");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        web.stop();
    }

    @Before
    public void freshDatabase() throws Exception {
        // Reruns the whole script before each test, so each test starts from the seed data
        // whatever earlier tests changed. newSession then makes sure no login carries over.
        RunScript.main("-url", DB_URL, "-user", "sa", "-script", "src/main/sql/sys.sql");
        web.newSession();
    }

    /**
     * Returns the first column of the first row as a string, or null when there are no rows; for
     * example COUNT(*) yields "2". Each call opens its own connection and closes it in finally.
     */
    private static String query(String sql) throws Exception {
        Connection conn = DriverManager.getConnection(DB_URL, "sa", "");
        try {
            ResultSet rs = conn.createStatement().executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        } finally {
            conn.close();
        }
    }

    /**
     * Runs one statement on a fresh connection. The change must be visible to the server, which
     * relies on the connection's default auto-commit.
     */
    private static void update(String sql) throws Exception {
        Connection conn = DriverManager.getConnection(DB_URL, "sa", "");
        try {
            Statement stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        } finally {
            conn.close();
        }
    }

    // 结果中某项的全部值，按出现顺序
    private static List<String> values(String res, String item) {
        List<String> list = new ArrayList<String>();
        // The item name goes into the regex as is, and a value containing a double quote does not
        // match. Example: a page holding "USER_ID":"000002" twice gives [000002, 000002].
        Matcher m = Pattern.compile("\"" + item + "\":\"([^\"]*)\"").matcher(res);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    // 请求输入项的值
    private static String input(String res, String name) {
        // Takes the first VALUE under INPUT_name: "INPUT_PAGE_COUNT":[{"VALUE":"2"}] gives "2".
        // Returns null when there is no match.
        Matcher m = Pattern.compile("\"INPUT_" + name + "\":\\[\\s*\\{\\s*\"VALUE\":\"([^\"]*)\"").matcher(res);
        return m.find() ? m.group(1) : null;
    }

    private static void assertRefused(String res, String code, String message) {
        // The whole page is the failure message, so a failed check shows what the server returned.
        assertTrue(res, res.contains("<span id=\"ERROR_CODE\">" + code + "</span>"));
        assertTrue(res, res.contains("<span id=\"ERROR_INFO\">" + message + "</span>"));
    }

    private void signIn(String loginName, String password) throws Exception {
        String res = web.get("FUNC_ID", "UserLogin", "LOGIN_NAME", loginName, "PASSWORD", password);
        // A successful login page has no ERROR_CODE; the request also stores the session cookie in
        // web for later calls.
        assertFalse(res, res.contains("ERROR_CODE"));
    }

    @Test
    public void signInPutsTheUserIntoTheSession() throws Exception {
        signIn("zhangsan", "123456");
        // The same session is reused: zhangsan sees one organisation below his own, then admin,
        // signing in over it, sees three.
        assertEquals("[000004]", values(web.get("FUNC_ID", "SelectOrg", "FLAG", "Down"), "TREE_ORG_ID").toString());
        signIn("admin", "admin");
        assertEquals(3, values(web.get("FUNC_ID", "SelectOrg", "FLAG", "Down"), "TREE_ORG_ID").size());
    }

    @Test
    public void userListFiltersAndPages() throws Exception {
        // Adds 20 users, 000010 to 000029, in organisation 000003, so the list needs a second
        // page.
        for (int i = 10; i < 30; i++) {
            update("INSERT INTO SYS_USER (USER_ID, USER_NAME, LOGIN_NAME, STATUS, USER_ORG_ID) VALUES ('0000" + i
                    + "', '测试" + i + "', 'test" + i + "', 'N', '000003')");
        }
        String res = web.get("FUNC_ID", "UserList");
        assertEquals("2", input(res, "PAGE_COUNT"));
        // The first page holds 15 rows.
        assertEquals(15, values(res, "USER_ID").size());

        // The name filter matches only the 20 added users, so page 2 holds 20 - 15 = 5 rows and
        // there are still 2 pages.
        res = web.get("FUNC_ID", "UserList", "QUSER_NAME", "测试", "CUR_PAGE", "2");
        assertEquals("2", input(res, "PAGE_COUNT"));
        assertEquals(5, values(res, "USER_ID").size());
        assertEquals("华南分公司", values(res, "USER_ORG_NAME").get(0));

        // 查询条件同时计入页数
        res = web.get("FUNC_ID", "UserList", "QUSER_NAME", "张", "QSTATUS", "N", "QUSER_ORG_ID", "000002",
                "QUSER_STAT_ID", "000002", "QLINK_TELE", "2222", "QLINK_EMAIL", "zhangsan");
        // All filters together narrow the list to one user, and the page count follows the
        // filtered count.
        assertEquals("[000002]", values(res, "USER_ID").toString());
        assertEquals("1", input(res, "PAGE_COUNT"));
    }

    @Test
    public void addAndEditUser() throws Exception {
        // No USER_ID means an insert. The birth date is sent with dashes but stored as 19950607,
        // and the new ID 000005 comes from SYS_ID_CREATOR, whose counter then reads 6.
        String res = web.get("FUNC_ID", "UserSubmit", "USER_NAME", "赵六", "LOGIN_NAME", "zhaoliu", "PASSWORD", "pw",
                "STATUS", "N", "USER_SEX", "M", "USER_BIRTH", "1995-06-07", "USER_ORG_ID", "000003",
                "USER_STAT_ID", "000002", "LINK_TELE", "020-1", "LINK_EMAIL", "z@example.com", "USER_DESC", "新用户");
        assertFalse(res, res.contains("ERROR_CODE"));
        assertEquals("赵六|19950607|pw", query("SELECT USER_NAME || '|' || USER_BIRTH || '|' || PASSWORD FROM SYS_USER WHERE USER_ID = '000005'"));
        assertEquals("6", query("SELECT CREATOR_VALUE FROM SYS_ID_CREATOR WHERE CREATOR_ID = 'USER_ID'"));

        // 修改：密码留空时不改密码
        web.get("FUNC_ID", "UserSubmit", "USER_ID", "000005", "USER_NAME", "赵六一", "LOGIN_NAME", "zhaoliu1",
                "PASSWORD", "", "STATUS", "N", "USER_BIRTH", "19950608", "USER_ORG_ID", "000003");
        assertEquals("赵六一|zhaoliu1|19950608|pw", query("SELECT USER_NAME || '|' || LOGIN_NAME || '|' || USER_BIRTH || '|' || PASSWORD FROM SYS_USER WHERE USER_ID = '000005'"));
    }

    @Test
    public void deleteUsers() throws Exception {
        // USER_ID is repeated to delete several users at once; two of the four seeded users
        // remain.
        web.get("FUNC_ID", "UserDelete", "USER_ID", "000003", "USER_ID", "000004");
        assertEquals("2", query("SELECT COUNT(*) FROM SYS_USER"));
        assertEquals(null, query("SELECT USER_ID FROM SYS_USER WHERE USER_ID IN ('000003', '000004')"));
    }

    @Test
    public void changePassword() throws Exception {
        String res = web.get("FUNC_ID", "UserPassWordSubmit", "USER_ID", "000002", "OLD_PASSWORD", "123456", "PASSWORD", "newpw");
        assertFalse(res, res.contains("ERROR_CODE"));
        // The old password had to match; signing in with the new one proves it was stored.
        signIn("zhangsan", "newpw");
    }

    @Test
    public void signOutClearsTheSessionUser() throws Exception {
        signIn("admin", "admin");
        // The user tree is empty once no user is in the session, which is what the logout check
        // relies on.
        assertFalse(values(web.get("FUNC_ID", "SelectUser", "FLAG", "All"), "TREE_USER_ID").isEmpty());
        web.get("FUNC_ID", "UserLogout");
        assertTrue(values(web.get("FUNC_ID", "SelectUser", "FLAG", "All"), "TREE_USER_ID").isEmpty());
    }

    @Test
    public void selectUsersAsATree() throws Exception {
        signIn("admin", "admin");
        // 全部：各机构及其在用的用户（王五已停用）
        String res = web.get("FUNC_ID", "SelectUser", "FLAG", "All");
        // Each organisation is followed by its users in use, in tree order; one root is returned.
        assertEquals("[总公司, 管理员, 华北分公司, 张三, 北京办事处, 李四, 华南分公司]", values(res, "TREE_USER_NAME").toString());
        assertEquals(1, values(res, "ROOT_USER_ID").size());
        // 本级及以下
        res = web.get("FUNC_ID", "SelectUser", "FLAG", "SelfAndDown");
        assertEquals("[000001]", values(res, "ROOT_USER_ID").toString());
        assertEquals(7, values(res, "TREE_USER_NAME").size());
        // 以下：下级机构为根
        res = web.get("FUNC_ID", "SelectUser", "FLAG", "Down");
        // With Down the roots are the child organisations, so the admin user of the top one is
        // left out.
        assertEquals("[000002, 000003]", values(res, "ROOT_USER_ID").toString());
        assertFalse(values(res, "TREE_USER_NAME").contains("管理员"));
        assertTrue(values(res, "TREE_USER_NAME").contains("李四"));
        // 邮件收件人：本级及上级机构中除本人外在用的管理者
        signIn("zhangsan", "123456");
        res = web.get("FUNC_ID", "SelectUser", "FLAG", "MailReceiver");
        assertEquals("[总公司, 管理员]", values(res, "TREE_USER_NAME").toString());
    }

    @Test
    public void deleteOrganisation() throws Exception {
        // Removes user 000003 first, since deleting an organisation that still has users is
        // refused with SORG01.
        web.get("FUNC_ID", "UserDelete", "USER_ID", "000003");
        String res = web.get("FUNC_ID", "OrgDelete", "ORG_ID", "000004");
        assertFalse(res, res.contains("ERROR_CODE"));
        assertEquals("3", query("SELECT COUNT(*) FROM SYS_ORG"));
    }

    @Test
    public void selectOrganisationsAsATree() throws Exception {
        signIn("admin", "admin");
        assertEquals(4, values(web.get("FUNC_ID", "SelectOrg", "FLAG", "All"), "TREE_ORG_ID").size());
        String res = web.get("FUNC_ID", "SelectOrg", "FLAG", "SelfAndDown");
        assertEquals("[000001, 000002, 000003, 000004]", sorted(values(res, "TREE_ORG_ID")));
        res = web.get("FUNC_ID", "SelectOrg", "FLAG", "Down");
        assertEquals("[000002, 000003, 000004]", sorted(values(res, "TREE_ORG_ID")));
        signIn("zhangsan", "123456");
        res = web.get("FUNC_ID", "SelectOrg", "FLAG", "SelfAndDown");
        assertEquals("[000002, 000004]", sorted(values(res, "TREE_ORG_ID")));
    }

    /**
     * Sorts in place, because the tree order of these IDs is not what the tests check.
     */
    private static String sorted(List<String> list) {
        java.util.Collections.sort(list);
        return list.toString();
    }

    @Test
    public void listViewAndPickRoles() throws Exception {
        String res = web.get("FUNC_ID", "StatList", "statName", "普通用户");
        assertEquals("[000002]", values(res, "STAT_ID").toString());
        assertEquals(2, values(web.get("FUNC_ID", "StatList"), "STAT_ID").size());
        res = web.get("FUNC_ID", "StatDetail", "STAT_ID", "000001");
        assertEquals("[系统管理员]", values(res, "STAT_NAME").toString());
        assertEquals("[000001, 000002, 000003, 000004]", sorted(values(res, "MENU_ID")));
        assertEquals("[000001, 000002]", sorted(values(web.get("FUNC_ID", "SelectStat"), "STAT_ID")));
    }

    @Test
    public void addAndEditRoleWithMenus() throws Exception {
        String res = web.get("FUNC_ID", "StatSubmit", "STAT_NAME", "审计员", "STAT_DESC", "只读", "MENU_ID", "000001", "MENU_ID", "000002");
        assertFalse(res, res.contains("ERROR_CODE"));
        assertEquals("审计员", query("SELECT STAT_NAME FROM SYS_STAT WHERE STAT_ID = '000003'"));
        // A role's menus are stored in SYS_PERM with the role ID in the USER_ID column.
        assertEquals("2", query("SELECT COUNT(*) FROM SYS_PERM WHERE USER_ID = '000003'"));

        web.get("FUNC_ID", "StatSubmit", "STAT_ID", "000003", "STAT_NAME", "审计", "STAT_DESC", "只读", "MENU_ID", "000004");
        assertEquals("审计", query("SELECT STAT_NAME FROM SYS_STAT WHERE STAT_ID = '000003'"));
        // Editing replaces the menu set: only 000004 is left.
        assertEquals("000004", query("SELECT LISTAGG(MENU_ID, ',') FROM SYS_PERM WHERE USER_ID = '000003'"));
    }

    @Test
    public void deleteRole() throws Exception {
        web.get("FUNC_ID", "StatSubmit", "STAT_NAME", "临时", "MENU_ID", "000001");
        String res = web.get("FUNC_ID", "StatDelete", "STAT_ID", "000003");
        assertFalse(res, res.contains("ERROR_CODE"));
        assertEquals("0", query("SELECT COUNT(*) FROM SYS_STAT WHERE STAT_ID = '000003'"));
        assertEquals("0", query("SELECT COUNT(*) FROM SYS_PERM WHERE USER_ID = '000003'"));
    }

    @Test
    public void listMenusInLevelAndSortOrder() throws Exception {
        update("INSERT INTO SYS_MENU VALUES ('000005', '按钮', 'B', 1, 0)");
        update("UPDATE SYS_MENU SET SORT_NO = 9 WHERE MENU_ID = '000001'");
        // The inserted menu 000005 does not appear, and 000001 moves after 000003 once its SORT_NO
        // is 9.
        assertEquals("[000002, 000003, 000001, 000004]", values(web.get("FUNC_ID", "MenuList"), "MENU_ID").toString());
    }

    @Test
    public void downloadASavedUpload() throws Exception {
        byte[] content = "下载的内容".getBytes("UTF-8");
        // The second name has no extension, which checks that a download still works without one.
        UploadFileFactory factory = DiskUploadFileFactory.createUploadFileFactroy(null, "sys", "/tmp/tower/upload");
        String[] names = { "报告.txt", "报告" }; // 第二个没有扩展名
        for (int i = 0; i < names.length; i++) {
            DiskFileItem item = new DiskFileItem("ATTACH", "text/plain", false, names[i], 10240, null);
            OutputStream out = item.getOutputStream();
            out.write(content);
            out.close();
            // Saves each file under organisation DOC with IDs 000001 and 000002, then downloads it
            // and expects the same bytes back.
            factory.save("DOC", "00000" + (i + 1), factory.create(item));

            assertArrayEquals(content, web.getBytes("FUNC_ID", "DownloadUploadedFile", "ORG", "DOC", "ID", "00000" + (i + 1)));
        }
    }

    @Test
    public void unknownFunctionShowsItsConfiguredMessage() throws Exception {
        assertRefused(web.get("FUNC_ID", "NoSuchFunction"), "TSGF02", "功能“NoSuchFunction”不存在。");
        // A request without FUNC_ID is refused with a different code from an unknown function.
        assertRefused(web.get(), "TSGF01", "请求未指定功能（FUNC_ID）。");
    }

    @Test
    public void withoutTmvcXmlTheBuiltInErrorPageIsShown() throws Exception {
        // A temporary webapp that holds only web.xml, so startup cannot find its configuration and
        // the built-in error page with TSIN01 is shown.
        File dir = Files.createTempDirectory(new File("target").toPath(), "webapp").toFile();
        new File(dir, "WEB-INF").mkdirs();
        Files.copy(new File("src/main/webapp/WEB-INF/web.xml").toPath(), new File(dir, "WEB-INF/web.xml").toPath());
        WebTestServer broken = new WebTestServer(dir.getPath());
        try {
            String res = broken.get("FUNC_ID", "UserList");
            assertTrue(res, res.contains("<title>系统发生错误</title>"));
            assertTrue(res, res.contains("TSIN01"));
            assertTrue(res, res.contains("系统初始化出错，并且错误页面未配置正确！"));
        } finally {
            broken.stop();
        }
    }

    @Test
    public void refusalsShowTheirConfiguredMessages() throws Exception {
        assertRefused(web.get("FUNC_ID", "UserLogin", "LOGIN_NAME", "admin", "PASSWORD", "wrong"),
                "USERLOGIN001", "登录名或密码错误。");
        assertRefused(web.get("FUNC_ID", "UserSubmit", "USER_NAME", "张三", "LOGIN_NAME", "new"),
                "USER001", "用户名“张三”已存在。");
        // Editing user 000003 to take zhangsan's login name is refused, even with an empty
        // password.
        assertRefused(web.get("FUNC_ID", "UserSubmit", "USER_ID", "000003", "USER_NAME", "李四", "LOGIN_NAME", "zhangsan", "PASSWORD", ""),
                "USER002", "登录名“zhangsan”已存在。");
        assertRefused(web.get("FUNC_ID", "UserPassWordSubmit", "USER_ID", "000002", "OLD_PASSWORD", "x", "PASSWORD", "y"),
                "USERPASSWORD001", "原密码错误。");
        // The refused password change left the stored password unchanged.
        assertEquals("123456", query("SELECT PASSWORD FROM SYS_USER WHERE USER_ID = '000002'"));
        assertRefused(web.get("FUNC_ID", "OrgDelete", "ORG_ID", "000003"),
                "SORG01", "该机构下还有用户，不能删除。");
        // Removing user 000002 leaves organisation 000002 without users, so its refusal is for its
        // child organisation instead.
        web.get("FUNC_ID", "UserDelete", "USER_ID", "000002");
        assertRefused(web.get("FUNC_ID", "OrgDelete", "ORG_ID", "000002"),
                "SORG02", "该机构下还有下级机构，不能删除。");
        assertRefused(web.get("FUNC_ID", "StatSubmit", "STAT_ID", "000002", "STAT_NAME", "系统管理员"),
                "STATREPEAT", "角色名称已存在。");
        assertRefused(web.get("FUNC_ID", "StatDelete", "STAT_ID", "000001"),
                "USERINSTAT", "还有用户属于该角色，不能删除。");
        // Both refused organisation deletions left all four organisations in place.
        assertEquals("4", query("SELECT COUNT(*) FROM SYS_ORG"));
    }
}
