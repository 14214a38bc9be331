<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据中间件</title></head>
<body>
<h1>数据中间件</h1>
<ul>
	<li><a href="deskInfoView.do?appCode=APP_DEMO">个人工作台</a></li>
	<li><a href="/mwareCms/upload/uploadView.do">文件上传</a></li>
</ul>
</body>
</html>
