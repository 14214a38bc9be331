<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>文件上传</title></head>
<body>
<h1>文件上传</h1>
<form action="uploadMultiFile.do" method="post" enctype="multipart/form-data">
	<input type="file" name="uploadfile" />
	<button type="submit">上传</button>
</form>
<form action="uploadFile.do" method="post" enctype="multipart/form-data">
	<input type="file" name="zygxFile" />
	<button type="submit">上传到本地服务器</button>
</form>
</body>
</html>
