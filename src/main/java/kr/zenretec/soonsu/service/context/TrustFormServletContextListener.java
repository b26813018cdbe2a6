package kr.zenretec.soonsu.service.context;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import kr.zenretec.soonsu.servlet.TrustFormServlet;

/**
 * 컨택스트 초기화 파라미터를 읽어서 System.properties에 set
 */
public class TrustFormServletContextListener implements ServletContextListener{
	
	public static String s_strApplicationName		= "";
	public static String s_strServerResetDeploy		= "";
	public static String s_strJavaScriptName		= "";

	public void contextDestroyed(ServletContextEvent sce)
	{
	}

	public void contextInitialized(ServletContextEvent sce)
	{
		ServletContext objServletContext = null;
		if(sce != null){
			objServletContext = sce.getServletContext();
		}
		
		// 서블릿 초기화 파라미터에서 애플레키션명을 읽어서 저장한다.(AppName)
		// 예) 경로가 http://localhost:80/xformsBuilder 라면 앱명은 xformsBuilder
		s_strApplicationName	= objServletContext.getInitParameter("AppName");
		// 서버 시작시 전체 배포 여부
		s_strServerResetDeploy	= objServletContext.getInitParameter("ServerResetDeploy");
		// 변환된 스크립트 파일 확장자명 
		s_strJavaScriptName		= objServletContext.getInitParameter("JavaScriptName");

		s_strApplicationName			= "/".equals(s_strApplicationName) ? "" : s_strApplicationName;
		if (s_strApplicationName != null)
			System.setProperty("AppName"			, s_strApplicationName);
		System.setProperty("UseJSMin"			, "false");
		if (s_strJavaScriptName != null)
			System.setProperty("JavaScriptName"		, s_strJavaScriptName);
		System.setProperty("SoonsuLanguage"		, "kr");
		System.setProperty("UseChromeFrame"		, "false");
		System.setProperty("UseBinding"			, "false"); // 바인딩 전송 기본값 false

		if (s_strApplicationName == null)
		{
			System.out.println("SoonsuApp:ERROR");
		}
		else
		{
			System.out.println("SoonsuApp:AppName=" + s_strApplicationName + ", SUCCESS");			
		}

		// 컨택스트 실제 경로를 저장한다.
		// 예) TrustForm.war이 배치된 c:/webapps/TrustForm/ ('/'로 끝남)
		String strRootPath = TrustFormServlet.getRootPath(objServletContext);
		System.setProperty("SoonsuAppPath", strRootPath);
		
		
		boolean bStartDeploy = false;
		
      	// 서버 시작시 전체 배포를 제어하는 yes 여부
      	if( "yes".equalsIgnoreCase(s_strServerResetDeploy))
      	{
      		bStartDeploy = true;
      	}
      	
      	TrustFormInitialization.initialize(strRootPath, bStartDeploy);
	}
}
