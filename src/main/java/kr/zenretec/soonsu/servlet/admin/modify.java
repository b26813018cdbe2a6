/*
 * Replaces the stored admin id and password with submitted values, after the same settings-file
 * and session checks used by the other admin servlets. The file is parsed, only the two loginInfo
 * text values change, and the whole document is serialized and written back, so sections such as
 * generatePath are kept.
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
import kr.zenretec.soonsu.service.context.TrustFormServletContextListener;
import kr.zenretec.soonsu.servlet.TrustFormServlet;

import org.w3c.dom.Node;

/**
 * 로그인 정보 변경 서블릿
 */
public class modify extends TrustFormServlet {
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
    	  // 세션의 로그인정보 반환
    	  HttpSession session = objRequest.getSession();
    	  // Set to "Success" by the login servlet.
    	  String strLogin = (String) session.getAttribute("login");

    	  // 설정파일 반환
          String strUserHome = System.getProperty("user.home");
          String strAppName = TrustFormServletContextListener.s_strApplicationName.replace("/", "");
          strAppName = strAppName.equals("") ? "ROOT" : strAppName;
          File objAdminFile = new File(strUserHome + File.separator + "tfconfig" + File.separator + strAppName + ".xml");

    	  // 설정파일이 있는지, 로그인여부를 확인
    	  if (!objAdminFile.exists() || 
    		  strLogin == null || 
    		  !strLogin.equals("Success")) { 
    		  
    		  // Nothing is read or written when the file is missing or the session was never
    		  // logged in.
    		  strResult = "InitFailure";
    	  } else {
    		  // 입력된 정보 반환
    		  String strInputId = objRequest.getParameter("inputId");
    		  String strInputPassword = objRequest.getParameter("inputPassword");
    		  
    		  // The values are set on the parsed nodes rather than on a rebuilt string, so the
    		  // rest of the document is written back as it was loaded.
    		  Node xnTfConfig = XmlLib.loadXmlDocument(objAdminFile);
    		  //아이디, 비밀번호 노드 반환
    		  Node xnLoginId = XmlLib.selectSingleNode(xnTfConfig, "loginInfo/loginId");
    		  Node xnLoginPw = XmlLib.selectSingleNode(xnTfConfig, "loginInfo/loginPw");
    		  
    		  //아이디, 비밀번호 변경
    		  XmlLib.setTextValue(xnLoginId, strInputId);
    		  XmlLib.setTextValue(xnLoginPw, strInputPassword);
    		  
    		  String strAdminXML = new String();
    		  // The XML declaration is added in front of the serialized root node.
    		  strAdminXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
    		  strAdminXML += XmlLib.nodeToString(xnTfConfig);
    		  // Overwrites the settings file; later logins compare against the new values, while
    		  // the current session stays marked as logged in.
    		  FileLib.saveFile(objAdminFile, strAdminXML);
    		  strResult = "Success";
    	  }
        } catch(Exception e) {
            // If the load or the save throws, the result stays empty.
            e.printStackTrace();
        } finally {
	    	sendResult(objResponse, strResult);
        }
    }
}
