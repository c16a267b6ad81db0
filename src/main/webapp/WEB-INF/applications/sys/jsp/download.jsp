<%@ page trimDirectiveWhitespaces="true" import="java.io.InputStream,java.io.OutputStream,java.net.URLEncoder,tower.tmvc.XMLWrap" %>
<%-- 输出 BoDownloadUploadedFile 放入行 FILE 的文件 --%>
<%
    XMLWrap xml = XMLWrap.getRequestXml(request, session, application);
    InputStream in = (InputStream) xml.getItemObject("FILE", 1, "INPUT_STREAM");
    response.setContentType(xml.getItemValue("FILE", 1, "CONTENT_TYPE"));
    response.setHeader("Content-Length", xml.getItemValue("FILE", 1, "SIZE"));
    response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''"
            + URLEncoder.encode(xml.getItemValue("FILE", 1, "NAME"), "UTF-8").replace("+", "%20"));
    out.clear();
    OutputStream os = response.getOutputStream();
    try {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            os.write(buffer, 0, len);
        }
    } finally {
        in.close();
    }
    os.flush();
    out = pageContext.pushBody();
%>
