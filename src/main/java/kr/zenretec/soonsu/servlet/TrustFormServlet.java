package kr.zenretec.soonsu.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.zenretec.soonsu.define.TrustFormServletError;

/**
 * TrustForm 서블릿의 공통 기능(실제 경로, 요청 데이터 읽기, 결과 전송)<br/>
 */
public class TrustFormServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	/**
	 * 컨택스트 실제 경로('/' 구분자, '/'로 끝남)<br/>
	 * ex) /home/apache/webapps/SoonsuAdmin/
	 */
	protected String getRootPath()
	{
		return getRootPath(getServletContext());
	}

	/**
	 * 주어진 컨택스트의 실제 경로('/' 구분자, '/'로 끝남). 리스너도 이 경로를 쓴다.<br/>
	 */
	public static String getRootPath(ServletContext objServletContext)
	{
		String strRootPath = objServletContext.getRealPath("/").replace(File.separator, "/");
		return strRootPath.endsWith("/") ? strRootPath : strRootPath + "/";
	}

	/**
	 * 쿼리 문자열의 파라미터를 반환한다. POST 본문은 읽지 않으므로 getStringData로 다시 읽을 수 있다.<br/>
	 */
	protected String getParameter(HttpServletRequest objRequest, String strName) throws IOException
	{
		String strQuery = objRequest.getQueryString();
		if (strQuery == null)
		{
			return null;
		}

		for (String strPair : strQuery.split("&"))
		{
			int nIndex = strPair.indexOf('=');
			String strKey = URLDecoder.decode(nIndex < 0 ? strPair : strPair.substring(0, nIndex), "UTF-8");
			if (strKey.equals(strName))
			{
				return nIndex < 0 ? "" : URLDecoder.decode(strPair.substring(nIndex + 1), "UTF-8");
			}
		}
		return null;
	}

	/**
	 * 요청 본문을 UTF-8 문자열로 반환한다. 읽을 수 없으면 CANT_MAKES_REQUEST_DATA 오류를 보내고 null을 반환한다.<br/>
	 */
	protected String getStringData(HttpServletRequest objRequest, HttpServletResponse objResponse) throws IOException
	{
		try
		{
			InputStream objInput = objRequest.getInputStream();
			ByteArrayOutputStream objData = new ByteArrayOutputStream();
			byte[] arBuffer = new byte[4096];
			int nRead;
			while ((nRead = objInput.read(arBuffer)) != -1)
			{
				objData.write(arBuffer, 0, nRead);
			}
			return objData.toString("UTF-8");
		}
		catch (IOException e)
		{
			objResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "Error:" + TrustFormServletError.CANT_MAKES_REQUEST_DATA);
			return null;
		}
	}

	protected void sendResult(HttpServletResponse objResponse, String strResult) throws IOException
	{
		sendResult(objResponse, strResult, "text/plain");
	}

	/**
	 * 결과 문자열을 UTF-8로 전송한다. 전송할 수 없으면 CANT_MAKES_RESPONSE 오류를 보낸다.<br/>
	 */
	protected void sendResult(HttpServletResponse objResponse, String strResult, String strContentType) throws IOException
	{
		try
		{
			byte[] arResult = strResult.getBytes("UTF-8");
			objResponse.setContentType(strContentType + "; charset=UTF-8");
			objResponse.setContentLength(arResult.length);
			OutputStream objOutput = objResponse.getOutputStream();
			objOutput.write(arResult);
			objOutput.flush();
		}
		catch (IOException e)
		{
			if (!objResponse.isCommitted())
			{
				objResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error:" + TrustFormServletError.CANT_MAKES_RESPONSE);
			}
		}
	}
}
