<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="kr.zenretec.soonsu.define.AdminMessage" %>
<% AdminMessage objMessage = new AdminMessage(); %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= objMessage.getTip("admin03") %></title>
<script>
function login() {
	var strId = document.getElementById("inputId").value;
	var strPassword = document.getElementById("inputPassword").value;
	if (strId == "") {
		alert("<%= objMessage.getMessage("admin01") %>");
		return false;
	}
	if (strPassword == "") {
		alert("<%= objMessage.getMessage("admin02") %>");
		return false;
	}
	var objRequest = new XMLHttpRequest();
	objRequest.open("POST", "login", true);
	objRequest.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	objRequest.onloadend = function() {
		var strResult = objRequest.responseText;
		if (strResult == "Success")
			location.href = "main.jsp";
		else if (strResult == "LoginFailure")
			alert("<%= objMessage.getMessage("admin04") %>");
		else if (strResult == "InitFailure")
			alert("<%= objMessage.getMessage("admin03") %>");
		else
			alert("<%= objMessage.getMessage("admin05") %>");
	};
	objRequest.send("inputId=" + encodeURIComponent(strId) + "&inputPassword=" + encodeURIComponent(strPassword));
	return false;
}
</script>
</head>
<body>
<form onsubmit="return login();">
	<p><label><%= objMessage.getTip("admin01") %> <input id="inputId"></label></p>
	<p><label><%= objMessage.getTip("admin02") %> <input type="password" id="inputPassword"></label></p>
	<p><input type="submit" value="<%= objMessage.getTip("admin03") %>"></p>
</form>
</body>
</html>
