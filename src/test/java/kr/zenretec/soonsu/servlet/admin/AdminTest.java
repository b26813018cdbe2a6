/*
 * Exercises the admin servlets over HTTP. Most tests write a fresh config file and log in with
 * their own Browser, and the file is deleted after each test. loggedIn writes a config with ID id
 * and password pw, logs in, and returns the Browser whose session the later requests use. Each
 * test then checks response texts such as Success, Failed, LoginFailure and InitFailure, or
 * redirects to /admin/index.jsp, or reads the saved XML back with XmlLib.
 */
package kr.zenretec.soonsu.servlet.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.soonsu.WebApp;
import kr.zenretec.soonsu.define.AdminMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The admin jobs over HTTP, one session each: login, save, deploy, modify, register, logout, and the admin pages. */
public class AdminTest
{
	/**
	 * Supplies the tip and message texts that the admin pages are expected to contain.
	 */
	private static final AdminMessage s_objMessage = new AdminMessage();

	@BeforeClass
	public static void start() throws Exception
	{
		WebApp.start();
	}

	@After
	public void clean()
	{
		// Deleting the config after each test means the next test has none until it writes its
		// own.
		WebApp.configFile().delete();
	}

	/** Writes the admin config file: ID "id", password "pw", one record. */
	private static void writeConfig()
	{
		// The & in the xrwPath is escaped as &amp; so the file stays well-formed. Its text is
		// /src/a&b, which the main page must show escaped again.
		FileLib.saveFile(WebApp.configFile(), "<tfConfig><loginInfo><loginId>id</loginId><loginPw>pw</loginPw></loginInfo><generatePath><record>"
				+ "<checkYN>Y</checkYN><xrwPath>/src/a&amp;b</xrwPath><htmlPath>out</htmlPath><childrenYN>N</childrenYN></record></generatePath></tfConfig>");
	}

	private static String login(WebApp.Browser objBrowser, String strId, String strPassword) throws Exception
	{
		// Values are put into the form body unencoded, so the IDs and passwords passed here must
		// not contain & or =.
		return objBrowser.postForm("/admin/login", "inputId=" + strId + "&inputPassword=" + strPassword).text();
	}

	/**
	 * Every call rewrites the config, which undoes any earlier change to it in the same test.
	 */
	private static WebApp.Browser loggedIn() throws Exception
	{
		writeConfig();
		WebApp.Browser objBrowser = new WebApp.Browser();
		assertEquals("Success", login(objBrowser, "id", "pw"));
		return objBrowser;
	}

	private static String text(Node xnConfig, String strPath)
	{
		// Returns the text of the first node at strPath under xnConfig.
		return XmlLib.getTextValue(XmlLib.selectSingleNode(xnConfig, strPath));
	}

	@Test(timeout = 30000)
	public void login() throws Exception
	{
		WebApp.Browser objBrowser = new WebApp.Browser();
		WebApp.configFile().delete();
		// With no config file, the login answers InitFailure rather than LoginFailure.
		assertEquals("InitFailure", login(objBrowser, "id", "pw"));
		writeConfig();
		assertEquals("LoginFailure", login(objBrowser, "id", "bad"));
		// the login gets a new session id
		String strSessionId = objBrowser.get("/SessionStorage.tfs?Soonsu_ServiceName=SessionId").text();
		assertEquals("Success", login(objBrowser, "id", "pw"));
		assertFalse(strSessionId.equals(objBrowser.get("/SessionStorage.tfs?Soonsu_ServiceName=SessionId").text()));
	}

	@Test(timeout = 30000)
	public void saveWritesTheRecords() throws Exception
	{
		// /x/a&b is URL-encoded so its & is not read as a field separator. nInsertNum=2 matches
		// the two indexed groups 0 and 1, and two records are expected back.
		String strForm = "strActionType=save&nInsertNum=2&inputCheck0=Y&inputXrwPath0=" + URLEncoder.encode("/x/a&b", "UTF-8")
				+ "&inputHtmlPath0=out&inputChildren0=Y&inputCheck1=N&inputXrwPath1=/y&inputHtmlPath1=out2&inputChildren1=N";
		assertEquals("Success", loggedIn().postForm("/admin/main", strForm).text());
		Node xnConfig = XmlLib.loadXmlDocument(WebApp.configFile());
		NodeList xlRecord = XmlLib.selectNodes(xnConfig, "generatePath/record");
		assertEquals(2, xlRecord.getLength());
		// Saving the records keeps the login info already in the file.
		assertEquals("id", text(xnConfig, "loginInfo/loginId"));
		assertEquals("Y|/x/a&b|out|Y", text(xlRecord.item(0), "checkYN") + "|" + text(xlRecord.item(0), "xrwPath") + "|"
				+ text(xlRecord.item(0), "htmlPath") + "|" + text(xlRecord.item(0), "childrenYN"));
		assertEquals("N|/y|out2|N", text(xlRecord.item(1), "checkYN") + "|" + text(xlRecord.item(1), "xrwPath") + "|"
				+ text(xlRecord.item(1), "htmlPath") + "|" + text(xlRecord.item(1), "childrenYN"));
	}

	@Test(timeout = 30000)
	public void deployWithoutLicenceFails() throws Exception
	{
		// The source is an absolute temporary folder outside the web root, passed in
		// inputXrwPath0.
		File objSource = Files.createTempDirectory("xrw").toFile();
		FileLib.saveFile(new File(objSource, "a.js"), "var a = 1;");
		String strForm = "strActionType=deploy&nInsertNum=1&inputCheck0=Y&inputXrwPath0=" + URLEncoder.encode(objSource.getPath(), "UTF-8")
				+ "&inputHtmlPath0=adminout&inputChildren0=Y";
		// With no licence registered, the deploy answers Failed and creates no adminout folder.
		assertEquals("Failed", loggedIn().postForm("/admin/main", strForm).text());
		assertFalse(new File(WebApp.s_root, "adminout").exists());
	}

	@Test(timeout = 30000)
	public void modifyChangesLogin() throws Exception
	{
		// Modify rewrites loginId and loginPw in the config. From a fresh Browser, the old pair
		// then fails and the new pair succeeds.
		assertEquals("Success", loggedIn().postForm("/admin/modify", "inputId=id2&inputPassword=pw2").text());
		Node xnConfig = XmlLib.loadXmlDocument(WebApp.configFile());
		assertEquals("id2|pw2", text(xnConfig, "loginInfo/loginId") + "|" + text(xnConfig, "loginInfo/loginPw"));
		WebApp.Browser objBrowser = new WebApp.Browser();
		assertEquals("LoginFailure", login(objBrowser, "id", "pw"));
		assertEquals("Success", login(objBrowser, "id2", "pw2"));
	}

	@Test(timeout = 30000)
	public void registerWrongKeyFails() throws Exception
	{
		assertEquals("Failed", loggedIn().postForm("/admin/register", "inputLicense=wrong").text());
		// A rejected key leaves no tfconfig/license file under the home folder.
		assertFalse(new File(WebApp.s_home, "tfconfig/license").exists());
	}

	@Test(timeout = 30000)
	public void logoutEndsSession() throws Exception
	{
		WebApp.Browser objBrowser = loggedIn();
		WebApp.Response objResponse = objBrowser.get("/admin/logout");
		// Logout answers with a 302 redirect to the admin index page.
		assertEquals(302, objResponse.status);
		assertTrue(objResponse.header("Location").endsWith("/admin/index.jsp"));
		// The config still exists, yet after logout this same Browser gets InitFailure for a save.
		assertEquals("InitFailure", objBrowser.postForm("/admin/main", "strActionType=save&nInsertNum=0").text());
	}

	@Test(timeout = 60000)
	public void pagesShowAdminMessages() throws Exception
	{
		WebApp.Browser objBrowser = new WebApp.Browser();
		WebApp.Response objResponse = objBrowser.get("/admin/index.jsp");
		assertEquals(200, objResponse.status);
		// The index page shows its tip and message without a login.
		assertTrue(objResponse.text().contains(s_objMessage.getTip("admin03")));
		assertTrue(objResponse.text().contains(s_objMessage.getMessage("admin04")));
		objResponse = objBrowser.get("/admin/main.jsp");
		// Requesting main.jsp without a login redirects to the index page.
		assertEquals(302, objResponse.status);
		assertTrue(objResponse.header("Location").endsWith("/admin/index.jsp"));

		objResponse = loggedIn().get("/admin/main.jsp");
		assertEquals(200, objResponse.status);
		assertTrue(objResponse.text().contains(s_objMessage.getTip("main09")));
		assertTrue(objResponse.text().contains(s_objMessage.getMessage("main08")));
		// The /src/a&b path written by writeConfig appears HTML-escaped in an input box.
		assertTrue(objResponse.text().contains("<input size=\"50\" value=\"/src/a&amp;b\">"));
	}
}
