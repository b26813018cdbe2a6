/*
 * Turns an input control node into an HTML input element and builds a one-line script that
 * constructs its client-side object. make creates the input under the container, then runs the
 * attribute copy and child-node work it inherits from TextareaMaker. makeElementDefineScript reads
 * the control's attributes, fills in defaults, and writes them as positional arguments to new
 * XFormsInput(...). The result is assigned to a variable named after the control id. Because the
 * arguments are positional, inserting, dropping or reordering any append shifts every argument
 * after it.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;

import org.w3c.dom.Node;

public class InputMaker extends TextareaMaker {

	/**
	 * Attributes are copied onto the new input before children are added, and the input node is
	 * returned so the caller can keep building under it.
	 */
	public Node make(Node xnContainer, Node xnControl) {
		// 먼저 input 노드를 생성한다.
		Node xnInput = HtmlLib.createChild(xnContainer, "input");
		
		super.makeAttributes(xnInput, xnControl);
		makeSubNodes(xnInput, xnControl);

		return xnInput;
	}

	/**
	 * Only delegates to TextareaMaker, so an input gets exactly the child nodes its parent maker
	 * produces.
	 */
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}
	
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strAutoNext = XmlLib.getAttribute(xnControl, "autonext");
		// Boolean-like attributes such as this one are later appended without quotes, so the text
		// is emitted as a bare script literal; an empty value becomes true here.
		strAutoNext = StringLib.isEmpty(strAutoNext) ? "true" : strAutoNext;
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strDragMode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragMode = StringLib.isEmpty(strDragMode) ? "false" : strDragMode;
		String strDropMode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropMode = StringLib.isEmpty(strDropMode) ? "false" : strDropMode;
		String strIsEmptyFormatted = XmlLib.getAttribute(xnControl, "isemptyformatted");
		strIsEmptyFormatted = StringLib.isEmpty(strIsEmptyFormatted) ? "false" : strIsEmptyFormatted;
		String strMask = XmlLib.getAttribute(xnControl, "mask");
		// Mask is emitted inside quotes, with "exclude" as the default.
		strMask = StringLib.isEmpty(strMask) ? "exclude" : strMask;
		String strMaxByte = XmlLib.getAttribute(xnControl, "maxbyte");
		// Any value that is empty or contains '#' or ',' falls back to -1, which is emitted
		// unquoted as a number; for example "20" stays 20, while "1,000" and "#len" both become
		// -1.
		strMaxByte = StringLib.isEmpty(strMaxByte) || -1 != strMaxByte.indexOf("#") || -1 != strMaxByte.indexOf(",") ? "-1" : strMaxByte;
		String strMaxLength = XmlLib.getAttribute(xnControl, "maxlength");
		strMaxLength = StringLib.isEmpty(strMaxLength) || -1 != strMaxLength.indexOf("#") || -1 != strMaxLength.indexOf(",") ? "-1" : strMaxLength;
		String strPasteMode = XmlLib.getAttribute(xnControl, "pastemode");
		strPasteMode = StringLib.isEmpty(strPasteMode) ? "default" : strPasteMode;
		String strEditable = XmlLib.getAttribute(xnControl, "editable");
		strEditable = StringLib.isEmpty(strEditable) ? "true" : strEditable;
		String strEditMenu = XmlLib.getAttribute(xnControl, "editmenu");
		strEditMenu = StringLib.isEmpty(strEditMenu) ? "true" : strEditMenu;
		String strFormat = XmlLib.getAttribute(xnControl, "format");
		// Double quotes are removed and each backslash is doubled so the format survives inside a
		// double-quoted script string; for example a"b\c becomes a\\c after the quote is dropped,
		// written as ab\\c.
		strFormat = strFormat.replace("\"", "").replace("\\", "\\\\");
		String strEllipsis = XmlLib.getAttribute(xnControl, "ellipsis");
		strEllipsis = StringLib.isEmpty(strEllipsis) ? "false" : strEllipsis;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// navindex defaults to -2 for inputs and is emitted unquoted.
		strNavindex = StringLib.isEmpty(strNavindex) ? "-2" : strNavindex;
		String strShowMask = XmlLib.getAttribute(xnControl, "showmask");
		strShowMask = StringLib.isEmpty(strShowMask) ? "false" : strShowMask;
		// Style is passed through scriptStringEscape before it is wrapped in quotes.
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strRequired = XmlLib.getAttribute(xnControl, "required");
		strRequired = StringLib.isEmpty(strRequired) ? "false" : strRequired;
		String strRoundposition = XmlLib.getAttribute(xnControl, "roundposition");
		strRoundposition = StringLib.isEmpty(strRoundposition) ? "0" : strRoundposition;
		String strValidateformat = XmlLib.getAttribute(xnControl, "validateformat");
		strValidateformat = StringLib.isEmpty(strValidateformat) ? "false" : strValidateformat;
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		
		// The leading newline and four tabs indent the statement inside the generated script
		// block; the id names both the assigned variable and, further on, the id argument.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsInput(");
		sbControlScript.append("\"" + strParentId + "\", ");
		// Alert, help and hint texts come from the inherited getAlertHelpHintText, each quoted as
		// one argument.
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append(strAutoNext + ", ");		
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strDragMode + ", ");
		sbControlScript.append(strDropMode + ", ");
		sbControlScript.append(strEditable + ", ");
		sbControlScript.append(strEditMenu + ", ");
		sbControlScript.append("\"" + strFormat + "\", ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "imemode") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "inputtype") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "invalidcharacters") + "\", ");
		sbControlScript.append(strIsEmptyFormatted + ", ");
		sbControlScript.append("\"" + strMask + "\", ");
		sbControlScript.append(strMaxByte + ", ");
		sbControlScript.append(strMaxLength + ", ");
		sbControlScript.append(strNavindex + ", ");
		// Fixed empty string in the argument slot between navindex and pastemode.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + strPasteMode + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append(strRequired + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "roundmode") + "\", ");
		sbControlScript.append(strRoundposition + ", ");
		// The fixed "none" and the empty string that follows hold their positions between
		// roundposition and showmask.
		sbControlScript.append("\"none\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append(strShowMask + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "showtoday") + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		// The element tag name is passed as a literal so the client object knows its control type.
		sbControlScript.append("\"xforms:input\", ");
		sbControlScript.append(strValidateformat + ", ");
		sbControlScript.append("\"" + strVisibility + "\", ");	
		// The last argument has no trailing comma so the call closes cleanly with ");".
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");
		
		sbControlScript.append(");");
		
		return sbControlScript.toString();

	}
	
}
