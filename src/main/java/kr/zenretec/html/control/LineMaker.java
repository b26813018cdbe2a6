/*
 * Renders a line control as a div that holds an inner div, gives the div default coordinates and
 * border colour when they are missing, and emits a new XFormsLine(...) statement. make copies the
 * inherited attributes first, then applies style defaults, then adds the inner div. The script
 * reads x1, x2, y1 and y2 from the source control's style and passes them as quoted strings.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

public class LineMaker extends ElementMaker{

	public Node make(Node xnContainer, Node xnControl) {
		Node xnLine = HtmlLib.createChild(xnContainer, "div");
		
		super.makeAttributes(xnLine, xnControl);
		// Runs after makeAttributes because it inspects the styles already on the new div and only
		// fills those still empty.
		makeStyles(xnLine, xnControl);
		makeSubNodes(xnLine, xnControl);

		return xnLine;
	}

	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
		
		String strId = HtmlLib.getAttribute(xnControl, "id");

		Node xnChildDiv = HtmlLib.createChild(xnControlHtml, "div");
		// The inner div's id wraps the control id; for example "line1" gives "HE_line1_ChildDiv".
		HtmlLib.setAttribute(xnChildDiv, "id", "HE_" + strId + "_ChildDiv");
	}
	
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// Lines default navindex to -1.
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		
		// These coordinates come from the source control, not from the rendered div, so the "0px"
		// defaults set by makeStyles do not reach the script.
		String strX1 = HtmlLib.getStyle(xnControl, "x1");
		String strX2 = HtmlLib.getStyle(xnControl, "x2");
		String strY1 = HtmlLib.getStyle(xnControl, "y1");
		String strY2 = HtmlLib.getStyle(xnControl, "y2");
		
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsLine(");
		sbControlScript.append("\"" + strParentId + "\", ");
		// Four empty strings and a fixed false occupy argument slots this control does not fill.
		sbControlScript.append("\"\", ");	
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");	
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		
		sbControlScript.append("\"xforms:line\", ");
		sbControlScript.append("\"" + strVisibility + "\", ");
		sbControlScript.append("\"" + strX1 + "\", ");
		sbControlScript.append("\"" + strX2 + "\", ");
		sbControlScript.append("\"" + strY1 + "\", ");
		sbControlScript.append("\"" + strY2 + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");
		
		sbControlScript.append(");");
		
		return sbControlScript.toString();
		
	}
	
	/**
	 * Each of x1, x2, y1 and y2 becomes "0px", and border-color becomes "#000000", only when
	 * getStyle returns an empty string; styles that are already set are kept.
	 */
	protected void makeStyles(Node xnLine, Node xnControl) {
		if (HtmlLib.getStyle(xnLine, "x1").equals(""))
			HtmlLib.setStyle(xnLine, "x1", "0px");
		if (HtmlLib.getStyle(xnLine, "x2").equals(""))
			HtmlLib.setStyle(xnLine, "x2", "0px");
		if (HtmlLib.getStyle(xnLine, "y1").equals(""))
			HtmlLib.setStyle(xnLine, "y1", "0px");
		if (HtmlLib.getStyle(xnLine, "y2").equals(""))
			HtmlLib.setStyle(xnLine, "y2", "0px");
		if (HtmlLib.getStyle(xnLine, "border-color").equals(""))
			HtmlLib.setStyle(xnLine, "border-color", "#000000");
	}
}
