/*
 * Uploads a file to FileUpload.tfs to get its temporary name, then asks FileAttach.tfs to forward
 * a form to the address given in __TF_Action. The upload is named in a __TF_Upload_ field as "file
 * name|temp name". The forward lands on this app's own FileUpload.tfs, so its XML reply must list
 * tag x, file b.txt and a new temp file that holds the original content. Three more requests check
 * these cases: a request with no __TF_Action gives an empty answer, a localhost address is not
 * called, and a long UTF-8 answer comes back intact.
 */
package kr.zenretec.soonsu.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.soonsu.WebApp;

import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/** FileAttach.tfs forwards a form with an uploaded file to this app's FileUpload.tfs. */
public class FileAttachTest
{
	@Test(timeout = 30000)
	public void forwardsFormWithUploadedFile() throws Exception
	{
		WebApp.start();
		WebApp.Browser objBrowser = new WebApp.Browser();
		String strXML = objBrowser.post("/FileUpload.tfs", Multipart.TYPE, new Multipart().file("f", "a.txt", "attached").bytes()).text();
		// With one uploaded file the reply holds one tempName, and this replace keeps only its
		// text.
		String strTemp = strXML.replaceAll(".*<tempName>(.*)</tempName>.*", "$1");

		// Reads the port Jetty actually bound, so the forward address points back at this same
		// server.
		int nPort = ((ServerConnector) WebApp.s_context.getServer().getConnectors()[0]).getLocalPort();
		// The text after __TF_Upload_ becomes the tagName x in the reply. The value "b.txt|temp"
		// gives the file name b.txt and points at the earlier upload.
		byte[] arBody = new Multipart().field("__TF_Action", "http://127.0.0.1:" + nPort + "/FileUpload.tfs").field("__TF_Boundary", "FWD")
				.field("memo", "plain").field("__TF_Upload_x", "b.txt|" + strTemp).bytes();
		strXML = objBrowser.post("/FileAttach.tfs", Multipart.TYPE, arBody).text();
		Matcher objMatcher = Pattern.compile("<tagName>x</tagName><fileName>b.txt</fileName><tempName>(.*?)</tempName>").matcher(strXML);
		assertTrue(strXML, objMatcher.find());
		assertEquals("attached", FileLib.getString(new File(WebApp.s_root, objMatcher.group(1)), "UTF-8"));

		// a request without __TF_Action is not sent to the previous request's target
		strXML = objBrowser.post("/FileAttach.tfs", Multipart.TYPE, new Multipart().field("__TF_Upload_x", "b.txt|" + strTemp).bytes()).text();
		assertEquals("", strXML);

		// an address on another host is not called
		arBody = new Multipart().field("__TF_Action", "http://localhost:" + nPort + "/FileUpload.tfs").field("__TF_Boundary", "FWD").field("memo", "plain").bytes();
		// Same port as the call that worked, with only the host name changed to localhost, and the
		// answer must still be empty.
		assertEquals("", objBrowser.post("/FileAttach.tfs", Multipart.TYPE, arBody).text());

		// a UTF-8 answer longer than 1024 bytes comes back whole
		String strKorean = new String(new char[200]).replace("\0", "가나다 ");
		FileLib.saveFile(new File(WebApp.s_root, "lib-answer.txt"), strKorean);
		// The target is a static file under the web root, so the forwarded answer is that file's
		// content.
		arBody = new Multipart().field("__TF_Action", "http://127.0.0.1:" + nPort + "/lib-answer.txt").field("__TF_Boundary", "FWD").bytes();
		assertEquals(strKorean, objBrowser.post("/FileAttach.tfs", Multipart.TYPE, arBody).text());
	}
}
