<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>登录</title></head>
<body>
<h1>统一身份认证</h1>
<p>请通过统一身份认证登录后使用。</p>
</body>
</html>
