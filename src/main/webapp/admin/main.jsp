<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="java.io.File, kr.zenretec.common.library.XmlLib, kr.zenretec.soonsu.define.AdminMessage, kr.zenretec.soonsu.service.context.TrustFormServletContextListener, org.w3c.dom.Node, org.w3c.dom.NodeList" %>
<%!
	/** HTML 속성 값에 들어갈 특수문자 변환 */
	private static String escapeHtml(String strValue) {
		return strValue.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** 배포 경로 한 행(선택, XForms 경로, 배포 경로, 하위경로포함, 삭제) */
	private static String makeRow(AdminMessage objMessage, String strCheckYN, String strXrwPath, String strHtmlPath, String strChildrenYN) {
		return "<tr><td><input type=\"checkbox\"" + ("Y".equals(strCheckYN) ? " checked" : "") + "></td>"
			+ "<td><input size=\"50\" value=\"" + escapeHtml(strXrwPath) + "\"></td>"
			+ "<td><input size=\"30\" value=\"" + escapeHtml(strHtmlPath) + "\"></td>"
			+ "<td><input type=\"checkbox\"" + ("Y".equals(strChildrenYN) ? " checked" : "") + "></td>"
			+ "<td><button type=\"button\" onclick=\"removeRow(this)\">" + objMessage.getTip("main04") + "</button></td></tr>\r\n";
	}
%>
<%
	// 로그인하지 않았으면 로그인 화면으로
	if (!"Success".equals(session.getAttribute("login"))) {
		response.sendRedirect("index.jsp");
		return;
	}
	AdminMessage objMessage = new AdminMessage();
	// 설정 파일(main 서블릿과 같은 경로)
	String strUserHome = System.getProperty("user.home");
	String strAppName = TrustFormServletContextListener.s_strApplicationName.replace("/", "");
	strAppName = strAppName.equals("") ? "ROOT" : strAppName;
	File objAdminFile = new File(strUserHome + File.separator + "tfconfig" + File.separator + strAppName + ".xml");
	Node xnTfConfig = XmlLib.loadXmlDocument(objAdminFile);
	boolean bLicense = new File(strUserHome + File.separator + "tfconfig" + File.separator + "license").exists();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= objMessage.getTip("main05") %></title>
<script>
function send(strUrl, strData, fnResult) {
	var objRequest = new XMLHttpRequest();
	objRequest.open("POST", strUrl, true);
	objRequest.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	objRequest.onloadend = function() {
		fnResult(objRequest.responseText);
	};
	objRequest.send(strData);
}

function answer(strResult, strSuccess) {
	if (strResult == "Success") {
		alert(strSuccess);
	} else if (strResult == "InitFailure") {
		alert("<%= objMessage.getMessage("main01") %>");
		location.href = "index.jsp";
	} else {
		alert("<%= objMessage.getMessage("admin05") %>");
	}
}

function getInputs(nIndex) {
	return document.getElementById("pathBody").rows[nIndex].getElementsByTagName("input");
}

function getRows() {
	var nCount = document.getElementById("pathBody").rows.length;
	var strData = "nInsertNum=" + nCount;
	for (var i = 0; i < nCount; i++) {
		var arInputs = getInputs(i);
		strData += "&inputCheck" + i + "=" + (arInputs[0].checked ? "Y" : "N")
			+ "&inputXrwPath" + i + "=" + encodeURIComponent(arInputs[1].value)
			+ "&inputHtmlPath" + i + "=" + encodeURIComponent(arInputs[2].value)
			+ "&inputChildren" + i + "=" + (arInputs[3].checked ? "Y" : "N");
	}
	return strData;
}

function checkAll(bChecked) {
	for (var i = 0; i < document.getElementById("pathBody").rows.length; i++)
		getInputs(i)[0].checked = bChecked;
}

function addRow() {
	document.getElementById("pathBody").appendChild(document.getElementById("rowTemplate").content.cloneNode(true));
}

function removeRow(objButton) {
	if (confirm("<%= objMessage.getMessage("main03") %>"))
		objButton.parentNode.parentNode.remove();
}

function save() {
	if (confirm("<%= objMessage.getMessage("main04") %>"))
		send("main", "strActionType=save&" + getRows(), function(strResult) {
			answer(strResult, "<%= objMessage.getMessage("main05") %>");
		});
}

function deploy() {
	var bChecked = false;
	for (var i = 0; i < document.getElementById("pathBody").rows.length; i++)
		bChecked = bChecked || getInputs(i)[0].checked;
	if (!bChecked) {
		alert("<%= objMessage.getMessage("main02") %>");
		return;
	}
	if (!confirm("<%= objMessage.getMessage("main06") %>"))
		return;
	var objDeploying = document.getElementById("deploying");
	objDeploying.hidden = false;
	send("main", "strActionType=deploy&" + getRows(), function(strResult) {
		objDeploying.hidden = true;
		if (strResult == "Failed") {
			if (confirm("<%= objMessage.getMessage("main08") %>"))
				openForm("registerForm");
		} else {
			answer(strResult, "<%= objMessage.getMessage("main07") %>");
		}
	});
}

function openForm(strId) {
	document.getElementById(strId).hidden = false;
	return false;
}

function closeForm(objForm) {
	objForm.reset();
	objForm.hidden = true;
}

function modify(objForm) {
	var strId = document.getElementById("modifyId").value;
	var strPassword = document.getElementById("modifyPassword").value;
	if (strPassword != document.getElementById("modifyConfirm").value) {
		alert("<%= objMessage.getMessage("modify01") %>");
	} else if (confirm("<%= objMessage.getMessage("modify02") %>")) {
		send("modify", "inputId=" + encodeURIComponent(strId) + "&inputPassword=" + encodeURIComponent(strPassword), function(strResult) {
			answer(strResult, "<%= objMessage.getMessage("modify03") %>");
			if (strResult == "Success")
				closeForm(objForm);
		});
	}
	return false;
}

function register(objForm) {
	var strLicense = document.getElementById("inputLicense").value;
	if (strLicense == "") {
		alert("<%= objMessage.getMessage("register01") %>");
	} else if (confirm("<%= objMessage.getMessage("register02") %>")) {
		send("register", "inputLicense=" + encodeURIComponent(strLicense), function(strResult) {
			if (strResult == "Failed") {
				alert("<%= objMessage.getMessage("register04") %>");
			} else {
				answer(strResult, "<%= objMessage.getMessage("register03") %>");
				if (strResult == "Success")
					closeForm(objForm);
			}
		});
	}
	return false;
}
</script>
</head>
<body>
<p>
	<a href="#" onclick="return openForm('modifyForm');"><%= objMessage.getTip("main01") %></a> |
	<a href="#" onclick="return openForm('registerForm');"><%= objMessage.getTip("main12") %></a> |
	<a href="logout"><%= objMessage.getTip("main02") %></a>
</p>
<table border="1">
<thead>
<tr>
	<th><input type="checkbox" title="<%= objMessage.getTip("main06") %>" onclick="checkAll(this.checked)"></th>
	<th colspan="2"><%= objMessage.getTip("main07") %></th>
	<th><%= objMessage.getTip("main11") %></th>
	<th><button type="button" onclick="addRow()"><%= objMessage.getTip("main03") %></button></th>
</tr>
</thead>
<tbody id="pathBody">
<%
	// 설정 파일의 배포 경로 목록(설정 파일이 없으면 없음)
	NodeList xlRecord = xnTfConfig == null ? null : XmlLib.selectNodes(xnTfConfig, "generatePath/record");
	for (int i = 0; xlRecord != null && i < xlRecord.getLength(); i++) {
		Node xnRecord = xlRecord.item(i);
		out.print(makeRow(objMessage,
			XmlLib.getTextValue(XmlLib.selectSingleNode(xnRecord, "checkYN")),
			XmlLib.getTextValue(XmlLib.selectSingleNode(xnRecord, "xrwPath")),
			XmlLib.getTextValue(XmlLib.selectSingleNode(xnRecord, "htmlPath")),
			XmlLib.getTextValue(XmlLib.selectSingleNode(xnRecord, "childrenYN"))));
	}
%>
</tbody>
</table>
<template id="rowTemplate"><%= makeRow(objMessage, "N", "", "", "N") %></template>
<p>
	<button type="button" onclick="save()"><%= objMessage.getTip("main09") %></button>
	<button type="button" onclick="deploy()"><%= objMessage.getTip("main05") %></button>
	<span id="deploying" hidden><%= objMessage.getTip("main10") %></span>
</p>

<form id="modifyForm" hidden onsubmit="return modify(this);">
<fieldset>
	<legend><%= objMessage.getTip("main01") %></legend>
	<p><label><%= objMessage.getTip("admin01") %> <input id="modifyId"></label></p>
	<p><label><%= objMessage.getTip("admin02") %> <input type="password" id="modifyPassword"></label></p>
	<p><label><%= objMessage.getTip("modify01") %> <input type="password" id="modifyConfirm"></label></p>
	<p>
		<input type="submit" value="<%= objMessage.getTip("modal01") %>">
		<button type="button" onclick="closeForm(this.form)"><%= objMessage.getTip("modal02") %></button>
		<button type="button" onclick="closeForm(this.form)"><%= objMessage.getTip("modal03") %></button>
	</p>
</fieldset>
</form>

<form id="registerForm" hidden onsubmit="return register(this);">
<fieldset>
	<legend><%= objMessage.getTip("main12") %></legend>
<% if (bLicense) { %>
	<p><%= objMessage.getTip("register02") %></p>
<% } %>
	<p><label><%= objMessage.getTip("register01") %> <input id="inputLicense" size="30"></label></p>
	<p>
		<input type="submit" value="<%= objMessage.getTip("modal01") %>">
		<button type="button" onclick="closeForm(this.form)"><%= objMessage.getTip("modal02") %></button>
		<button type="button" onclick="closeForm(this.form)"><%= objMessage.getTip("modal03") %></button>
	</p>
</fieldset>
</form>
</body>
</html>
