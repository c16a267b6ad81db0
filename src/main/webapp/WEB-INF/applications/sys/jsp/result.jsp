<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="tower.tmvc.XMLWrap" %>
<%-- 以 JSON 输出请求数据 --%>
<%= XMLWrap.getRequestXml(request, session, application).toJSONString() %>
