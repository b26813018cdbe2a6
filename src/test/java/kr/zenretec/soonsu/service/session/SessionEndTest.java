/*
 * Checks over HTTP that ending a session deletes that session's upload folder. The test reads the
 * session id, uploads one file so that kr/zenretec/upload/<id> exists, then requests /admin/logout
 * and expects the folder to be gone. It also checks that the SoonsuAppPath system property ends
 * with a slash.
 */
package kr.zenretec.soonsu.service.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import kr.zenretec.soonsu.WebApp;
import kr.zenretec.soonsu.servlet.Multipart;

import org.junit.Test;

/** Session end removes the session's upload folder (root paths end with '/'). */
public class SessionEndTest
{
	@Test(timeout = 30000)
	public void removesUploadFolderOfEndedSession() throws Exception
	{
		WebApp.start();
		WebApp.Browser objBrowser = new WebApp.Browser();
		// The id names the folder, so the id, the upload and the logout all go through this one
		// Browser and so belong to one session.
		String strId = objBrowser.get("/SessionStorage.tfs?Soonsu_ServiceName=SessionId").text();
		objBrowser.post("/FileUpload.tfs", Multipart.TYPE, new Multipart().file("f", "a.txt", "abc").bytes());
		File objFolder = new File(WebApp.s_root, "kr/zenretec/upload/" + strId);
		assertTrue(objFolder.isDirectory());

		objBrowser.get("/admin/logout");
		// This is checked as soon as the logout response returns, so the folder must already be
		// removed by then.
		assertFalse(objFolder.exists());
		assertTrue(System.getProperty("SoonsuAppPath").endsWith("/"));
	}
}
