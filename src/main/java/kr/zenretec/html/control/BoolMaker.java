/*
 * Turns a bool control into a div showing an unchecked checkbox image, and emits a script line
 * that creates its XFormsBool object.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;
import kr.zenretec.html.HtmlMaker;

import org.w3c.dom.Node;

public class BoolMaker extends ElementMaker {
	@Override
	public Node make(Node xnContainer, Node xnControl)
	{
		// Attributes are copied from the control before the background styles and the empty
		// handler attributes are set, and child nodes are built inside the div last.
		Node xnBool = HtmlLib.createChild(xnContainer, "div");
		super.makeAttributes(xnBool, xnControl);
		
		HtmlLib.setStyle(xnBool, "background-repeat", "no-repeat");
		HtmlLib.setStyle(xnBool, "background-position", "center");
		// Example: app name /app gives url(/app/kr/zenretec/image/checkbox/uncheck.gif).
		HtmlLib.setStyle(xnBool, "background-image", "url(" + HtmlMaker.s_strAppName + "/kr/zenretec/image/checkbox/uncheck.gif" + ")");
		HtmlLib.setAttribute(xnBool, "onclick", "");
		HtmlLib.setAttribute(xnBool, "ondblclick", "");
		HtmlLib.setAttribute(xnBool, "onmousedown", "");
		HtmlLib.setAttribute(xnBool, "onmousemove", "");
		HtmlLib.setAttribute(xnBool, "onmouseup", "");
		super.makeSubNodes(xnBool, xnControl);
		return xnBool;
	}
	/**
	 * Arguments are positional and must follow the XFormsBool constructor order. String values go
	 * between double quotes unchanged, so they must not contain a double quote; only the style has
	 * its backslashes, double quotes and line breaks escaped.
	 */
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strCheckvalue = XmlLib.getAttribute(xnControl, "checkvalue");
		// Empty or missing attributes fall back to defaults: checkvalue "true,false", disabled
		// false, visibility visible, and a large fixed navindex.
		strCheckvalue = StringLib.isEmpty(strCheckvalue) ? "true,false" : strCheckvalue;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// Navindex and disabled are written without quotes, so their values must be valid
		// JavaScript literals.
		strNavindex = StringLib.isEmpty(strNavindex) ? "9007199254740992" : strNavindex;
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		
		// strID is both the variable assigned and the id argument; with id chk1 and parent html
		// the line starts chk1 = new XFormsBool("html", followed by the rest.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsBool(");
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		// This position is always an empty string.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + strCheckvalue + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:bool\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"" );
		sbControlScript.append(");");
		
		return sbControlScript.toString();
	}
}
