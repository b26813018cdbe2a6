package kr.zenretec.html.convertscript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JavascriptConverterTest
{
	private static void check(String strExpected, String strScript)
	{
		assertEquals(strScript, strExpected, JavascriptConverter.convert(strScript));
	}

	/** A form script is turned into calls on the page's client library. */
	@Test
	public void convertsFormScript()
	{
		check("function btnSave_onclick() {\n"
				+ "\tvar strUrl = \"http://svr/save.jsp\"; \n"
				+ "\tinput1.setValue(\"\");\n"
				+ "\tgrid1.setTextMatrix(1, 2, input2.value);\n"
				+ "\tvar strId = grid1.attribute[\"id\"];\n"
				+ "\tif (grid1.children.item(0).disabled == true) window.showMessageBox(\"locked\");\n"
				+ "\tvar n = model.instances.item(0).selectSingleNode(\"/root/a\");\n"
				+ "\tXmlLib.setTextValue(n, XmlLib.getTextValue(n) + 1);\n"
				+ "\tvar nKey = m_event.keyCode;\n"
				+ "}",
			"function btnSave_onclick() {\n"
				+ "\tvar strUrl = \"http://svr/save.jsp\"; // save page\n"
				+ "\tinput1.value = \"\";\n"
				+ "\tgrid1.textMatrix(1, 2) = input2.value;\n"
				+ "\tvar strId = grid1.attribute(\"id\");\n"
				+ "\tif (grid1.children(0).disabled == true) window.alert(\"locked\");\n"
				+ "\tvar n = model.instances(0).selectSingleNode(\"/root/a\");\n"
				+ "\tn.nodeValue = n.nodeValue + 1;\n"
				+ "\tvar nKey = event.keyCode;\n"
				+ "}");
	}

	/** A match at the very start or end of the text. */
	@Test(timeout = 5000)
	public void scriptEdgesNeitherCrashNorHang()
	{
		check("var e = window.m_event", "var e = window.event");
		check("XmlLib.setTextValue(node, \"x\");", "node.nodeValue = \"x\";");
		check("XmlLib.getTextValue(n) + 1;", "n.nodeValue + 1;");
		check("var a = doc.children", "var a = doc.children");
		check("var a = doc.attribute", "var a = doc.attribute");
	}

	/** Comment marks inside strings of either quote, however many, in any order. */
	@Test
	public void keepsCommentMarksInsideStrings()
	{
		check("var a = \"x\"; ", "var a = \"x\"; // it's \"quoted\"");
		check("var u = [\"https://a.kr/x\", \"https://b.kr/y\"];", "var u = [\"https://a.kr/x\", \"https://b.kr/y\"];");
		check("var s = \"/* open\", t = \"// line\";", "var s = \"/* open\", t = \"// line\";");
		check("var c = 'https://c.kr/z';", "var c = 'https://c.kr/z';");
	}

	/** A quote of the other kind inside a string. */
	@Test
	public void ignoresOtherQuoteInsideString()
	{
		check("input1.setValue(\"it's\");", "input1.value = \"it's\";");
		check("grid1.setTextMatrix(1, 2, \"it's\");", "grid1.textMatrix(1, 2) = \"it's\";");
		check("XmlLib.setTextValue(node, \"it's\");", "node.nodeValue = \"it's\";");
		check("var q = '\"'; input1.setValue(1);", "var q = '\"'; input1.value = 1;");
	}

	/** An argument-list member must be followed by '('. */
	@Test
	public void leavesLongerNamesOfArgumentListMembers()
	{
		check("var cnt = node.attributes.length;\n var x = 1;", "var cnt = node.attributes.length;\n var x = 1;");
	}

	/** An indexed node expression, and a read ended by the last character. */
	@Test
	public void readsIndexedNodeAndLastRead()
	{
		check("if (b) alert(XmlLib.getTextValue(items.childNodes[0]));", "if (b) alert(items.childNodes[0].nodeValue);");
		check("var v = XmlLib.getTextValue(node);", "var v = node.nodeValue;");
	}

	/** A pattern at index 0 of a trimmed event body. */
	@Test
	public void convertsPatternAtStart()
	{
		check("window.showMessageBox(\"hi\");", "window.alert(\"hi\");");
	}

	/** An assignment ended by '}' or a line break is left alone. */
	@Test
	public void leavesAssignmentWithoutSemicolon()
	{
		check("if (flag) { input3.value = 1 }\n input4.setCaption(\"next\");", "if (flag) { input3.value = 1 }\n input4.caption = \"next\";");
	}

	/** A backslash escapes only the one character after it. */
	@Test
	public void backslashEscapesOnlyTheNextCharacter()
	{
		check("var a = s.replace(\"\\\\\", \"/\");\n ctl.setValue(1);", "var a = s.replace(\"\\\\\", \"/\");\n ctl.value = 1;");
		check("ctl.setValue(\"a\\\"b;c\");", "ctl.value = \"a\\\"b;c\";");
		check("grid1.setTextMatrix(1, 2, 'it\\'s;ok');", "grid1.textMatrix(1, 2) = 'it\\'s;ok';");
		check("XmlLib.setTextValue(node, \"a\\\"b;c\");", "node.nodeValue = \"a\\\"b;c\";");
	}
}
