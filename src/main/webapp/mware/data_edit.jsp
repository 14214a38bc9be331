<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="mw" uri="http://www.ixvera.com/middleware/tags" %>
<!DOCTYPE html>
<html>
<head><title>数据填报</title></head>
<body>
<h1>数据填报 ${configCode}</h1>
<p>当前用户：${requestScope.sessionScope.userName}（${requestScope.sessionScope.orgName}）</p>
<p>数据ID：<span id="id">${id}</span></p>
<p>新增：${addAction}　修改：${updateAction}　列表：${listAction}</p>
<p>参照项目：<mw:customSelect name="REF_PROJECT" beanId="dirDataCustomDict" codeField="PROJECT_CODE" textField="PROJECT_NAME" params="dirCode=DEMO_PROJECT&isTempData=false" /></p>
<script>${jsCode}</script>
</body>
</html>
