/*
 * Each test converts one .xrw resource with HtmlMaker and checks a fragment of the page text for
 * an input that crashed the conversion or gave a wrong page. The server is started once for the
 * class. The convert, part and tag helpers are shared: convert builds the page, part cuts out one
 * constructor call and tag cuts out one start tag.
 */
package kr.zenretec.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import kr.zenretec.common.library.XmlLib;
import kr.zenretec.soonsu.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;

/** Inputs that crashed the XRW-to-HTML conversion or gave a wrong page. */
public class HtmlMakerFaultTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		WebApp.start();
	}

	private static File file(String strName) throws Exception
	{
		return new File(HtmlMakerFaultTest.class.getResource("/xrw/" + strName + ".xrw").toURI());
	}

	/** Converts as Deployment.deployFile does. */
	private static String convert(String strName) throws Exception
	{
		File objFile = file(strName);
		// Uses the AppName system property as the app name and the file's absolute path as the
		// page path.
		return new HtmlMaker(System.getProperty("AppName"), objFile.getAbsolutePath()).make(XmlLib.loadXmlDocument(objFile));
	}

	/** From strFrom up to the next ");", e.g. one constructor call of the page script. */
	private static String part(String strHtml, String strFrom)
	{
		int nStart = strHtml.indexOf(strFrom);
		// If strFrom is absent, nStart is -1 and substring throws, so a missing call fails the
		// test; "\tinp1 = new " gives that constructor call without its closing ");".
		return strHtml.substring(nStart, strHtml.indexOf(");", nStart));
	}

	/** The start tag of the element with this id. */
	private static String tag(String strHtml, String strId)
	{
		int nId = strHtml.indexOf("id=\"" + strId + "\"");
		// Steps back to the nearest '<' before the id and on to the first '>' after it.
		return strHtml.substring(strHtml.lastIndexOf("<", nId), strHtml.indexOf(">", nId) + 1);
	}

	/** A bind ref with a double quote and a line break stays one script string. */
	@Test
	public void bindRefIsEscapedLikeItsOtherAttributes() throws Exception
	{
		assertTrue(convert("bind").contains("\"xforms:bind\", \"/root/a[@k=&quot;1&quot; or @k='2']\", \"\", "));
	}

	@Test
	public void selectDownAcrossSkipsCellsPastTheLastItem() throws Exception
	{
		// Items Mon, Tue, Wed, Thu fill a two-by-two grid down each column first, so Wed lands at
		// row 0, column 1, while the list is written row by row.
		assertTrue(convert("select").contains("\"chkDay_0_0^Mon^1|chkDay_0_1^Wed^3|chkDay_1_0^Tue^2|chkDay_1_1^Thu^4|\""));
	}

	@Test
	public void objectScriptGoesIntoTheHeadWithNoWhitespaceAfterHtml() throws Exception
	{
		String strHtml = convert("object");
		int nScript = strHtml.indexOf("for=\"HE_obj1\"");
		// 0 < nScript also rules out -1, an absent script.
		assertTrue(0 < nScript && nScript < strHtml.indexOf("</head>"));
	}

	@Test(timeout = 10000)
	public void styleWithImportConverts() throws Exception
	{
		assertTrue(convert("style").contains("</html>"));
	}

	@Test
	public void failedPageLeavesNoEventFunctionForTheNext() throws Exception
	{
		try
		{
			convert("fail");
			fail();
		}
		catch (NumberFormatException e)
		{
		}
		// A fresh HtmlMaker after the failed one must not carry over the failed page's button
		// handler.
		assertFalse(convert("model").contains("btnFail"));
	}

	@Test
	public void importedHeadWithoutWhitespaceKeepsItsModelAndStyle() throws Exception
	{
		String strHtml = convert("import");
		assertTrue(strHtml.contains("modelP = new XFormsModel(\"head\", false, \"modelP\""));
		int nStyle = strHtml.indexOf("CSSNodeUser(\"partx\"");
		// The imported part's style rule sits between the import element and the part's own input.
		assertTrue(strHtml.indexOf("id=\"HE_impPart\"") < nStyle && nStyle < strHtml.indexOf("id=\"HE_inpPart\""));
	}

	@Test
	public void everyHeadScriptWithoutEventReachesThePage() throws Exception
	{
		String strHtml = convert("head");
		assertTrue(strHtml.contains("function fa() {}"));
		assertTrue(strHtml.contains("function fb() {}"));
	}

	@Test
	public void comboColumnCountsNoMarkerAsUserAttribute() throws Exception
	{
		String strHtml = convert("grid");
		assertFalse(strHtml.contains("_user_define_attribute"));
		assertTrue(strHtml.contains("\"minimal\",\"type:combo;\","));
	}

	@Test
	public void scriptSrcGetsOneSuffixOnASecondPass() throws Exception
	{
		File objFile = file("head");
		Node xnXRW = XmlLib.loadXmlDocument(objFile);
		new HtmlMaker("", objFile.getAbsolutePath()).make(xnXRW);
		// The same document node is converted twice, so the suffix must appear once: the closing
		// quote in "lib/x.js.tf" rules out a second ".tf".
		assertTrue(new HtmlMaker("", objFile.getAbsolutePath()).make(xnXRW).contains("src=\"lib/x.js.tf\""));
	}

	@Test
	public void instanceTakesItsFirstElementOrNothing() throws Exception
	{
		String strHtml = convert("model");
		// An instance with no child element gets an empty data string as its last argument.
		assertTrue(strHtml.contains("\tinstResult = new XFormsInstance(\"model1\", \"instResult\", false, \"xforms:instance\", \"\", \"\", \"\");"));
		assertTrue(strHtml.contains(", \"\\<data\\>\\<a\\>1\\<\\/a\\>\\<\\/data\\>\");"));
	}

	@Test
	public void inputAndGridColumnReadTheKnownAttributeNames() throws Exception
	{
		assertTrue(part(convert("controls"), "\tinp1 = new ").contains("\"inp1\", \"\", \"\", \"@#\", false, "));
		assertTrue(part(convert("grid"), "\"g1_col_1\"").contains("\"xforms:col\", \"output\", \"\", \"\", true, \"visible\""));
	}

	@Test
	public void buttonCaptionIsEscapedOnceAsInACaption() throws Exception
	{
		String strHtml = convert("controls");
		assertTrue(part(strHtml, "\tbtnQ = new ").contains(", \"Say \\\"hi\\\"\", "));
		// The backslash is doubled exactly once in the script string.
		assertTrue(part(strHtml, "\tbtnN = new ").contains(", \"a__TF_Nb\\\\c\", "));
	}

	@Test
	public void outputTextIsCopiedOnce() throws Exception
	{
		// The closing </td> right after the text shows it was not repeated; the space becomes
		// &nbsp;.
		assertTrue(convert("controls").contains("<td id=\"HE_outNote_TEXT\">Total&nbsp;amount</td>"));
	}

	@Test
	public void comboListFollowsTheControlDirection() throws Exception
	{
		assertTrue(convert("select").contains("\"cboDay_0_0^Mon^1|cboDay_0_1^Wed^3|cboDay_1_0^Tue^2|cboDay_1_1^Thu^4|\""));
	}

	@Test
	public void caseStyleGetsASeparatorBeforeItsPosition() throws Exception
	{
		// A "; " must separate the case's own style from the position declarations that follow it.
		assertTrue(tag(convert("controls"), "HE_case1").contains("\"background-color:#EEEEEE; position:absolute; "));
	}

	@Test
	public void rowHeaderGridIsAsWideAsItsColumns() throws Exception
	{
		String strHtml = convert("grid");
		// A 20px row header plus two 100px columns gives the 220px that both grid tables must
		// have.
		assertTrue(strHtml.contains("<colgroup id=\"HE__DATAGRID_WHOLE_COLGROUPg1\"><col style=\"width:20px; \"><col style=\"width:100px; \"><col style=\"width:100px; \"></colgroup>"));
		assertTrue(tag(strHtml, "HE__DATAGRID_WHOLE_TABLE_g1").contains(" width=\"220px\""));
		assertTrue(tag(strHtml, "HE__DATAGRID_WHOLE_TABLE_g2").contains(" width=\"220px\""));
	}

	@Test
	public void eachTreeViewKeepsItsOwnItemsAndImageRefs() throws Exception
	{
		String strHtml = convert("tree");
		// tv1 and tv2 each end with only their own item, and tv3 keeps its three image refs.
		assertTrue(part(strHtml, "\ttv1 = new ").endsWith(", \"\", \"\", \"\",\"\", \"tv1_0_0^A^a^2|\""));
		assertTrue(part(strHtml, "\ttv2 = new ").endsWith(", \"tv2_0_0^B^b^2|\""));
		assertTrue(part(strHtml, "\ttv3 = new ").contains(", \"img\", \"exp\", \"sel\","));
	}

	@Test
	public void missingImportLeavesTheNextImportItsOwnPart() throws Exception
	{
		String strHtml = convert("imports");
		// Equal first and last indexes mean the part's element appears at most once, and the next
		// line rules out its absence.
		assertEquals(strHtml.indexOf("id=\"HE_inpPart\""), strHtml.lastIndexOf("id=\"HE_inpPart\""));
		assertTrue(strHtml.contains("\tinpPart = new XFormsInput(\"impPart\", "));
	}

	@Test
	public void setStyleReplacesADeclarationAfterTheFirst() throws Exception
	{
		String strTag = tag(convert("controls"), "HE_capBg");
		assertTrue(strTag.contains("background-image:url(a.png)"));
		// The later background-image declaration is replaced, not left beside the new one.
		assertFalse(strTag.contains("background-image:a.png"));
	}

	// Style, hint and item text reach the page script escaped
	@Test
	public void scriptStringsEscapeQuotesBackslashesAndLineBreaks() throws Exception
	{
		String strHtml = convert("controls");
		assertTrue(part(strHtml, "\tcapFont = new ").contains(", \"left:0px; font-family:\\\"Malgun Gothic\\\"\", "));
		assertTrue(part(strHtml, "\tcase1 = new ").contains(", \"Say \\\"hi\\\"\\nat C:\\\\tmp\", "));
		assertTrue(convert("select1").contains("\"cboTwo_0_0^A \\\"q\\\"^a\\\\b|cboTwo_1_0^B^b|"));
	}

	@Test
	public void objectSkipsChildrenThatAreNotElements() throws Exception
	{
		assertTrue(convert("object").contains("<param name=\"n\" value=\"1\">"));
	}

	@Test
	public void comboPopupIsItemCountRowsHigh() throws Exception
	{
		// cboTwo has two items, A and B in the list checked above, so 36px is two rows.
		assertTrue(tag(convert("select1"), "HE_cboTwo_allitem").contains("overflow-y:scroll; overflow-x:hidden; height:36px; "));
	}

	// cols "*" without rows hung the build
	@Test(timeout = 10000)
	public void starColsWithoutRowsLaysTheItemsInOneRow() throws Exception
	{
		String strHtml = convert("select1");
		// With cols "*" and no rows, every item gets row 0 and its own column.
		assertTrue(strHtml.contains("\"rdoRow_0_0^A^a|rdoRow_0_1^B^b|\""));
		assertTrue(strHtml.contains("\"cboRow_0_0^A^a|cboRow_0_1^B^b|\""));
	}

	@Test
	public void mergedImportInstanceTakesEveryChild() throws Exception
	{
		assertTrue(convert("imports").contains("\"instP\", false, \"xforms:instance\", \"\", \"\", \"\\<root\\>\\<p\\>1\\<\\/p\\>\\<q\\>2\\<\\/q\\>\\<\\/root\\>\");"));
	}

	@Test
	public void importWithoutAPageFolderIsLeftOut() throws Exception
	{
		// With an empty page path the import is left out of the page.
		assertFalse(new HtmlMaker("", "").make(XmlLib.loadXmlDocument(file("import"))).contains("HE_inpPart"));
	}
}
