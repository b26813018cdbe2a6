package kr.zenretec.soonsu.service.context;

import kr.zenretec.common.ad.LV;
import kr.zenretec.soonsu.service.Deployment;

import org.w3c.dom.Node;

/**
 * 컨택스트 초기화시에 컨택스트 파라미터를 가지고 Deploy 작업을 실행(TrustFormServletContextListener 참조)<br/>
 * 라이선스가 확인된 경우에만 배포를 수행한다.<br/>
 */
public class TrustFormInitialization
{
	/**
	 * 서버시작연동 배포 수행<br/>
	 * @param strRootPath
	 *        컨택스트 파라미터의 서버/컨테이너 실제 경로(getServletContext().getRealPath("/"))<br/>
	 *        ex) D:/apache-tomcat-6.0.26/webapps/SoonsuAdmin/
	 * @param bStartDeploy
	 *        서버 시작 시 배포(전체 도메인 대상) 여부<br/>
	 * 
	 */
	public static void initialize(String strRootPath, boolean bStartDeploy)
	{
		try
		{
			if (LV.ch())
			{
				if (bStartDeploy)
				{
					Deployment.deploy(strRootPath);
				}
			} else{
				System.out.println("!!!!!!!!!!!!!!!!!!!!!TrustForm Soonsu license is incorrect.!!!!!!!!!!!!!!!!!!!!!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 배포 설정정보 기반 배포 수행<br/>
	 * 라이선스 확인 실패시 "Failed", 성공시 "Success", 오류시 "Error"를 반환한다.
	 *
	 * @param xnTfConfig
	 *        배포 설정정보
	 * @param strRootPath 	
	 *        컨택스트 파라미터의 서버/컨테이너 실제 경로
	 */
	public static String initialize(Node xnTfConfig, String strRootPath)
	{
		try
		{
			if (!LV.ch())
			{
				return "Failed";
			}
			Deployment.deploy(xnTfConfig, strRootPath);
			return "Success";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Error";
	}
}
