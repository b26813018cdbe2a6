/*
 * Stores each file part of a multipart request under a per-session folder and reports the stored
 * files back as XML. doPost parses the request with Commons FileUpload, skips plain form fields,
 * and writes each file's bytes to a file named with a random UUID under the root path plus
 * kr/zenretec/upload/<session id>/. For each stored file it appends a tagName, fileName and
 * tempName element inside a root element, where tempName is the context-relative URL of the saved
 * file. isServerExtension decides whether the stored name keeps its extension, and escapeXml is
 * applied to the client-supplied names before they go into the XML.
 */
package kr.zenretec.soonsu.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.common.library.StringLib;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class FileUploadManager extends TrustFormServlet 
{
	private static final long serialVersionUID = 1L;
       
    protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException 
    {
		// GET requests are handled exactly as POST requests.
		doPost(objRequest, objResponse);
	}

	protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException 
	{
		HttpSession objSession = objRequest.getSession();

		StringBuffer strXML = new StringBuffer();
		strXML.append("<root>");

		// Multipart Parsing
		FileItemFactory objFactory = new DiskFileItemFactory();
		ServletFileUpload objUpload = new ServletFileUpload(objFactory);
		// This makes non-ASCII file and field names in the part headers decode as UTF-8.
		objUpload.setHeaderEncoding("UTF-8");

		try 
		{
			@SuppressWarnings("unchecked")
			List<FileItem> fileItems = objUpload.parseRequest(objRequest);
			Iterator<FileItem> it = fileItems.iterator();

			while (it.hasNext()) 
			{
				FileItem objFileItem = it.next();
				if(objFileItem.isFormField())
					continue;
				String strName = objFileItem.getFieldName();
				String strFileName = objFileItem.getName();
				// Only the part after the last backslash is kept, so a browser that sends a full
				// Windows path such as C:\docs\a.txt yields a.txt; with no backslash, lastIndexOf
				// gives -1 and the whole name is kept.
				strFileName = strFileName.substring(strFileName.lastIndexOf("\\")+1);
				String strExtension = StringLib.getExtension(strFileName);
				// 서버가 실행하는 확장자(예: jsp)는 붙이지 않는다
				String strTempName = UUID.randomUUID()+(isServerExtension(strExtension) ? "" : "."+strExtension);
				byte[] arFile = objFileItem.get();

				// The session id gives each session its own folder, and the same id is used in the
				// tempName URL below, so the path and the URL point to the same file.
				File objUploadFile = new File(getRootPath()+"kr/zenretec/upload/"+objSession.getId()+"/"+strTempName);
				FileLib.saveFile(objUploadFile, arFile);

				strXML.append("<tagName>"+escapeXml(strName)+"</tagName>");
				strXML.append("<fileName>"+escapeXml(strFileName)+"</fileName>");
				strXML.append("<tempName>"+objRequest.getContextPath()+"/kr/zenretec/upload/"+objSession.getId()+"/"+strTempName+"</tempName>");
			}
		} 
		catch (FileUploadException ex) 
		{
			ex.printStackTrace();
		} 
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// This runs even after an exception, so the client always gets a closed root element,
			// holding entries only for files stored before the failure.
			strXML.append("</root>");
			sendResult(objResponse, strXML.toString(), "text/xml");
		}		

	}

	// Whether the container maps this extension to a servlet ("*.jsp" and the like)
	private boolean isServerExtension(String strExtension)
	{
		// Every mapping of every registered servlet is checked, and the match ignores case, so the
		// extension "JSP" matches "*.jsp".
		for (ServletRegistration objRegistration : getServletContext().getServletRegistrations().values())
		{
			for (String strMapping : objRegistration.getMappings())
			{
				if (strMapping.equalsIgnoreCase("*." + strExtension))
					return true;
			}
		}
		return false;
	}

	// Escapes client-supplied text for use as XML element content
	private static String escapeXml(String strText)
	{
		if(strText == null)
		{
			return null;
		}
		// The ampersand is replaced first so that the ampersands added by the later entities are
		// not escaped a second time.
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
