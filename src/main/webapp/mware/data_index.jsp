<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据列表</title></head>
<body>
<h1>数据列表 ${configCode}</h1>
<p>当前用户：${requestScope.sessionScope.userName}（${requestScope.sessionScope.orgName}）</p>
<ul>
	<li>列表：<a id="listAction" href="${listAction}">${listAction}</a></li>
	<li>新增：<a id="addAction" href="${addAction}">${addAction}</a></li>
	<li>修改：<a id="updateAction" href="${updateAction}">${updateAction}</a></li>
	<li>子菜单：<a id="subMenus" href="subMenus.do?menuId=${subMenuId}">${subMenuId}</a></li>
</ul>
<script>${jsCode}</script>
</body>
</html>
