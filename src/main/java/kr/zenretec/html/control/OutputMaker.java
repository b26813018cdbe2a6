/*
 * Renders an output control as a borderless one-row, one-cell table whose cell holds the control's
 * text, and emits a new XFormsOutput(...) statement. make sets fixed table attributes and
 * inherited CaptionMaker attributes on the table. It then fills the cell through the inherited
 * child-node copy and finally rewrites the cell text so spaces are preserved. The script step
 * reads the output's attributes with defaults and passes them positionally, so the order of
 * appends must stay aligned with the constructor arguments.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;

import org.w3c.dom.Node;

public class OutputMaker extends CaptionMaker {

	public Node make(Node xnContainer, Node xnControl) {
		String strID = XmlLib.getAttribute(xnControl, "id");

		// 먼저 table 노드를 생성한다.
		Node xnOutput = HtmlLib.createChild(xnContainer, "table");
		
		// Zero spacing and padding keep the text cell flush with the table's edges.
		HtmlLib.setAttribute(xnOutput, "cellspacing", "0");
		HtmlLib.setAttribute(xnOutput, "cellpadding", "0");

		// Empty mouse-event attributes are placed on the table before the inherited attributes are
		// applied.
		HtmlLib.setAttribute(xnOutput, "onclick", "");
		HtmlLib.setAttribute(xnOutput, "ondblclick", "");
		HtmlLib.setAttribute(xnOutput, "onmousedown", "");
		HtmlLib.setAttribute(xnOutput, "onmousemove", ""); 
		HtmlLib.setAttribute(xnOutput, "onmouseup", "");
		
		super.makeAttributes(xnOutput, xnControl);

		Node xnOutputTR = HtmlLib.createChild(xnOutput, "tr");
		Node xnOutputTD = HtmlLib.createChild(xnOutputTR, "td");
		// The cell id wraps the control id; for example "out1" gives "HE_out1_TEXT".
		HtmlLib.setAttribute(xnOutputTD, "id", "HE_" + strID + "_TEXT");
		
		// CaptionMaker's sub nodes copy the #text children into the cell.
		super.makeSubNodes(xnOutputTD, xnControl);
		
		// Fixed layout and absolute positioning are applied after the inherited attributes for
		// these two style keys.
		HtmlLib.setStyle(xnOutput, "table-layout", "fixed");
		HtmlLib.setStyle(xnOutput, "position", "absolute");		

		// The text is read only after makeSubNodes has filled the cell.
		String strTextValue = HtmlLib.getTextValue(xnOutputTD);
		// Every space becomes &nbsp;, so "a  b" becomes "a&nbsp;&nbsp;b".
		strTextValue = strTextValue.replace(" ", "&nbsp;");
		HtmlLib.setTextValue(xnOutputTD, strTextValue);
		
		return xnOutput;
	}
	
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strAutoResize = XmlLib.getAttribute(xnControl, "autoresize");
		// Empty autoresize and ellipsis both fall back to false, emitted unquoted.
		strAutoResize = StringLib.isEmpty(strAutoResize) ? "false" : strAutoResize;
		String strEllipsis = XmlLib.getAttribute(xnControl, "ellipsis");
		strEllipsis = StringLib.isEmpty(strEllipsis) ? "false" : strEllipsis;
		String strFormat = XmlLib.getAttribute(xnControl, "format");
		// As for inputs, double quotes are removed and backslashes are doubled so the format fits
		// inside a quoted script string; for example d\m becomes d\\m.
		strFormat = strFormat.replace("\"", "").replace("\\", "\\\\");
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// Outputs default navindex to -1 and roundposition to 0, and both are emitted as bare
		// numbers.
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strRoundposition = XmlLib.getAttribute(xnControl, "roundposition");
		strRoundposition = StringLib.isEmpty(strRoundposition) ? "0" : strRoundposition;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;		
		
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsOutput(");
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		// Fixed empty string in the slot between hint and accesskey.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append(strAutoResize + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		// A fixed false occupies the slot between class and ellipsis.
		sbControlScript.append("false, ");	
		sbControlScript.append(strEllipsis + ", ");
		sbControlScript.append("\"" + strFormat + "\", ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "roundmode") + "\", ");
		sbControlScript.append(strRoundposition + ", ");	
		sbControlScript.append("\"" + strStyle + "\", ");
		
		sbControlScript.append("\"xforms:output\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		// The user-defined attribute is the final quoted argument, followed only by the closing
		// ");".
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");
		
		sbControlScript.append(");");
		
		return sbControlScript.toString();
	}
}
