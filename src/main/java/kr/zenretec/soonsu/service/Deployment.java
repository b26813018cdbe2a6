package kr.zenretec.soonsu.service;

import java.io.File;
import java.io.UnsupportedEncodingException;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.HtmlMaker;
import kr.zenretec.html.convertscript.JavascriptConverter;
import kr.zenretec.html.css.CSSParser;
import kr.zenretec.soonsu.service.context.TrustFormServletContextListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 배포 대상 디렉토리의 xrw 파일은 html로 변환하고, 그 외 파일은 설정된 서버 경로에 배포한다.<br/>
 * 필요한 정보는 단위 배포별 xrwPath(배포 대상 디렉토리), htmlPath(서버 경로), childrenYN(하위 디렉토리 포함/제외).<br/>
 * <p>
 * 배포는 관리자 XML을 기반으로 한다. <br/>
 * </p>
 */
public class Deployment
{
	private static boolean	m_bFirst = true;

	/**
	 *-----------------------------------------------------------------
	 * <pre>
	 * 목적 : 메인 관리 xml 파일에 저장되어 있는 도메인의 정보를 로딩 후 해당 도메인의 디렉토리 배포 실행 수행
	 * </pre>
	 * @param
	 *     xnNode : 관리 XML 루트 -루트(몇가지 공통정보(비번 등) 이후 'generatePath/record' 이하 부터의 도메인 등록 정보 아래 반복)
	 *     strRootPath : 관리 페이지 등 컨테이너 루트 실제 경로
	 * @return none
	 * -----------------------------------------------------------------
	 */
	public static void deploy(Node xnNode, String strRootPath)
	{
		Node xnGenerationPath = XmlLib.selectSingleNode(xnNode, "generatePath");
		NodeList xlGenerationPath = xnGenerationPath.getChildNodes();

		for (int i = 0; i < xlGenerationPath.getLength(); i++)
		{
			m_bFirst = true;
			Node xnGenerationPathChild = xlGenerationPath.item(i); // * 등록된 도메인(또는 그룹?) 단위 배포정보

			// 레코드 단위 작업 실행
			if ("record".equals(xnGenerationPathChild.getNodeName()))
			{
				Node xnCheckYN = XmlLib.selectSingleNode(xnGenerationPathChild, "checkYN");
				String strCheckYN = XmlLib.getTextValue(xnCheckYN);
				// 적용 체크된 레코드만 대상이 됨
			  if (strCheckYN.equals("Y"))
			  {
			    Node xnXrwPath = XmlLib.selectSingleNode(xnGenerationPathChild, "xrwPath"); // * 배포 대상 디렉토리
			    Node xnHtmlPath = XmlLib.selectSingleNode(xnGenerationPathChild, "htmlPath"); // * html 타겟 경로
			    Node xnChildrenYN = XmlLib.selectSingleNode(xnGenerationPathChild, "childrenYN");

			    String strXrwPath = XmlLib.getTextValue(xnXrwPath);
			    String strHtmlPath = strRootPath + XmlLib.getTextValue(xnHtmlPath);
			    boolean bDeploySubDir = (XmlLib.getTextValue(xnChildrenYN).equals("Y") ? true : false);

			    File objXFormsRepository = new File(strXrwPath);

			    if (objXFormsRepository.exists())
			    {
			      if (objXFormsRepository.canRead())
			      {
			        if(objXFormsRepository.isDirectory())
			        {
			          deployDirectory(objXFormsRepository, new File(strHtmlPath), bDeploySubDir);               
			        }               
			      }
			      else
			      {
			        System.err.println("XForms 파일 저장소를 읽을 권한이 없습니다.");
			      }               
			    }
			    else
			    {
			      objXFormsRepository.mkdirs();
			    }            
			  }
			}
		}
	}

	/**
	 * 
	 *-----------------------------------------------------------------
	 * <pre>
	 * 목적 : 서버 시작 시점에 관리 xml 파일을 찾아 배포를 실행, 파일이 없으면 기본 관리 xml 파일을 생성
	 * </pre>
	 * @param
	 *     strRootPath : 관리 페이지 등 컨테이너 루트 실제 경로 
	 * 
	 * @return none
	 * -----------------------------------------------------------------
	 */
	public static void deploy(String strRootPath)
	{
		String			strUserHome		= System.getProperty("user.home");
        	String			strAppName		= TrustFormServletContextListener.s_strApplicationName.replace("/", "");
        	strAppName					= (strAppName.equals("")) ? "ROOT" : strAppName;
        
		File objAdminFile = new File(strUserHome + File.separator + "tfconfig" + File.separator + strAppName + ".xml");
          
          if(objAdminFile.exists())
          {
            Node xnTfConfig = XmlLib.loadXmlDocument(objAdminFile);
            deploy(xnTfConfig, strRootPath);

          }
          else
          {
          	String strAdminXML = new String();
          	
                strAdminXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
                strAdminXML += "<tfConfig>\r\n";
                strAdminXML += "\t<loginInfo>\r\n";
                strAdminXML += "\t\t<loginId>trustform</loginId>\r\n";
                strAdminXML += "\t\t<loginPw>CHANGE_ME</loginPw>\r\n";
                strAdminXML += "\t</loginInfo>\r\n";
                strAdminXML += "\t<generatePath>\r\n";
                strAdminXML += "\t</generatePath>\r\n";
                strAdminXML += "</tfConfig>";
                
                FileLib.saveFile(objAdminFile, strAdminXML);
          }
	}

	/**
	 * 
	 *-----------------------------------------------------------------
	 * <pre>
	 * 목적 : 디렉토리 배포 시에 디렉토리 구조 감지 후 파일 단위 배포와 경로생성
	 * </pre>
	 * @param
	 *     objRepository : 소스 리파지토리(디렉토리 or 파일)
	 *     objServerRoot : 실제 웹 컨테이너 대상 경로화한 타겟 경로
	 *     bDeploySubDir : 해당 디렉토리 대상 배포시 하위 디렉토리도 포함할지 여부     
	 * 
	 * @return none
	 * -----------------------------------------------------------------
	 */
	public static void deployDirectory(File objRepository, File objServerRoot, boolean bDeploySubDir)
	{
		if (objRepository.isDirectory())
		{
			if (m_bFirst || bDeploySubDir) // 첫 디렉토리이거나, 하위 폴더까지 포함일 때
			{
				if (!objServerRoot.exists())
				{
					objServerRoot.mkdir();
				}

				String[] arSubFiles = objRepository.list();
				int nLen = arSubFiles.length;

				for (int i = 0; i != nLen; ++i)
				{
					m_bFirst = false;
					deployDirectory(new File(objRepository, arSubFiles[i]), new File(objServerRoot, arSubFiles[i]), bDeploySubDir);
				}
				m_bFirst = true; // 다음 배포(deployDirectory 직접 호출 포함)의 첫 디렉토리
			}
			else
				// 해당 경로 하위 경로(파일 등)는 무시
				return;
		}
		else
		{
			deployFile(objRepository, objServerRoot);
		}
	}

	/**
	 * 
	 *-----------------------------------------------------------------
	 * <pre>
	 * 목적 : 서버컨테이너에 파일 배포(xrw는 html로 변환 후 저장, js/css는 복사 후 변환본을 추가 저장, 그 외는 복사)
	 * </pre>
	 * @param
	 *     objRepository : 원본 파일 경로
	 *     objTarget : 웹 컨테이너에서 대상 경로화한 타겟 경로 <BR/>
	 *     objRepository ex) /users/home/workspace/SoonsuAdmin/file_repository/업무명/a.xrw <BR/>
	 *     objTarget ex) /users/home/apache/WebRoot/업무경로/a.html <BR/>
	 *     
	 * 
	 * @return none
	 * -----------------------------------------------------------------
	 */
	private static void deployFile(File objRepository, File objTarget)
	{
		try
		{
			String strExtention = FileLib.getExtension(objRepository);

			if (strExtention != null && "xrw".equals(strExtention.toLowerCase()))
			{
				objTarget = new File(StringLib.changeExtension(objTarget.getAbsolutePath(), strExtention, "html"));
				Node xnXRW = XmlLib.loadXmlDocument(objRepository);
				HtmlMaker objHtmlMaker = new HtmlMaker(TrustFormServletContextListener.s_strApplicationName, objRepository.getAbsolutePath());
				String strHtml = objHtmlMaker.make(xnXRW);
				FileLib.saveFile(objTarget, strHtml);
			}
			else if (strExtention != null && "js".equals(strExtention.toLowerCase()))
			{
				if (!objRepository.getAbsolutePath().equals(objTarget.getAbsolutePath()))
					FileLib.copy(objRepository, objTarget);

				objTarget = new File(objTarget.getAbsolutePath() + "." + System.getProperty("JavaScriptName"));

				try
				{
					FileLib.saveFile(objTarget, JavascriptConverter.convert(FileLib.getString(objRepository, "utf-8")));
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
			else if (strExtention != null && "css".equals(strExtention.toLowerCase()))
			{
				if (!objRepository.getAbsolutePath().equals(objTarget.getAbsolutePath()))
					FileLib.copy(objRepository, objTarget);
				
				objTarget	= new File(objTarget.getAbsolutePath() + "." + System.getProperty("JavaScriptName"));
				
				String		strCSS	= FileLib.getString(objRepository,"utf-8");
				CSSParser	objParser	= new CSSParser();
				
				String		strCssScript	= objParser.parse(strCSS,"");
				
				FileLib.saveFile(objTarget, strCssScript);				
			}
			else
			{
				// 원본 파일과 타겟 파일의 경로가 다를경우 복사
				if (!objRepository.getAbsolutePath().equals(objTarget.getAbsolutePath()))
					FileLib.copy(objRepository, objTarget);
			}
		}
		catch (Exception e)
		{
			System.out.println("did not deployed :" + objRepository.getAbsolutePath());
			e.printStackTrace();
		}

	}
}
