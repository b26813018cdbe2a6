/*
 * Saves or applies the admin settings after checking that the settings file exists and that the
 * session was logged in by the login servlet. The stored id and password are read from the file
 * and written back unchanged. The generatePath section is rebuilt entirely from numbered request
 * parameters. The action parameter decides whether the rebuilt XML overwrites the file ("save") or
 * is parsed and passed to TrustFormInitialization.initialize with the servlet root path
 * ("deploy"). The result word, or an empty string after an exception, goes to sendResult in
 * finally.
 */
package kr.zenretec.soonsu.servlet.admin;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.soonsu.service.context.TrustFormInitialization;
import kr.zenretec.soonsu.service.context.TrustFormServletContextListener;
import kr.zenretec.soonsu.servlet.TrustFormServlet;

import org.w3c.dom.Node;

/**
 * 관리자 메인화면
 */
public class main extends TrustFormServlet {
	private static final long serialVersionUID = 1L;

	/** GET방식 처리 */
    @Override
    protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse)
            throws ServletException, IOException {
        doPost(objRequest, objResponse);
    }
    
    /** POST방식 처리 */
    @Override
    protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse)
            throws ServletException, IOException {
    	String strResult = "";
    	try {
    		// 세션에 설정된 로그인정보를 반환
    		HttpSession session = objRequest.getSession();
    		// Holds "Success" only after the login servlet has matched the credentials.
    		String strLogin = (String) session.getAttribute("login");
    		// 설정 파일이 있는지 확인
    		String strUserHome = System.getProperty("user.home");
    		String strAppName = TrustFormServletContextListener.s_strApplicationName.replace("/", "");
    		strAppName = strAppName.equals("") ? "ROOT" : strAppName;
    		File objAdminFile = 
    				new File(strUserHome + File.separator + "tfconfig" + File.separator + strAppName + ".xml");
    		// A missing settings file and a session that is not logged in both give "InitFailure",
    		// and no parameters are read.
    		if (!objAdminFile.exists() || 
    			strLogin == null || 
    			!strLogin.equals("Success")) {
    			// 설정파일이 없거나 로그인을 하지 않았을 경우
    			strResult = "InitFailure";
    		} else {
    			// The file is read only so its credentials carry over into the rebuilt document.
    			Node xnTfConfig = XmlLib.loadXmlDocument(objAdminFile);
    			// 아이디 비밀번호저장노드 반환
    			Node xnLoginId = XmlLib.selectSingleNode(xnTfConfig, "loginInfo/loginId");
    			Node xnLoginPw = XmlLib.selectSingleNode(xnTfConfig, "loginInfo/loginPw");
    			
    			// 설정파일의 아이디와 비밀번호
    			String strGetId = XmlLib.getTextValue(xnLoginId);
    			String strGetPassword = XmlLib.getTextValue(xnLoginPw);
    			
    			// 관리자 설정내용 수정하기
    			String strAdminXML = new String();
    			// The whole document is rebuilt as a string with tabs and CRLF line ends, so
    			// anything in the old file other than loginInfo and generatePath is not kept.
    			strAdminXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
    			strAdminXML += "<tfConfig>\r\n";
    			strAdminXML += "\t<loginInfo>\r\n";
    			// 저장된 Id
    			strAdminXML += "\t\t<loginId>" + escapeXml(strGetId) + "</loginId>\r\n";
    			// 저장된 Password
    			strAdminXML += "\t\t<loginPw>" + escapeXml(strGetPassword) + "</loginPw>\r\n";
    			strAdminXML += "\t</loginInfo>\r\n";
    			strAdminXML += "\t<generatePath>\r\n";
    			// nInsertNum is the number of rows; a missing or non-numeric value makes
    			// Integer.valueOf throw, which leaves the result empty, and 0 writes an empty
    			// generatePath element.
    			int intPathMaxNum = Integer.valueOf(objRequest.getParameter("nInsertNum"));
    			for (int i = 0 ; i < intPathMaxNum ; i++) {
    				// Rows are read by index suffix from 0 to nInsertNum-1, e.g. inputXrwPath0,
    				// inputHtmlPath0.
    				String strCheckYN = objRequest.getParameter("inputCheck" + i);
    				String strXrwPath = objRequest.getParameter("inputXrwPath" + i);
    				String strHtmlPath = objRequest.getParameter("inputHtmlPath" + i);
    				String strChildrenYN = objRequest.getParameter("inputChildren" + i);
    				// A row is dropped when its xrw path is missing or empty or its html path is
    				// missing, but an empty html path is kept.
    				if (strXrwPath != null && !strXrwPath.equals("") && strHtmlPath != null) {
    					strAdminXML += "\t\t<record>\r\n";
    					strAdminXML += "\t\t\t<checkYN>" + escapeXml(strCheckYN) + "</checkYN>\r\n";
    					strAdminXML += "\t\t\t<xrwPath>" + escapeXml(strXrwPath) + "</xrwPath>\r\n";
    					strAdminXML += "\t\t\t<htmlPath>" + escapeXml(strHtmlPath) + "</htmlPath>\r\n";
    					strAdminXML += "\t\t\t<childrenYN>" + escapeXml(strChildrenYN) + "</childrenYN>\r\n";
    					strAdminXML += "\t\t</record>\r\n";
    				}
    			}
    			strAdminXML += "\t</generatePath>\r\n";
    			strAdminXML += "</tfConfig>";
    			// 작업 유형에 따라 설정 파일에 저장하거나 배포하기
    			String strActionType = objRequest.getParameter("strActionType");
    			// A missing strActionType throws here, and any value other than "save" or "deploy"
    			// leaves the result empty.
    			if (strActionType.equals("save")) {
    				// Saving only writes the file; the settings are applied only by "deploy".
    				FileLib.saveFile(objAdminFile, strAdminXML);
    				strResult = "Success";
    			} else if (strActionType.equals("deploy")) {
    				// Deploy parses the string just built rather than the file, so the file on
    				// disk stays as it was and the reply is whatever initialize returns.
    				xnTfConfig = XmlLib.loadXmlDocument(strAdminXML);
    				strResult = TrustFormInitialization.initialize(xnTfConfig, getRootPath());
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}finally {
    		sendResult(objResponse, strResult);
    	}
    }

    /** XML 텍스트 값에 들어갈 특수문자 변환 (null은 그대로 반환) */
    private static String escapeXml(String strValue) {
    	// Null is returned as is, so escaping never throws for a missing parameter.
    	if (strValue == null) {
    		return null;
    	}
    	// & is replaced first so the & in the later &lt; and &gt; is not escaped again; "a<b&c"
    	// becomes "a&lt;b&amp;c".
    	return strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
