/*
 * Registers a license for a logged-in admin session. The submitted text is checked with LV.ch.
 * When that check passes, the text is written as it was given to ~/tfconfig/license. It is then
 * encrypted with AESCipherLib, using the bytes of AD.getSV() as the key, and written to
 * ~/tfconfig/ad. The reply is "InitFailure", "Failed", "Success", or an empty string.
 */
package kr.zenretec.soonsu.servlet.admin;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.zenretec.common.ad.AD;
import kr.zenretec.common.ad.LV;
import kr.zenretec.common.cipher.AESCipherLib;
import kr.zenretec.common.exception.UnconfirmedOperatingSystemException;
import kr.zenretec.common.library.FileLib;
import kr.zenretec.soonsu.service.context.TrustFormServletContextListener;
import kr.zenretec.soonsu.servlet.TrustFormServlet;

/**
 * 라이센스 등록 서블릿 
 */
public class register extends TrustFormServlet {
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
    		// Set to "Success" by the login servlet.
    		String strLogin = (String) session.getAttribute("login");
    		
    		// 설정 파일이 있는지 확인
    		String strUserHome = System.getProperty("user.home");
    		String strAppName = TrustFormServletContextListener.s_strApplicationName.replace("/", "");
    		strAppName = strAppName.equals("") ? "ROOT" : strAppName;
    		File objAdminFile = new File(strUserHome + File.separator + "tfconfig" + File.separator + strAppName + ".xml");
    		if (!objAdminFile.exists() || 
    			strLogin == null || 
    			!strLogin.equals("Success")) {
    			// 설정파일이 없거나 로그인을 하지 않았을 경우
    			
    			strResult = "InitFailure";
    		} else {
    			// Only this parameter is read; it goes to LV.ch and to both files.
    			String strLicense = objRequest.getParameter("inputLicense");
    			
    			//라이센스가 유효하면
    			if(LV.ch(strLicense))
    			{
        			// Reached only when LV.ch returns true; the plain license file is written
        			// before the encryption step is tried.
        			String strLicensePath = System.getProperty("user.home") + File.separator + "tfconfig" + File.separator + "license";
        			
        			File fileLicense = new File(strLicensePath);
        			FileLib.saveFile(fileLicense, strLicense);
        			
        			String strSV = null;
        			try
        			{
        				byte[] arEncrypt;
        				// Its bytes become the key passed to AESCipherLib.encrypt; an
        				// UnconfirmedOperatingSystemException from here is caught below and the
        				// result stays empty.
        				strSV = AD.getSV();

        		    		try{
        						//AES 암호화
        		    			arEncrypt = AESCipherLib.encrypt(strLicense.getBytes(), strSV.getBytes());
        				    	String adfilepath = System.getProperty("user.home") + File.separator + "tfconfig" + File.separator + "ad";
        					
        				    	File objAdFile = new File(adfilepath);
        				    	// "Success" is set only after both files are written; if
        				    	// encryption or this write throws, the result stays empty even
        				    	// though the plain license file already exists.
        				    	FileLib.saveFile(objAdFile, arEncrypt);
        				    	strResult="Success";
        					} catch(Exception e){
        						
        					}
        			}
        			catch(UnconfirmedOperatingSystemException e)
        			{
        				
        			}
        			
    			}
    			else
    			{
    				// Other servlets reply "LoginFailure" for bad credentials; a license rejected
    				// by LV.ch replies "Failed".
    				strResult = "Failed";
    			}
    			
    			
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}finally {
    		// Sends the result from finally, so every path gets a reply.
    		sendResult(objResponse, strResult);
    	}
    }
}
