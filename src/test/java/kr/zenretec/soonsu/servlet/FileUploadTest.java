/*
 * Sends one multipart POST holding six files and a plain memo field to FileUpload.tfs. It then
 * matches each tagName/fileName/tempName triple in the XML reply, in order. Each temp path must
 * sit under /kr/zenretec/upload/<session id>/, hold its own file's content, and differ from the
 * others. A second upload, of a .jsp file, checks that the stored name loses that extension and
 * that fetching it returns the source text.
 */
package kr.zenretec.soonsu.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.soonsu.WebApp;

import org.junit.Test;

/** FileUpload.tfs: six files and a plain field in one POST (a name for each file, plain fields passed over). */
public class FileUploadTest
{
	@Test(timeout = 30000)
	public void savesEachFileOfOneRequest() throws Exception
	{
		WebApp.start();
		WebApp.Browser objBrowser = new WebApp.Browser();
		String strId = objBrowser.get("/SessionStorage.tfs?Soonsu_ServiceName=SessionId").text();
		// The memo field sits between f0 and f1, so the order check shows that plain fields are
		// skipped without shifting the file numbering.
		Multipart objBody = new Multipart().file("f0", "n0.txt", "data0").field("memo", "plain");
		for (int i = 1; i < 6; i++)
			objBody.file("f" + i, "n" + i + ".txt", "data" + i);
		String strXML = objBrowser.post("/FileUpload.tfs", Multipart.TYPE, objBody.bytes()).text();

		Matcher objMatcher = Pattern.compile("<tagName>(.*?)</tagName><fileName>(.*?)</fileName><tempName>(.*?)</tempName>").matcher(strXML);
		Set<String> setTemp = new HashSet<String>();
		// find() walks the matches in reply order, so file i must be the i-th entry.
		for (int i = 0; i < 6; i++)
		{
			assertTrue(strXML, objMatcher.find());
			assertEquals("f" + i, objMatcher.group(1));
			assertEquals("n" + i + ".txt", objMatcher.group(2));
			assertTrue(objMatcher.group(3), objMatcher.group(3).startsWith("/kr/zenretec/upload/" + strId + "/"));
			assertEquals("data" + i, FileLib.getString(new File(WebApp.s_root, objMatcher.group(3)), "UTF-8"));
			setTemp.add(objMatcher.group(3));
		}
		// Six distinct paths mean no two files were written to the same name.
		assertEquals(6, setTemp.size());

		// a page the server would run is stored without its extension, so it is served as it is
		strXML = objBrowser.post("/FileUpload.tfs", Multipart.TYPE, new Multipart().file("p", "p.jsp", "<%= 1 + 1 %>").bytes()).text();
		String strTemp = strXML.replaceAll(".*<tempName>(.*)</tempName>.*", "$1");
		assertFalse(strTemp, strTemp.endsWith(".jsp"));
		// Getting the raw source back, not its evaluated output, shows the file is served as plain
		// content.
		assertEquals("<%= 1 + 1 %>", objBrowser.get(strTemp).text());
	}
}
