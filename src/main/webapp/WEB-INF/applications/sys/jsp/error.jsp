<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="tower.common.util.HTMLEncoder" %>
<% HTMLEncoder encoder = new HTMLEncoder(); %>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=utf-8">
<title>系统发生错误</title>
</head>
<body>
<h1>系统发生错误</h1>
<hr/>
<strong>错误代码：</strong><span id="ERROR_CODE"><%= encoder.transform(request.getAttribute("ERROR_CODE")) %></span><br/>
<strong>错误信息：</strong><span id="ERROR_INFO"><%= encoder.transform(request.getAttribute("ERROR_INFO")) %></span><br/>
<strong>错误提示：</strong><span id="ERROR_HINT"><%= encoder.transform(request.getAttribute("ERROR_HINT")) %></span>
</body>
</html>
