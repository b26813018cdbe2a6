/*
 * Builds a password control from a control node. make reuses the inherited input markup and
 * switches its type to password. makeElementDefineScript emits one JavaScript statement that
 * constructs an XFormsSecret object for the same control. That statement reads the node's
 * attributes, substitutes defaults where they are empty, and writes them as one positional
 * argument list, so reordering any append shifts every later value into a different argument.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;

import org.w3c.dom.Node;

public class SecretMaker extends InputMaker
{
	/**
	 * 패스워드를 위한 Tag 생성
	 */
	@Override
	public Node make(Node xnContainer, Node xnControl)
	{
		// The type is set only after the parent has built the element, so this call decides the
		// final type of the returned node.
		Node xnSecret = super.make(xnContainer, xnControl);
		HtmlLib.setAttribute(xnSecret, "type", "password");
		return xnSecret;
	}

	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		// An empty attribute falls back to a literal default; for example, a missing disabled
		// becomes false. These values are appended without quotes, so they reach the script as
		// boolean or numeric literals.
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strDragMode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragMode = StringLib.isEmpty(strDragMode) ? "false" : strDragMode;
		String strDropMode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropMode = StringLib.isEmpty(strDropMode) ? "false" : strDropMode;
		String strMaxLength = XmlLib.getAttribute(xnControl, "maxlength");
		strMaxLength = StringLib.isEmpty(strMaxLength) ? "-1" : strMaxLength;
		String strEditable = XmlLib.getAttribute(xnControl, "editable");
		strEditable = StringLib.isEmpty(strEditable) ? "true" : strEditable;
		String strEditMenu = XmlLib.getAttribute(xnControl, "editmenu");
		strEditMenu = StringLib.isEmpty(strEditMenu) ? "true" : strEditMenu;
		String strSecretEndPosition = XmlLib.getAttribute(xnControl, "secretendposition");
		strSecretEndPosition = StringLib.isEmpty(strSecretEndPosition) ? "0" : strSecretEndPosition;
		String strSecretMark = XmlLib.getAttribute(xnControl, "secretmark");
		strSecretMark = StringLib.isEmpty(strSecretMark) ? "*" : strSecretMark;
		String strSecretStartPosition = XmlLib.getAttribute(xnControl, "secretstartposition");
		strSecretStartPosition = StringLib.isEmpty(strSecretStartPosition) ? "0" : strSecretStartPosition;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// A missing navindex becomes this large integer, written unquoted as a numeric literal.
		strNavindex = StringLib.isEmpty(strNavindex) ? "9007199254740992" : strNavindex;
		// Style is passed through scriptStringEscape before it is placed inside double quotes in
		// the script.
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		StringBuilder sbControlScript = new StringBuilder();

		// The statement assigns the new object to a script variable named by the control id, and
		// the same id is passed again as a quoted argument further on.
		sbControlScript.append("\n\t\t\t\t" + strID + " = new XFormsSecret(");

		sbControlScript.append("\"" + strParentId + "\", ");

		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");

		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");

		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");

		// Fixed literals like this one fill argument positions that this control does not take
		// from attributes.
		sbControlScript.append("false, ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");

		sbControlScript.append(strDisabled + ", ");

		sbControlScript.append(strDragMode + ", ");

		sbControlScript.append(strDropMode + ", ");

		sbControlScript.append(strEditable + ", ");

		sbControlScript.append(strEditMenu + ", ");

		sbControlScript.append("\"\", ");

		sbControlScript.append("\"" + strID + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "imemode") + "\", ");

		sbControlScript.append("\"secret\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("-1, ");

		sbControlScript.append(strMaxLength + ", ");

		sbControlScript.append(strNavindex + ", ");

		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");

		sbControlScript.append("false, ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "roundmode") + "\", ");

		sbControlScript.append("\"\", ");
		sbControlScript.append("\"none\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("-1, ");

		// The secret positions default to 0 and go in unquoted, while the mark defaults to "*" and
		// is quoted.
		sbControlScript.append(strSecretEndPosition + ", ");

		sbControlScript.append("\"" + strSecretMark + "\", ");

		sbControlScript.append(strSecretStartPosition + ", ");

		sbControlScript.append("\"" + strStyle + "\", ");

		sbControlScript.append("\"xforms:input\", ");
		sbControlScript.append("false, ");

		// Visibility defaults to "visible" when the attribute is empty.
		sbControlScript.append("\"" + strVisibility + "\",");

		// This last argument has no trailing comma, so the closing parenthesis that follows ends
		// the argument list cleanly.
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");

		return sbControlScript.toString();
	}
}
