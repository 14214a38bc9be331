<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>出错了</title></head>
<body>
<h1>出错了</h1>
<p id="errors">${errors}</p>
</body>
</html>
