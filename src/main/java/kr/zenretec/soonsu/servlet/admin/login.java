/*
 * Checks a submitted id and password against the values stored in a per-application XML settings
 * file under the user's home directory, and on a match starts a fresh session marked as logged in.
 * The settings file path is built from the application name held by
 * TrustFormServletContextListener. The session attribute set here is the one the other admin
 * servlets check before they act. Every path ends by passing a result word to sendResult:
 * "InitFailure", "Success", "LoginFailure", or an empty string after an exception.
 */
package kr.zenretec.soonsu.servlet.admin;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.zenretec.common.library.XmlLib;
import kr.zenretec.soonsu.service.context.TrustFormServletContextListener;
import kr.zenretec.soonsu.servlet.TrustFormServlet;

import org.w3c.dom.Node;

/**
 * 로그인 기능 처리 서블릿
 */
public class login extends TrustFormServlet {
	private static final long serialVersionUID = 1L;

	/** GET방식 처리 */
    @Override
    protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse)
            throws ServletException, IOException {
        // GET is passed to POST, so both methods behave the same.
        doPost(objRequest, objResponse);
    }

    /** POST방식 처리 */
    @Override
    protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse)
            throws ServletException, IOException {
        // Stays empty if an exception is thrown before any result is chosen.
        String strResult = "";
      try {
          // 설정 파일이 있는지 확인
          String strUserHome = System.getProperty("user.home");
          // Slashes are removed from the application name and an empty name becomes ROOT, so
          // "/soonsu" reads ~/tfconfig/soonsu.xml and the root context reads ~/tfconfig/ROOT.xml.
          String strAppName = 
        	  TrustFormServletContextListener.s_strApplicationName.replace("/", "");
          strAppName = strAppName.equals("") ? "ROOT" : strAppName; 
        	  File objAdminFile = 
        		  new File(strUserHome + File.separator + "tfconfig" + File.separator + strAppName + ".xml");
    	  // When the settings file is missing, the credentials are never read.
    	  if (!objAdminFile.exists()) {
    	      strResult = "InitFailure";
    	  } else {
    	      // 입력된 정보
    	      String strInputId = objRequest.getParameter("inputId");
    	      String strInputPassword = objRequest.getParameter("inputPassword");
    	      
    	      String strGetId = new String();
    	      String strGetPassword = new String();
    	      
    	      // A missing inputId or inputPassword parameter makes the comparison below throw, and
    	      // that exception is handled in the catch block.
    	      Node xnTfConfig = XmlLib.loadXmlDocument(objAdminFile);
    	      
    	      Node xnLoginId = XmlLib.selectSingleNode(xnTfConfig, "loginInfo/loginId");
    	      Node xnLoginPw = XmlLib.selectSingleNode(xnTfConfig, "loginInfo/loginPw");
    	      
    	      strGetId = XmlLib.getTextValue(xnLoginId);
    	      strGetPassword = XmlLib.getTextValue(xnLoginPw);
    	      
    	      // 입력된 정보와 저장된 정보를 비교
    	      if (strInputId.equals(strGetId) &&
    	    		  strInputPassword.equals(strGetPassword)) {
    	          //날짜
			Calendar objCalendar = Calendar.getInstance();
    	          // Builds a yyyyMMdd string; Calendar.MONTH counts from zero, hence the +1, and a
    	          // zero is padded in front of single digits, so month index 2 gives "03" and day
    	          // 7 gives "07".
    	          String strNowDay = 
    	        	  (Integer.toString(objCalendar.get(Calendar.YEAR)) +
    	        			  ((10 > objCalendar.get(Calendar.MONTH)+1) ? 
    	        			  ("0" + Integer.toString(objCalendar.get(Calendar.MONTH)+1)) : (objCalendar.get(Calendar.MONTH)+1)) +
    	        	((10 > objCalendar.get(Calendar.DAY_OF_MONTH)) ? 
    	        			  ("0" + Integer.toString(objCalendar.get(Calendar.DAY_OF_MONTH))) : (objCalendar.get(Calendar.DAY_OF_MONTH))));
    	          
    	          // 로그인 전의 세션은 버리고 새 세션 ID로 로그인한다
    	          HttpSession session = objRequest.getSession(false);
    	          // Invalidating the old session before getSession() forces a new session ID, and
    	          // the login flag is set only on that new session.
    	          if (session != null)
    	              session.invalidate();
    	          session = objRequest.getSession();
    	          // main, modify and register accept a request only when this attribute equals
    	          // "Success".
    	          session.setAttribute("login", "Success");
    	          strResult = "Success";
    	      } else {
    	          // Either value differs, or a stored node's text does not match.
    	          strResult = "LoginFailure";
    	      }
    	  }
        } catch(Exception e) {
            // Exceptions are printed and not rethrown, so strResult keeps its last value.
            e.printStackTrace();
        } finally {
	    	// Runs in finally, so a reply is sent on every path, including after an exception.
	    	sendResult(objResponse, strResult);
        }
    }
}
