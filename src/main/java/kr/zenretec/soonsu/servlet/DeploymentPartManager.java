/*
 * Runs a partial deployment on request. It takes two paths that are relative to the service root
 * and resolves them. It hands them to Deployment.deployDirectory only when both exist as
 * directories and both still lie inside the root after canonical resolution. A GET request is
 * handled exactly like a POST.
 */
package kr.zenretec.soonsu.servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.zenretec.soonsu.service.Deployment;

/**
 * 부분 선택 배포를 지원하기 위해 개별적으로 ServerPath(원본 디렉토리)와 DeployPath(배포 대상 디렉토리),<br/>
 * SubDir(하위 디렉토리 포함 여부, "false"가 아니면 포함) 파라미터를 받아서 디렉토리 배포를 실행한다.<br/>
 * 두 경로는 서비스 루트 경로 기준이며 모두 디렉토리여야 한다.<br/>
 */
public class DeploymentPartManager extends TrustFormServlet
{
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException
	{
		doPost(objRequest, objResponse);
	}

	protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException
	{
		String strServerPath = objRequest.getParameter("ServerPath"); // ex) /file_repository/s06/owin
		String strDeployPath = objRequest.getParameter("DeployPath"); // ex) /top_icons
		String strSubDir	 = objRequest.getParameter("SubDir");     // ex) false
		
		if (strServerPath != null && strDeployPath != null)
		{			
			// Any SubDir value other than exactly "false", including a missing parameter, keeps
			// subdirectories included.
			Boolean bSubDir = true;
			if ("false".equals(strSubDir))
				bSubDir = false;
			
			String strServicePath = getRootPath();
			File objRepository	= new File(strServicePath + File.separator + strServerPath);
			File objServerRoot	= new File(strServicePath + File.separator + strDeployPath);

			// Both checks must pass; otherwise nothing is deployed and the request ends without
			// writing a response body.
			if (objRepository.isDirectory() && objServerRoot.isDirectory()
					&& isUnderPath(strServicePath, objRepository) && isUnderPath(strServicePath, objServerRoot))
			{
				Deployment.deployDirectory(objRepository, objServerRoot, bSubDir);
			}
		}
	}

	private static boolean isUnderPath(String strBasePath, File objFile)
	{
		try
		{
			String strBase = new File(strBasePath).getCanonicalPath();
			String strPath = objFile.getCanonicalPath();
			// Canonical paths resolve ".." segments and links. The separator is appended before
			// the prefix test so that a base of /srv/app does not accept /srv/app2.
			return strPath.equals(strBase) || strPath.startsWith(strBase.endsWith(File.separator) ? strBase : strBase + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
