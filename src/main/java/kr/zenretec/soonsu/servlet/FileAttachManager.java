/*
 * Relays a multipart form post to another address on this same server. parsingRequest collects the
 * form fields into an ordered map and pulls out the target address and boundary. makeRequestData
 * rebuilds a multipart body from that map, reading server-side files for upload entries. doPost
 * sends that body with the original HTTP method and returns the reply text. Parsing fills both the
 * map and the two-slot settings array that the later steps read, so it has to run first.
 */
package kr.zenretec.soonsu.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.zenretec.common.http.URLClient;
import kr.zenretec.common.library.FileLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.soonsu.define.UploadFileInfo;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * enctype="multipart/form-data"로 전송된 폼 데이터와 업로드된 파일 정보를 읽어<br/>
 * 다시 multipart 요청으로 구성한 뒤 __TF_Action 주소로 전달하고, 그 결과를 응답으로 돌려주는 서블릿<br/>
 * 
 * <pre>
 * __TF_Action   : 요청을 전달할 주소(이 서버의 http/https 주소)
 * __TF_Boundary : multipart 경계 문자열
 * __TF_Upload_* : 업로드 파일 정보(원본파일명|파일경로, 여러 개는 ?로 구분)
 * </pre>
 */
public class FileAttachManager extends TrustFormServlet
{
	private static final long serialVersionUID = 1L;
	/**
	 * Charset used for every header, field name and text value written into the rebuilt body.
	 */
	private String m_strCharset = "UTF-8";
	
	protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException
	{
		doPost(objRequest, objResponse);
	}

	protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException
	{
		LinkedHashMap<String, Object> hmData = new LinkedHashMap<String, Object>();
		// Slot 0 holds the target address and slot 1 the boundary. Both stay empty when their
		// fields are missing, and an empty address fails the host check below because it cannot be
		// parsed as a URL.
		String[] arSetting = {"", ""}; // 요청별 __TF_Action, __TF_Boundary
		parsingRequest(objRequest, hmData, arSetting);
		
		// 이 서버의 주소로만 전달한다
		if(!isOnThisServer(arSetting[0], objRequest))
			return;

		byte[] arRequestData = makeRequestData(hmData, arSetting[1]);

		URLClient objClient = new URLClient(arSetting[0], objRequest.getMethod(), "multipart/form-data; boundary=" + arSetting[1]);
		InputStream objInputStream = objClient.connect(arRequestData);
		// When the connection yields no stream, nothing is written to the response.
		if(objInputStream != null)
		{
			String strResult = StringLib.getStringFromStream(objInputStream, "utf-8");
			sendResult(objResponse, strResult);
		}
	}

	private void parsingRequest(HttpServletRequest objRequest, LinkedHashMap<String, Object> hmData, String[] arSetting)
	{
		// Creates a session if the request does not have one yet.
		objRequest.getSession();
		
		FileItemFactory objFactory = new DiskFileItemFactory();
		ServletFileUpload objUpload = new ServletFileUpload(objFactory);
		objUpload.setHeaderEncoding("UTF-8");
		
		try
		{
			List<FileItem> fileItems = objUpload.parseRequest(objRequest);
			
			for (Iterator<FileItem> it = fileItems.iterator(); it.hasNext();)
			{
				FileItem objItem = it.next();

				// Only plain form fields are read; uploaded file parts in the incoming request are
				// skipped.
				if(objItem.isFormField())
				{
					String strInstanceName	= objItem.getFieldName();
					String strInstanceValue	= objItem.getString("UTF-8");

					if("__TF_Action".equals(strInstanceName))
					{
						arSetting[0] = strInstanceValue;
					}
					else if("__TF_Boundary".equals(strInstanceName))
					{
						arSetting[1] = strInstanceValue;
					}
					else if(strInstanceName.startsWith("__TF_Upload_"))
					{
						String	strFieldName		= strInstanceName.replace("__TF_Upload_", "");
						String	strMultiFieldName	= strFieldName;					
						// Entries are separated by "?" and each entry is "name|path". For example,
						// field "__TF_Upload_doc" with value "a.txt|/ctx/up/a.txt?b.txt" and
						// context path /ctx gives doc__TF_Index_0 as a file entry for root plus
						// "up/a.txt", and doc__TF_Index_1 as the plain text "b.txt".
						String[]	arFileInfo			= strInstanceValue.split("\\?");
						int		nFileIndex			= 0;
						
						for(String strFileInfo : arFileInfo)
						{
							String[]	arValue					= strFileInfo.split("\\|");
							String	strOriginFileName		= arValue[0];
							String	strAbsoluteFilePath	= "";
							
							// The index suffix is added only when more than one entry is listed,
							// so a single entry keeps the bare field name.
							if(arFileInfo.length > 1){
								strMultiFieldName	= strFieldName + "__TF_Index_" + String.valueOf(nFileIndex);
								nFileIndex++;
							}
							
							if(2 == arValue.length)
							{
								// A leading context path followed by a slash is stripped so that
								// the remaining path can be appended to the root path.
								strAbsoluteFilePath	= arValue[1].startsWith(objRequest.getContextPath() + "/") ? arValue[1].substring(objRequest.getContextPath().length() + 1) : arValue[1];
								strAbsoluteFilePath	= getRootPath() + strAbsoluteFilePath;

								UploadFileInfo objInfo = new UploadFileInfo(strOriginFileName, strAbsoluteFilePath);
								
								hmData.put(strMultiFieldName, objInfo);
							}
							else
							{
								hmData.put(strMultiFieldName, strOriginFileName);
							}						
						}
					}
					else
					{
						// A repeated field name replaces the earlier value but keeps the position
						// where it was first inserted in the map.
						hmData.put(strInstanceName, strInstanceValue);
					}
				}
			}
		}
		catch (FileUploadException e)
		{
			// On a parse failure, the map and settings keep whatever was read before the error.
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("resource")
	private byte[] makeRequestData(LinkedHashMap<String, Object> hmData, String strMutipartBoundary)
	{
		byte[] arRequestData = null;
		
		try
		{
			byte[] arDashs			= "--".getBytes(m_strCharset);
			byte[] arNewLine		= "\r\n".getBytes(m_strCharset);
			byte[] arQuotation		= "\"".getBytes(m_strCharset);
			byte[] arBoundaray		= strMutipartBoundary.getBytes(m_strCharset);
			byte[] arDisposition	= "Content-Disposition: form-data; name=".getBytes(m_strCharset);
			byte[] arContentType	= "Content-Type: application/octet-stream".getBytes(m_strCharset);
			byte[] arFileName		= "; filename=".getBytes(m_strCharset);

			ByteArrayOutputStream objOutputStream	= new ByteArrayOutputStream();
			
			try
			{
				// The body starts with a CRLF. For each entry it writes "--boundary", then the
				// Content-Disposition line. A text entry follows with a blank line and its value.
				// A file entry follows with a filename, an octet-stream Content-Type header, a
				// blank line and the file bytes. Every part ends with a CRLF.
				objOutputStream.write(arNewLine);
				
				for (Iterator<String> it = hmData.keySet().iterator(); it.hasNext();)
				{
					String strName = it.next();
					Object objValue = hmData.get(strName);
					
					objOutputStream.write(arDashs);
					objOutputStream.write(arBoundaray);
					objOutputStream.write(arNewLine);
					objOutputStream.write(arDisposition);
					objOutputStream.write(arQuotation);
					objOutputStream.write(strName.getBytes(m_strCharset));
					objOutputStream.write(arQuotation);
					
					if(objValue instanceof String){
						objOutputStream.write(arNewLine);
						objOutputStream.write(arNewLine);
						objOutputStream.write(((String)objValue).getBytes(m_strCharset));
						objOutputStream.write(arNewLine);
					}
					else if(objValue instanceof UploadFileInfo)
					{
						UploadFileInfo		objUploadFileInfo		= (UploadFileInfo) objValue;
						String				strAbsoluteFilePath		= objUploadFileInfo.getAbsoluteFilePath();
						String				strOriginFileName			= objUploadFileInfo.getOriginFileName();
						boolean			bFileExist				= false;
						
						File objUploadFile	= new File(strAbsoluteFilePath);
						
						// A file counts only if it exists, is not a directory and resolves inside
						// the root path. Otherwise the part is still written, but with an empty
						// filename and no content.
						if(objUploadFile.exists() && !objUploadFile.isDirectory() && isUnderRootPath(objUploadFile))
							bFileExist = true;
						
						objOutputStream.write(arFileName);
						objOutputStream.write(arQuotation);
						
						if(bFileExist)
							objOutputStream.write(strOriginFileName.getBytes(m_strCharset));
						
						objOutputStream.write(arQuotation);
						objOutputStream.write(arNewLine);
						objOutputStream.write(arContentType);
						objOutputStream.write(arNewLine);
						objOutputStream.write(arNewLine);
						
						if(bFileExist)
							objOutputStream.write(FileLib.getBytes(objUploadFile));
						
						objOutputStream.write(arNewLine);
					}
					
					// 마지막 항목 뒤에 종료 경계 추가
					if(!it.hasNext())
					{
						objOutputStream.write(arDashs);
						objOutputStream.write(arBoundaray);
						objOutputStream.write(arDashs);
						objOutputStream.write(arNewLine);
					}
				}
				
				// An empty map yields only the leading CRLF, with no closing boundary.
				arRequestData = objOutputStream.toByteArray();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (objOutputStream != null)
						objOutputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// Stays null if encoding or writing failed.
		return arRequestData;
	}

	private boolean isOnThisServer(String strAction, HttpServletRequest objRequest)
	{
		try
		{
			URL objURL = new URL(strAction);
			return ("http".equals(objURL.getProtocol()) || "https".equals(objURL.getProtocol())) && objURL.getHost().equalsIgnoreCase(objRequest.getServerName());
		}
		catch (MalformedURLException e)
		{
			return false;
		}
	}

	private boolean isUnderRootPath(File objFile)
	{
		try
		{
			String strRoot = new File(getRootPath()).getCanonicalPath();
			String strPath = objFile.getCanonicalPath();
			// Canonical resolution removes ".." segments and links. The added separator keeps a
			// sibling directory whose name merely starts with the root's name from matching.
			return strPath.equals(strRoot) || strPath.startsWith(strRoot.endsWith(File.separator) ? strRoot : strRoot + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
