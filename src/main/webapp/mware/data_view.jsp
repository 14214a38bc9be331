<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据查看</title></head>
<body>
<h1>数据查看 ${configCode}</h1>
<p>当前用户：${requestScope.sessionScope.userName}（${requestScope.sessionScope.orgName}）</p>
<p>数据ID：<span id="id">${id}</span></p>
<script>${jsCode}</script>
</body>
</html>
