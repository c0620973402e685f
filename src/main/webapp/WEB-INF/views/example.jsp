<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<p>url: ${url}</p>
<p>departments: ${departments}</p>
<form method="get">${viewstate}<button name="on" value="done">done</button></form>
</body>
</html>
