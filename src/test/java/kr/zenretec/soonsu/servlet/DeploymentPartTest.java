/*
 * Builds a source folder dpsrc under the web root and deploys it twice through DeploymentPart.tfs,
 * each time into its own new target folder: first with SubDir=false, then with SubDir=true. The
 * folder holds an .xrw page, a script, a stylesheet, a text file and a file in a sub-folder. After
 * each call the test expects these results: the .xrw is turned into an .html that contains the
 * input id, and no .xrw is left in the target. The .js and .css files are copied unchanged, each
 * beside a non-empty .tf file, and the text file is copied. The sub-folder file is present only
 * when SubDir is true.
 */
package kr.zenretec.soonsu.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.soonsu.WebApp;

import org.junit.Test;

/** DeploymentPart.tfs: a folder under the web root, with and without its sub-folder. */
public class DeploymentPartTest
{
	@Test(timeout = 60000)
	public void deploysFolderWithAndWithoutSubFolder() throws Exception
	{
		WebApp.start();
		File objSource = new File(WebApp.s_root, "dpsrc");
		FileLib.saveFile(new File(objSource, "p.xrw"), "<xhtml:html xmlns=\"http://www.w3.org/2002/xforms\" xmlns:xhtml=\"http://www.w3.org/1999/xhtml\" "
				+ "xmlns:ev=\"http://www.w3.org/2001/xml-events\"><xhtml:head><model id=\"model1\"><instance id=\"inst1\"><root><v/></root></instance></model>"
				+ "</xhtml:head><xhtml:body><input id=\"input1\" ref=\"/root/v\"/></xhtml:body></xhtml:html>");
		FileLib.saveFile(new File(objSource, "s.js"), "var a = 1;");
		FileLib.saveFile(new File(objSource, "c.css"), "div { color: red; }");
		FileLib.saveFile(new File(objSource, "t.txt"), "text");
		FileLib.saveFile(new File(objSource, "sub/u.txt"), "under");
		// SubDir=false first, as the first deploy since start: that is where it used to fail
		String[] arSubDir = { "false", "true" };
		for (String strSubDir : arSubDir)
		{
			// The targets are dpoutfalse and dpouttrue, so the two runs never share a folder.
			// Files from the true run therefore cannot satisfy the check that sub/u.txt is absent
			// in the false run.
			File objTarget = new File(WebApp.s_root, "dpout" + strSubDir);
			objTarget.mkdir();
			// DeployPath is given only by the folder name under the web root, in the same way as
			// ServerPath=dpsrc.
			assertEquals(200, new WebApp.Browser().get("/DeploymentPart.tfs?ServerPath=dpsrc&DeployPath=" + objTarget.getName() + "&SubDir=" + strSubDir).status);
			assertTrue(FileLib.getString(new File(objTarget, "p.html"), "UTF-8").contains("input1"));
			assertEquals("var a = 1;", FileLib.getString(new File(objTarget, "s.js"), "UTF-8"));
			// Only that the .tf file is not empty is checked, not what it holds.
			assertTrue(new File(objTarget, "s.js.tf").length() > 0);
			assertEquals("div { color: red; }", FileLib.getString(new File(objTarget, "c.css"), "UTF-8"));
			assertTrue(new File(objTarget, "c.css.tf").length() > 0);
			assertEquals("text", FileLib.getString(new File(objTarget, "t.txt"), "UTF-8"));
			// Compares the SubDir flag with whether the file exists: false expects sub/u.txt to be
			// absent, and true expects it to be present.
			assertEquals("true".equals(strSubDir), new File(objTarget, "sub/u.txt").exists());
			assertFalse(new File(objTarget, "p.xrw").exists());
		}
	}
}
