/*
 * Checks three library helpers on inputs the jobs never pass: HtmlLib style edits, XmlLib escaping
 * of text for CDATA script, and StringLib reading a file of multibyte text.
 */
package kr.zenretec.common.library;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Node;

/** Library methods no job reaches with these inputs. */
public class LibraryTest
{
	@Test
	public void styleValuesKeepTheirSpaces()
	{
		Node xnNode = XmlLib.createXmlDocument("div");
		XmlLib.setAttribute(xnNode, "style", "border:1px solid red; font-family:Arial, sans-serif; color:blue; ");
		HtmlLib.setStyleFront(xnNode, "color", "red");
		// setStyleFront puts the new declaration first and drops the old color one, while commas
		// and spaces inside the other values stay as written.
		assertEquals("color:red; border:1px solid red; font-family:Arial, sans-serif; ", XmlLib.getAttribute(xnNode, "style"));
		HtmlLib.removeStyle(xnNode, "color");
		assertEquals("border:1px solid red; font-family:Arial, sans-serif; ", XmlLib.getAttribute(xnNode, "style"));
	}

	@Test
	public void nodeToStringForCDataEscapesOnce()
	{
		Node xnNode = XmlLib.loadXmlDocument("<a>Say \"hi\"\n\tC:\\x</a>");
		assertEquals("<a>Say \\\"hi\\\"\\n\\tC:\\\\x</a>", XmlLib.nodeToStringForCData(xnNode));
	}

	@Test
	public void fileTextLongerThanABufferKeepsItsCharacters() throws Exception
	{
		// 200 copies of four characters, 800 in all, encoded with the platform charset, so
		// multibyte characters lie at many byte offsets of the file.
		byte[] arText = new String(new char[200]).replace("\0", "가나다 ").getBytes();
		File objFile = File.createTempFile("lib", ".txt");
		Files.write(objFile.toPath(), arText);
		assertEquals(new String(arText), StringLib.getStringFromFile(objFile));
		objFile.delete();
	}
}
