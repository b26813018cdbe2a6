package kr.zenretec.soonsu.service.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import kr.zenretec.soonsu.WebApp;

import org.junit.Test;

/** Session end removes the session's upload folder (issue 7, fault 1: root paths end with '/'). */
public class SessionEndTest
{
	@Test(timeout = 30000)
	public void removesUploadFolderOfEndedSession() throws Exception
	{
		WebApp.start();
		WebApp.Browser objBrowser = new WebApp.Browser();
		String strId = objBrowser.get("/SessionStorage.tfs?Soonsu_ServiceName=SessionId").text();
		String strBody = "--BND\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\n\r\nabc\r\n--BND--\r\n";
		objBrowser.post("/FileUpload.tfs", "multipart/form-data; boundary=BND", strBody.getBytes("UTF-8"));
		File objFolder = new File(WebApp.s_root, "kr/zenretec/upload/" + strId);
		assertTrue(objFolder.isDirectory());

		objBrowser.get("/admin/logout");
		assertFalse(objFolder.exists());
		assertTrue(System.getProperty("SoonsuAppPath").endsWith("/"));
	}
}
