/*
 * Starts an embedded Jetty server on a free port that serves the given web application directory
 * with JSP support, and acts as a one-session HTTP client to it under the /tmvc path. Every
 * request goes through send, which attaches the session cookie the server last set and records any
 * new one, so calls share one session until newSession clears it. get and getBytes build a query
 * string from name/value pairs; post sends a raw body with a content type. Callers must call stop
 * when done.
 */
package tower.tmvc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.ServletContext;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * 测试用：在内嵌的 Jetty 中运行一个 web 应用目录，并以一个会话向 RootServlet 发请求
 */
public class WebTestServer {
    private final Server server;
    private final WebAppContext context;
    private final String url;
    private String cookie;

    public WebTestServer(String webappDir) throws Exception {
        // Port 0 lets the operating system choose a free port; the constructor reads the real port
        // back from the first connector when building url.
        server = new Server(0);
        context = new WebAppContext(new File(webappDir).getAbsolutePath(), "/");
        // The web application's class loader asks its parent first, so classes on the test
        // classpath win over any copies inside the webapp.
        context.setParentLoaderPriority(true);
        // Registers the Jasper initializer so the webapp's JSPs can be compiled and run.
        context.addBean(new ServletContextHandler.Initializer(context, new JettyJasperInitializer()));
        server.setHandler(context);
        server.start();
        url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/tmvc";
    }

    /**
     * 以后的请求属于一个新会话
     */
    public void newSession() {
        // Dropping the cookie makes the next request arrive without a session, so the server
        // starts a new one.
        cookie = null;
    }

    public void stop() throws Exception {
        server.stop();
    }

    /**
     * 以 GET 发送参数：name, value, name, value ...，返回去掉首尾空白的响应
     */
    public String get(String... params) throws IOException {
        return new String(getBytes(params), "UTF-8").trim();
    }

    /**
     * 以 GET 发送参数，返回响应体的字节
     */
    public byte[] getBytes(String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. Only
        // values are URL-encoded, names go in as given: ("FUNC_ID", "UserList", "Q", "a b")
        // becomes "?FUNC_ID=UserList&Q=a+b".
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return send(new URL(url + query), null, null);
    }

    /**
     * 以 POST 发送请求体，query 为查询串（不含"?"）
     */
    public String post(String query, String contentType, byte[] body) throws IOException {
        // The "?" is always added, even when query is empty.
        return new String(send(new URL(url + "?" + query), contentType, body), "UTF-8").trim();
    }

    public ServletContext getServletContext() {
        return context.getServletContext();
    }

    private byte[] send(URL target, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            conn.setDoOutput(true);
            // The length is known up front, so the body is streamed without buffering and sent
            // with a fixed Content-Length.
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        // Reading a header sends the request. Only the name=value part before the first ";" is
        // kept, so attributes such as Path are not sent back.
        String setCookie = conn.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        // Status 400 and above is read from the error stream, so error pages come back as the
        // result instead of an IOException.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > 0) {
            res.write(buffer, 0, len);
        }
        in.close();
        return res.toByteArray();
    }
}
