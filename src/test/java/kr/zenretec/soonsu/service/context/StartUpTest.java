/*
 * Restarts the shared context with a config naming a generate path, so the listener runs again. It
 * then checks the system properties the listener sets and that nothing was deployed without a
 * licence. The second test runs the listener on a bare context with only AppName set.
 */
package kr.zenretec.soonsu.service.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import kr.zenretec.common.library.FileLib;
import javax.servlet.ServletContextEvent;

import kr.zenretec.soonsu.WebApp;

import org.eclipse.jetty.server.handler.ContextHandler;
import org.junit.Test;

/** The container loads web.xml, the listener starts the app; without a licence nothing is deployed. */
public class StartUpTest
{
	@Test
	public void startsAndDeploysNothingWithoutLicence() throws Exception
	{
		WebApp.start();
		File objSource = Files.createTempDirectory("xrw").toFile();
		// A source folder with one file, which the config below points at.
		FileLib.saveFile(new File(objSource, "a.js"), "var a = 1;");
		String strConfig = "<tfConfig><loginInfo><loginId>id</loginId><loginPw>pw</loginPw></loginInfo><generatePath><record>"
				+ "<checkYN>Y</checkYN><xrwPath>" + objSource.getPath() + "</xrwPath><htmlPath>startout</htmlPath><childrenYN>Y</childrenYN>"
				+ "</record></generatePath></tfConfig>";
		FileLib.saveFile(WebApp.configFile(), strConfig);

		// Stopping and starting the context reruns the listener with the new config.
		WebApp.s_context.stop();
		WebApp.s_context.start();

		assertTrue(WebApp.s_context.isAvailable());
		assertEquals("", System.getProperty("AppName"));
		assertEquals("tf", System.getProperty("JavaScriptName"));
		assertEquals("kr", System.getProperty("SoonsuLanguage"));
		// Canonical forms hide differences such as a trailing separator or symbolic links.
		assertEquals(WebApp.s_root.getCanonicalFile(), new File(System.getProperty("SoonsuAppPath")).getCanonicalFile());
		assertFalse(new File(WebApp.s_root, "startout").exists());
		assertEquals(strConfig, FileLib.getString(WebApp.configFile()));
		// Removed so later tests start with no config.
		WebApp.configFile().delete();
	}

	// a web.xml without JavaScriptName still starts
	@Test
	public void startsWithoutScriptExtensionParameter() throws Exception
	{
		WebApp.start();
		ContextHandler objContext = new ContextHandler();
		objContext.setResourceBase(WebApp.s_root.getPath());
		objContext.setInitParameter("AppName", "/");
		new TrustFormServletContextListener().contextInitialized(new ServletContextEvent(objContext.getServletContext()));
		// An AppName of "/" becomes the empty string.
		assertEquals("", System.getProperty("AppName"));
	}
}
