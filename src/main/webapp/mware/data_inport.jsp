<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据导入</title></head>
<body>
<h1>数据导入：${dirInfo.dirName}</h1>
<p>模板：<a href="downloadModel.do?dirInfoId=${dirInfo.id}&fileType=xls">xls</a>
	<a href="downloadModel.do?dirInfoId=${dirInfo.id}&fileType=xlsx">xlsx</a>
	<a href="downloadModel.do?dirInfoId=${dirInfo.id}&fileType=csv">csv</a></p>
<form action="saveImportData.do" method="post" enctype="multipart/form-data">
	<input type="hidden" name="configCode" value="${param.configCode}" />
	<input type="hidden" name="isTempData" value="${isTempData}" />
	<input type="hidden" name="importKey" value="${pageContext.session.id}" />
	<label>无模版 <input type="checkbox" name="hasTemp" value="0" /></label>
	<input type="file" name="excelFile" />
	<button type="submit">导入</button>
</form>
<form action="importState.do" method="post">
	<input type="hidden" name="importKey" value="${pageContext.session.id}" />
	<button type="submit">导入状态</button>
</form>
</body>
</html>
