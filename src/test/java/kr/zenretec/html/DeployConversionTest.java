/*
 * Runs a whole deploy over the /xrw/deploy test folder into a temporary folder and checks the
 * generated form.html by its text. It checks each control's element id and constructor, the model,
 * instance, bind and submission lines, a button's event wiring and a style. It also checks that
 * the imported part became part.html.
 */
package kr.zenretec.html;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import kr.zenretec.common.library.FileLib;
import kr.zenretec.soonsu.WebApp;
import kr.zenretec.soonsu.service.Deployment;

import org.junit.Test;

/** The deploy converts each .xrw of a folder into an .html page through HtmlMaker. */
public class DeployConversionTest
{
	@Test(timeout = 60000)
	public void convertsARealisticForm() throws Exception
	{
		WebApp.start();
		File objSource = new File(DeployConversionTest.class.getResource("/xrw/deploy").toURI());
		File objTarget = Files.createTempDirectory("html").toFile();
		Deployment.deployDirectory(objSource, objTarget, true);

		String strHtml = FileLib.getString(new File(objTarget, "form.html"));
		// Each pair is a control id and its class suffix: {"inpName", "Input"} needs
		// id="HE_inpName" and a tab-led "inpName = new XFormsInput(" in the page.
		String[][] arControl = { { "capTitle", "Caption" }, { "inpName", "Input" }, { "secPw", "Secret" }, { "txtMemo", "TextArea" },
				{ "outName", "Output" }, { "boolAgree", "Bool" }, { "cboKind", "Select1" }, { "chkDays", "Select" }, { "btnSave", "Button" },
				{ "grdItems", "DataGrid" }, { "tvMenu", "TreeView" }, { "swMain", "Switch" }, { "caseA", "Case" }, { "impPart", "Import" },
				{ "inpNote", "Input" } };
		for (String[] arItem : arControl)
		{
			assertTrue(arItem[0], strHtml.contains("id=\"HE_" + arItem[0] + "\""));
			assertTrue(arItem[0], strHtml.contains("\t" + arItem[0] + " = new XForms" + arItem[1] + "("));
		}
		assertTrue(strHtml.contains("model1 = new XFormsModel(\"head\", false, \"model1\", \"xforms:model\");"));
		// Instance data is written into the script with every angle bracket and slash
		// backslash-escaped.
		assertTrue(strHtml.contains("inst1 = new XFormsInstance(\"model1\", \"inst1\", false, \"xforms:instance\", \"\", \"\", \"\\<root\\>\\<name\\>Kim\\<\\/name\\>"));
		assertTrue(strHtml.contains("bindName = new XFormsBind(\"model1\", \"bindName\""));
		assertTrue(strHtml.contains("subSave = new XFormsSubmission(\"model1\",\"/save.jsp\""));
		assertTrue(strHtml.contains("instPart = new XFormsInstance(\"modelPart\", \"instPart\", false, \"xforms:instance\", \"\", \"\", \"\\<root\\>\\<note\\>n\\<\\/note\\>\\<\\/root\\>\");"));
		// The control from the imported part names the import, impPart, as its first argument.
		assertTrue(strHtml.contains("inpNote = new XFormsInput(\"impPart\""));
		assertTrue(strHtml.contains("btnSave.addEventListener(\"DOMActivate\", \"btnSave_DOMActivate_model\", \"\", \"\");"));
		// The listener above names this generated function, which sends the submission through
		// model.
		assertTrue(strHtml.contains("function btnSave_DOMActivate_model (event)\n\t\t\t{\n\t\t\t\tmodel.send(\"subSave\");"));
		assertTrue(strHtml.contains("height:80px; border-width:1px 2px; border-style:solid;"));
		assertTrue(new File(objTarget, "part.html").exists());
	}
}
