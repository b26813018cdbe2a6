/*
 * Builds the HTML head element of a generated page from a source head node, and produces the
 * script text that declares and constructs the matching client-side head object. make writes fixed
 * meta tags, an inline script of page globals and the library includes, then hands each source
 * child to a maker chosen by node name. The script methods walk the same children and join each
 * maker's output in document order. getMaker caches makers per child name in an instance map, so
 * repeated calls on one HeadMaker reuse the same maker objects. The import variants handle a head
 * merged into an existing page: script content goes to that page's head and the rest into a given
 * container.
 */
package kr.zenretec.html;

import java.io.File;
import java.util.HashMap;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.css.CSSMaker;
import kr.zenretec.html.global.ModelMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HeadMaker extends ElementMaker {
	/**
	 * Cache of makers keyed by child node name, filled lazily by getMaker and kept per HeadMaker
	 * instance.
	 */
	HashMap<String, ElementMakerInterface> m_hmMakerPool = new HashMap<String, ElementMakerInterface>();

	@Override
	public String makeElementDeclareScript(Node xnControl) {
		// The base declaration comes first, then each child's declaration in document order;
		// children whose name has no maker add nothing.
		String strControlDefineScript = super.makeElementDeclareScript(xnControl);
		NodeList alChild = xnControl.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null) {
				strControlDefineScript += objMaker.makeElementDeclareScript(xnChild);
			}
		}
		return strControlDefineScript;
	}

	/**
	 * Returns the new head under xnHTML. Output order is fixed: viewport meta, compatibility meta,
	 * the globals script, what the base attribute and subnode steps add, the library includes,
	 * then each child's own output. Classic scripts run in document order, so the globals script
	 * runs before any library include.
	 */
	@Override
	public Node make(Node xnHTML, Node xnNode) {
		// <head>
		Node xnHead = HtmlLib.createChild(xnHTML, "head");
		// <meta name="viewport" content="initial-scale=1.0">
		Node xnViewPortMeta = HtmlLib.createChild(xnHead, "meta");
		HtmlLib.setAttribute(xnViewPortMeta, "name", "viewport");
		HtmlLib.setAttribute(xnViewPortMeta, "content", "initial-scale=1.0");
		// Whitespace text nodes like this one only indent the generated markup, one after each
		// head child.
		HtmlLib.createTextChild(xnHead, "\n\t\t");

		// HtmlMaker.s_bUseChromeFrame chooses between two setups: when true, a chrome=1 meta plus
		// the external loader script with a newline between them; otherwise a single IE=edge meta.
		if (HtmlMaker.s_bUseChromeFrame) {
			// <meta http-equiv="X-UA-Compatible" content="chrome=1"/>
			Node xnChromeFrame = HtmlLib.createChild(xnHead, "meta");
			HtmlLib.setAttribute(xnChromeFrame, "http-equiv", "X-UA-Compatible");
			HtmlLib.setAttribute(xnChromeFrame, "content", "chrome=1");
			HtmlLib.createTextChild(xnHead, "\n\t\t");

			// <script type='text/javascript'
			// src='http://ajax.googleapis.com/ajax/libs/chrome-frame/1/CFInstall.min.js'></script>
			Node xnChromeFrameScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnChromeFrameScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnChromeFrameScript, "src", "http://ajax.googleapis.com/ajax/libs/chrome-frame/1/CFInstall.min.js");
		} else {
			// <meta http-equiv="X-UA-Compatible" content="IE=edge"/>
			Node xnIEMeta = HtmlLib.createChild(xnHead, "meta");
			HtmlLib.setAttribute(xnIEMeta, "http-equiv", "X-UA-Compatible");
			HtmlLib.setAttribute(xnIEMeta, "content", "IE=edge");
		}
		HtmlLib.createTextChild(xnHead, "\n\t\t");

		// <script type="text/javascript">
		Node xnScript = HtmlLib.createChild(xnHead, "script");
		HtmlLib.setAttribute(xnScript, "type", "text/javascript");
		// __LANGUAGE is quoted, but the two system properties are written as raw script text, so
		// their values must be valid script expressions. With s_strLanguage "ko", UseChromeFrame
		// "true" and UseBinding unset, the text begins __LANGUAGE = "ko";__chromeFrame =
		// true;__useBinding=null; and goes on with the fixed assignments.
		XmlLib.setTextValue(xnScript, "__LANGUAGE = \"" + HtmlMaker.s_strLanguage + "\";" + "__chromeFrame = " + System.getProperty("UseChromeFrame") + ";" + "__useBinding="
				+ System.getProperty("UseBinding") + ";" + "__SoonsuViewer=true;" + " htmlwindow=null; htmldocument=null;");
		// The base versions are called directly, so the script-filtering override of makeSubNodes
		// below does not apply here; script children reach the base step unchanged.
		super.makeAttributes(xnHead, xnNode);
		super.makeSubNodes(xnHead, xnNode);

		// Includes land after the globals script and the base subnodes but before anything the
		// child makers append to the head.
		importJavascript(xnHead);

		// A second pass over the same children: each child whose name has a maker is built into
		// the new head, for example an xhtml:style child through CSSMaker and a model child
		// through ModelMaker.
		NodeList xlChild = xnNode.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++) {
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null) {
				objMaker.make(xnHead, xnChild);
			}
		}
		return xnHead;
	}

	@Override
	public String makeElementDefineScript(Node xnElement, String strParentId) {
		String strId = HtmlLib.getAttribute(xnElement, "id");
		// With id head1 and parent id html1, the statement reads head1 = new XHtmlHead("html1",
		// "head1", "xhtml:head"); on a new indented line.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strId + " = new XHtmlHead(");
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + strId + "\", ");
		sbControlScript.append("\"xhtml:head\"");

		sbControlScript.append(");");

		// Each child's define script gets the head's id, not strParentId, as its parent.
		NodeList alChild = xnElement.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			// Model children are left out here; makeElementDefineScriptForImport produces a
			// model's define script separately.
			if("model".equals(strNodeName)) {
				continue;
			}else {
				ElementMakerInterface objMaker = getMaker(strNodeName);
				if (objMaker != null) {
					sbControlScript.append(objMaker.makeElementDefineScript(xnChild, strId));
				}
			}
		}

		return sbControlScript.toString();
	}

	@Override
	public String makeElementDeclareScriptForImport(Node xnElement) {
		// Same child walk as makeElementDeclareScript but without the base class's declaration, so
		// only children's declarations are returned; with no matching children the result is an
		// empty string.
		String strControlDefineScript = "";
		NodeList alChild = xnElement.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null) {
				strControlDefineScript += objMaker.makeElementDeclareScript(xnChild);
			}
		}
		return strControlDefineScript;
	}

	/**
	 * Merges an imported head into an existing page. Non-script content is made under xnContainer,
	 * while subnodes including scripts go to the page's head, found from xnContainer's
	 * grandparent. xnContainer must therefore sit two levels below the node whose children include
	 * a head.
	 */
	public void makeForImport(Node xnContainer, Node xnElement) {
		// Goes through the override, so only non-script content reaches the container in this
		// step.
		makeSubNodes(xnContainer, xnElement);
		NodeList xlNodeList = xnElement.getChildNodes();
		// Ensures the head receives xnElement's subnodes once, however many script children there
		// are.
		boolean bScriptHead = false;

		for (int i = 0; i < xlNodeList.getLength(); i++) {
			Node xnNode = xlNodeList.item(i);
			String strNodeName = xnNode.getNodeName();

			if("script".equals(strNodeName)){
				if (!bScriptHead) {
					// Climbs two parents from the container and scans that node's children for the
					// first one named head.
					Node xnHTMLNode = xnContainer.getParentNode().getParentNode();
					NodeList xlChildNode = xnHTMLNode.getChildNodes();
					Node xnHeadNode = null;
					for (int j = 0; j < xlChildNode.getLength(); j++) {
						xnHeadNode = xlChildNode.item(j);
						String strChildNode = xnHeadNode.getNodeName();
						if("head".equals(strChildNode))
							break;
					}
					// The whole xnElement is passed, not just this script child, and the base
					// version keeps script children, so this single call covers every script
					// child.
					super.makeSubNodes(xnHeadNode, xnElement);
					bScriptHead = true;
				}
			}else{
				// Text nodes and the title are not rebuilt on import; any other child with a
				// maker, such as a model or a style, is made into the container.
				if ("#text".equals(strNodeName) || "xhtml:title".equals(strNodeName)) {
					continue;
				}
				ElementMakerInterface objMaker = getMaker(strNodeName);
				if (objMaker != null) {
					objMaker.make(xnContainer, xnNode);
				}
			}
		}
	}

	/**
	 * Hands the base a filtered copy of xnElement so script children are left out of what the base
	 * step makes; callers that use super.makeSubNodes instead skip this filter.
	 */
	@Override
	protected void makeSubNodes(Node xnContainer, Node xnElement) {
		// cloneNode(false) copies the element and its attributes with no children. Only the
		// copies of the children appended below end up in the clone, so xnElement keeps its own.
		Node xnCloneElement = xnElement.cloneNode(false);
		NodeList xlChild = xnElement.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++) {
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			if (!"script".equals(strNodeName)) {
				xnCloneElement.appendChild(xnChild.cloneNode(true));
			}
		}
		// For a head with children title, script and style, the clone holds copies of title and
		// style only.
		super.makeSubNodes(xnContainer, xnCloneElement);
	}

	/**
	 * getMaker("model") always yields a ModelMaker, new or cached. xnModel is
	 * passed as given, with no check of its node name.
	 */
	public String makeElementDefineScriptForImport(Node xnModel, String strParentId) {
		StringBuilder sbControlScript = new StringBuilder();
		ElementMakerInterface objMaker = getMaker("model");
		// The model's define script receives strParentId as its parent, and the builder adds
		// nothing around it, so the result is that script alone.
		sbControlScript.append(objMaker.makeElementDefineScript(xnModel, strParentId));
		return sbControlScript.toString();
	}

	/**
	 * Maps a child node name to its maker: #text to TextNodeMaker, xhtml:title to TitleMaker,
	 * model to ModelMaker, xhtml:style to CSSMaker; any other name gives null, and callers skip
	 * that child. The first call for a name creates the maker and later calls return the cached
	 * instance.
	 */
	private ElementMakerInterface getMaker(String strNodeName) {
		ElementMakerInterface objMaker = m_hmMakerPool.get(strNodeName);
		if (objMaker == null) {
			if ("#text".equals(strNodeName)) {
				objMaker = new TextNodeMaker();
			}
			// This chain is separate from the #text test, but none of its names equals #text, so a
			// text node keeps the TextNodeMaker set above.
			if ("xhtml:title".equals(strNodeName)) {
				objMaker = new TitleMaker();
			} else if ("model".equals(strNodeName)) {
				objMaker = new ModelMaker();
			} else if ("xhtml:style".equals(strNodeName)) {
				objMaker = new CSSMaker();
			}
			// Stored even when null; a null entry reads back as null, so such names go through
			// these checks again on every lookup.
			m_hmMakerPool.put(strNodeName, objMaker);
		}
		return objMaker;
	}

	/**
	 * Each src is HtmlMaker.s_strAppName followed by a path under kr/zenretec/js; with
	 * s_strAppName "/app", the combined script is requested from /app/kr/zenretec/js/Soonsu.js.
	 * The existence check reads the local file system through SoonsuAppPath, apart from the URL
	 * the browser uses.
	 */
	private static void importJavascript(Node xnHead) {
		// The property is joined to the path with no separator, so it must end with one. If the
		// property is unset, the path becomes "nullkr/zenretec/js/Soonsu.js".
		String strAppPath = System.getProperty("SoonsuAppPath") + "kr/zenretec/js/Soonsu.js";
		File objJsFile = new File(strAppPath);

		// Use the single combined script when enabled and present, otherwise load each script
		if ("true".equals(System.getProperty("UseJSMin")) && objJsFile.exists()) {
			// Each include is preceded by a newline-and-tab text node and one more follows the
			// last, matching the indentation used in make.
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			Node xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			// jQuery comes before Soonsu.js, the same relative order it has among the per-file
			// includes below.
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/jquery-1.7.min.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Soonsu.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
		} else {
			// Includes run in the order listed: base libraries first, then jQuery, XFormsElement,
			// the global scripts and the control scripts; a new file added to this list loads at
			// the position where it is inserted.
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			Node xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/Browser.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/Language.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/Define.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/XmlLib.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/HtmlLib.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/HttpClient.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/Graphics.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/Format.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/XpathProcessor.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/ActionEvent.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			// jQuery sits after the base libraries and before XFormsElement in this list.
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/Library/jquery-1.7.min.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/XFormsElement.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsStyleSheet.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsWindow.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsDocument.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsModel.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsInstance.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsSubmission.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XFormsBind.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			// The control scripts start here with XFormsControl and XFormsBindableControl, ahead
			// of each specific control.
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsControl.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsBindableControl.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsCaption.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsGroup.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsCell.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			// XHtml.js from the global folder is placed among the control scripts, after
			// XFormsCell and before XFormsCalendar.
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/global/XHtml.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsCalendar.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsButton.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsTextArea.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsInput.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsSecret.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsOutput.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsSelect.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsSelect1.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsLine.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsObject.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsSelectItem.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsImg.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsBool.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsBrowser.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsDataGrid.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsSwitch.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsCase.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsGridCell.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsGridCol.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsIViewer.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsTreeView.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsTreeViewItem.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsTable.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsFile.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsShape.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			// XFormsImport and XFormsContextMenu close the list, so a control script appended
			// after them loads last.
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsImport.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");
			xnScript = HtmlLib.createChild(xnHead, "script");
			HtmlLib.setAttribute(xnScript, "type", "text/javascript");
			HtmlLib.setAttribute(xnScript, "src", HtmlMaker.s_strAppName + "/kr/zenretec/js/control/XFormsContextMenu.js");
			HtmlLib.createTextChild(xnHead, "\n\t\t");

		}
	}

}
