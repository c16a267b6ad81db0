<%@ page contentType="text/plain; charset=UTF-8" %>PAGE=<%= request.getParameter("PAGE") %>
