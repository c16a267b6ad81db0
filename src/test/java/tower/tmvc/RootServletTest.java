/*
 * Drives RootServlet end to end over HTTP through WebTestServer. Before the tests run, a
 * file-based H2 database under target/db is loaded from sys.sql, and the main and test webapp
 * trees are merged into target/test-webapp, which the server serves. The server is stopped after
 * the last test. Each test sends requests carrying a FUNC_ID and compares the body, or the error
 * code that errorCode pulls from it.
 */
package tower.tmvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.stream.Stream;

import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RootServlet 自身的路径：检查工具、switch、转向循环、bo 和上传。
 * 应用由 src/main/webapp 加上 src/test/webapp 的测试模块 test 组成，运行在内嵌的 Jetty 中
 */
public class RootServletTest {
    /**
     * The Bo test opens this same database directly to drop and create the table the application's
     * BoTest queries.
     */
    private static final String DB_URL = "jdbc:h2:./target/db/sys;MODE=Oracle";

    private static WebTestServer web;

    @BeforeClass
    public static void startServer() throws Exception {
        RunScript.main("-url", DB_URL, "-user", "sa", "-script", "src/main/sql/sys.sql");
        File dir = new File("target/test-webapp");
        copyTree(new File("src/main/webapp").toPath(), dir.toPath());
        // Copied second with REPLACE_EXISTING, so a test file at the same relative path replaces
        // the main one.
        copyTree(new File("src/test/webapp").toPath(), dir.toPath());
        web = new WebTestServer(dir.getPath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        web.stop();
    }

    /**
     * Files.walk lists a directory before its contents, so each target directory exists before its
     * files are copied. The stream holds directories open, so it is closed in finally.
     */
    private static void copyTree(final Path from, final Path to) throws IOException {
        Stream<Path> paths = Files.walk(from);
        try {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } finally {
            paths.close();
        }
    }

    private static String errorCode(String res) {
        int pos = res.indexOf("<span id=\"ERROR_CODE\">");
        // 22 is the length of <span id="ERROR_CODE">, so the code is the text up to the next
        // </span>; the result is null when the page has no such span.
        return pos < 0 ? null : res.substring(pos + 22, res.indexOf("</span>", pos));
    }

    @Test
    public void checkerThatFailsDivertsToItsForward() throws Exception {
        // CheckerTest 只放行查询串中带 FUNC_ID 的请求
        assertEquals("PAGE=Diverted", web.get("X", "1"));
        assertEquals("PAGE=A", web.get("FUNC_ID", "PageA"));
    }

    @Test
    public void switchRoutesOnRequestSessionAndApplicationValues() throws Exception {
        assertEquals("PAGE=A", web.get("FUNC_ID", "SwitchRequest", "ROUTE", "a"));
        assertEquals("PAGE=B", web.get("FUNC_ID", "SwitchRequest", "ROUTE", "b"));
        assertEquals("TSFU05", errorCode(web.get("FUNC_ID", "SwitchRequest", "ROUTE", "z")));

        assertEquals("TSFU05", errorCode(web.get("FUNC_ID", "SwitchSession")));
        web.get("FUNC_ID", "UserLogin", "LOGIN_NAME", "admin", "PASSWORD", "admin");
        // The login above is kept between requests, which is what lets SwitchSession route to A.
        assertEquals("PAGE=A", web.get("FUNC_ID", "SwitchSession"));

        // The application-scope XMLWrap is stored in the servlet context as test-XML. Adding an
        // APP row with MODE b there is enough for SwitchApplication to pick B.
        XMLWrap applicationXml = (XMLWrap) web.getServletContext().getAttribute("test-XML");
        int row = applicationXml.addRow("APP");
        applicationXml.setItemValue("APP", row, "MODE", "b");
        assertEquals("PAGE=B", web.get("FUNC_ID", "SwitchApplication"));
    }

    @Test
    public void functionChainBackToItselfIsRefused() throws Exception {
        String res = web.get("FUNC_ID", "LoopA", "ROUTE", "x");
        assertEquals("TSFU07", errorCode(res));
        // The message lists the chain, with -> escaped as -&gt; in the HTML.
        assertTrue(res, res.contains("功能转向形成循环：LoopA-&gt;LoopB-&gt;LoopA"));
    }

    @Test
    public void boFunctionRunsItsBo() throws Exception {
        // BoTest 查询 t_doc_cls：表不存在时它的查询出错
        Connection conn = DriverManager.getConnection(DB_URL, "sa", "");
        conn.createStatement().execute("DROP TABLE IF EXISTS T_DOC_CLS");
        assertEquals("TA0009", errorCode(web.get("FUNC_ID", "Bo")));
        conn.createStatement().execute("CREATE TABLE T_DOC_CLS (CLS_ID VARCHAR2(6))");
        // The DDL runs under JDBC's default autocommit, so the next request finds the table.
        conn.close();
        assertTrue(web.get("FUNC_ID", "Bo").contains("\"INPUT_FUNC_ID\""));
    }

    @Test
    public void multipartFieldsAndFilesReachTheRequestXml() throws Exception {
        String res = web.post("FUNC_ID=Upload", "multipart/form-data; boundary=XyZ",
                multipart("TITLE", "标题", "备注.txt", "文件内容".getBytes("UTF-8")));
        // The four Chinese characters take 3 bytes each in UTF-8, so SIZE is 12.
        assertEquals("TITLE=标题;NAME=备注.txt;SIZE=12;CONTENT=文件内容", res);

        // 超过 upload.maxSize 的请求被拒绝
        byte[] big = new byte[10 * 1024 * 1024 + 1];
        Arrays.fill(big, (byte) 'a');
        res = web.post("FUNC_ID=Upload", "multipart/form-data; boundary=XyZ", multipart("TITLE", "大", "big.txt", big));
        assertTrue(res, errorCode(res).startsWith("上传文件超过最大字节数"));

        // 普通表单提交超过 upload.maxSize 也被拒绝
        System.arraycopy("TITLE=".getBytes("UTF-8"), 0, big, 0, 6);
        res = web.post("FUNC_ID=Upload", "application/x-www-form-urlencoded", big);
        assertTrue(res, errorCode(res).startsWith("提交的内容超过最大字节数"));
    }

    /**
     * Builds a body with the XyZ boundary and three parts: FUNC_ID=Upload, one text field, and a
     * text/plain file part named ATTACH.
     */
    private static byte[] multipart(String field, String value, String fileName, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"FUNC_ID\"\r\n\r\nUpload\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"" + field + "\"\r\n\r\n" + value + "\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"ATTACH\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        return out.toByteArray();
    }
}
