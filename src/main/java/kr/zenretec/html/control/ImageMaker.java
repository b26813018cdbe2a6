/*
 * Renders an image control as an HTML img element under its container, and builds the JavaScript
 * statement that creates the matching XFormsImg client object. make copies the inherited
 * attributes first, then writes alt and src, then leaves child nodes to the base class.
 * makeElementDefineScript reads the control node on its own, fills defaults for missing options
 * and emits one constructor call whose argument order the client object depends on.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

public class ImageMaker extends ElementMaker {

	@Override
	public Node make(Node xnContainer, Node xnControl) {
		Node xnImg = HtmlLib.createChild(xnContainer, "img");

		super.makeAttributes(xnImg, xnControl);
		// alt and src are written after the generic attribute copy. alt reuses the control id as
		// the image's alternative text.
		HtmlLib.setAttribute(xnImg, "alt", HtmlLib.getAttribute(xnControl, "id"));
		HtmlLib.setAttribute(xnImg, "src", HtmlLib.getAttribute(xnControl, "src"));
		makeSubNodes(xnImg, xnControl);

		return xnImg;
	}

	@Override
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strCache = XmlLib.getAttribute(xnControl, "cache");
		// Each flag below gets a default when absent: cache true; disabled, dragmode, dropmode and
		// upload false; navindex -1. Each is appended without quotes, so its value must already be
		// a valid script literal. Visibility instead defaults to visible and is quoted.
		strCache = StringLib.isEmpty(strCache) ? "true" : strCache;
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strDragMode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragMode = StringLib.isEmpty(strDragMode) ? "false" : strDragMode;
		String strDropMode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropMode = StringLib.isEmpty(strDropMode) ? "false" : strDropMode;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl,"style"));
		String strUpload = XmlLib.getAttribute(xnControl, "upload");
		strUpload = StringLib.isEmpty(strUpload) ? "false" : strUpload;
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		StringBuilder sbControlScript = new StringBuilder();
		// The order differs from XFormsIViewer: alert, help and hint texts come first, then
		// accesskey and bind. For id img1 under grp1 with no flags set, cache appears as true,
		// then false, false, false, "img1", -1, and upload later as false before "visible".
		sbControlScript.append("\n\t\t\t\t" + strID + " = new XFormsImg("); 
		sbControlScript.append("\"" + strParentId + "\", "); // parent
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", "); // STR_ALERT);
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", "); // STR_HELP);
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", "); // STR_HINT);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", "); // STR_ACCESSKEY);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", "); // STR_BIND);
		sbControlScript.append(strCache + ", "); // STR_CACHE);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", "); // STR_CLASS);
		sbControlScript.append(strDisabled + ", "); // STR_DISABLED);
		sbControlScript.append(strDragMode + ", "); //  STR_DRAGMODE);
		sbControlScript.append(strDropMode + ", "); //  STR_DROPMODE);
		sbControlScript.append("\"" + strID + "\", "); // STR_CONTROL_ID);
		sbControlScript.append(strNavindex + ", "); // STR_NAVINDEX);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", "); // STR_REF);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "src") + "\", "); // STR_SRC);
		sbControlScript.append("\"" + strStyle + "\", "); // STR_STYLE);
		sbControlScript.append("\"xforms:img\", ");
		sbControlScript.append(strUpload + ", "); // STR_UPLOAD);
		sbControlScript.append("\"" + strVisibility + "\","); // STR_VISIBILITY);
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl,"_user_define_attribute") + "\""); // STR_USER_DEFINE_ATTR
		sbControlScript.append(");");
  
		return sbControlScript.toString();
	}
}
