<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="tower.tmvc.XMLWrap,tower.tmvc.util.UploadFile" %>
<%
    XMLWrap xml = XMLWrap.getRequestXml(request, session, application);
    UploadFile file = (UploadFile) xml.getInputObject("ATTACH");
%>
TITLE=<%= xml.getInputValue("TITLE") %>;NAME=<%= file.getFileName() %>;SIZE=<%= file.getSize() %>;CONTENT=<%= file.toString() %>
