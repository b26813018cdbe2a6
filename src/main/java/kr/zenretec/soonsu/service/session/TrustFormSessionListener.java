package kr.zenretec.soonsu.service.session;

import java.io.File;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.soonsu.servlet.TrustFormServlet;

/**
 * 세션 종료시 TrustForm 세션 저장소와 세션별 업로드 디렉토리를 정리한다.<br/>
 */
public class TrustFormSessionListener implements HttpSessionListener
{
	public void sessionCreated(HttpSessionEvent objSessionEvent)
	{
	}
    
    public void sessionDestroyed(HttpSessionEvent objSessionEvent)
    {
      // 생성된 세션에 TrustForm에서 생성되는 임시 저장 데이터가 있을경우 삭제한다.
      // 예를들면 File전용 Storage등...
    	
      HttpSession objSession = objSessionEvent.getSession();
      Object objSessionStorage = objSession.getAttribute("TrustFormSessionStorage");
      
      if(objSessionStorage != null)
      {
        objSession.removeAttribute("TrustFormSessionStorage");
        objSessionStorage = null;
      }
      
      // 세션 ID별 업로드 디렉토리 삭제
      String strRootPath = TrustFormServlet.getRootPath(objSession.getServletContext());
      File objUploadFileDir = new File(strRootPath + "kr/zenretec/upload/" + objSession.getId());
      
      if(objUploadFileDir.exists() && objUploadFileDir.isDirectory()){
    	  FileLib.deleteDirectory(objUploadFileDir);        
      }
    }
}
