/*
 * Turns an iviewer control node into an HTML iframe under its container, and builds the JavaScript
 * statement that creates the matching XFormsIViewer object on the client. make builds the markup
 * and leaves child nodes to the base class. makeElementDefineScript works on its own, reading the
 * same control node's attributes.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

public class IViewerMaker extends ElementMaker {

	@Override
	public Node make(Node xnContainer, Node xnControl) {

		Node xnIViewer = HtmlLib.createChild(xnContainer, "iframe");

		// frameborder is set before the inherited attribute copy runs, so it is already on the
		// iframe when makeAttributes handles the control.
		HtmlLib.setAttribute(xnIViewer, "frameborder", "0");
		super.makeAttributes(xnIViewer, xnControl);
		makeSubNodes(xnIViewer, xnControl);

		return xnIViewer;
	}

	@Override
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		// A missing disabled value becomes false. It is appended without quotes below, so the
		// client sees a script boolean, not a string.
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl,"style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		StringBuilder sbControlScript = new StringBuilder();
		// Arguments are positional and must keep this order for XFormsIViewer, and most slots are
		// fixed empty strings. With id iv1, parent grp1 and no options, the call reads iv1 = new
		// XFormsIViewer("grp1", "", ..., false, "iv1", -1, "", followed by src, style,
		// "xforms:iviewer" and "visible".
		sbControlScript.append("\n\t\t\t\t" + strID + " = new XFormsIViewer("); 
		sbControlScript.append("\"" + strParentId + "\", "); // parent
		sbControlScript.append("\"\", ");	// STR_ACCESSKEY,
		sbControlScript.append("\"\", ");	// STR_ALERT,
		sbControlScript.append("\"\", ");	// STR_BIND,
		sbControlScript.append("\"\", ");	// STR_CLASS,
		sbControlScript.append("\"\", ");	// STR_DRAGMODE,
		sbControlScript.append("\"\", ");	// STR_DROPMODE,
		sbControlScript.append(strDisabled + ", ");	// STR_DISABLED);
		sbControlScript.append("\"" + strID+ "\", ");	// STR_CONTROL_ID);
		sbControlScript.append("-1, "); // STR_NAVINDEX);
		sbControlScript.append("\"\", "); // STR_REF);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl,"src") + "\", ");	// STR_SRC);
		sbControlScript.append("\"" + strStyle + "\", "); // STR_STYLE);
		sbControlScript.append("\"xforms:iviewer\", ");
		sbControlScript.append("\"" + strVisibility + "\","); // STR_VISIBILITY);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl,"_user_define_attribute") + "\""); // STR_USER_DEFINE_ATTR
		sbControlScript.append(");");
  
		return sbControlScript.toString();
	}
}
