<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>${appName}</title></head>
<body>
<h1>个人工作台 ${appName}</h1>
<p>应用：<span id="appCode">${appCode}</span>　实现类：<span id="beanId">${beanId}</span></p>
<p><a href="getDeskInfoList.do?appCode=${appCode}&beanId=${beanId}">我的待办</a></p>
</body>
</html>
