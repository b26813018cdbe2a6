/*
 * Turns an XForms textarea node into an HTML textarea element and a client JavaScript statement
 * that calls new XFormsTextArea with 26 positional arguments. make creates the element, copies
 * attributes through the inherited handling, builds sub nodes, then sets rows and cols.
 * makeElementDefineScript reads the node's attributes, puts defaults in place of empty ones, and
 * writes them in the order the client constructor expects. The declaration script comes from the
 * inherited implementation.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;

import org.w3c.dom.Node;

public class TextareaMaker extends GroupMaker {

    @Override
    public Node make(Node xnContainer, Node xnControl) {
        Node xnTextarea = HtmlLib.createChild(xnContainer, "textarea");
        super.makeAttributes(xnTextarea, xnControl);
        makeSubNodes(xnTextarea, xnControl);

        // rows and cols are set to 1 after attribute copying and sub-node building, whatever the
        // XForms node holds.
        HtmlLib.setAttribute(xnTextarea, "rows", "1");
        HtmlLib.setAttribute(xnTextarea, "cols", "1");

        return xnTextarea;
    }

    @Override
    protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
        super.makeSubNodes(xnControlHtml, xnControl);
    }

    @Override
    public String makeElementDefineScript(Node xnControl, String strParentId) {

        String strID = XmlLib.getAttribute(xnControl, "id");
        String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
        // Empty flags get defaults here, "false" for disabled, dragmode and dropmode and "true"
        // for editable and editmenu. All of these are appended unquoted, so the raw attribute text
        // becomes a script literal.
        strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
        String strDragMode = XmlLib.getAttribute(xnControl, "dragmode");
        strDragMode = StringLib.isEmpty(strDragMode) ? "false" : strDragMode;
        String strDropMode = XmlLib.getAttribute(xnControl, "dropmode");
        strDropMode = StringLib.isEmpty(strDropMode) ? "false" : strDropMode;
        String strMaxByte = XmlLib.getAttribute(xnControl, "maxbyte");
        // An empty maxbyte or maxlength becomes "-1", which is also appended unquoted as a number.
        strMaxByte = StringLib.isEmpty(strMaxByte) ? "-1" : strMaxByte;
        String strMaxLength = XmlLib.getAttribute(xnControl, "maxlength");
        strMaxLength = StringLib.isEmpty(strMaxLength) ? "-1" : strMaxLength;
        String strPasteMode = XmlLib.getAttribute(xnControl, "pastemode");
        strPasteMode = StringLib.isEmpty(strPasteMode) ? "default" : strPasteMode;
        String strEditable = XmlLib.getAttribute(xnControl, "editable");
        strEditable = StringLib.isEmpty(strEditable) ? "true" : strEditable;
        String strEditMenu = XmlLib.getAttribute(xnControl, "editmenu");
        strEditMenu = StringLib.isEmpty(strEditMenu) ? "true" : strEditMenu;
        String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
        // An empty navindex becomes 9007199254740992, passed as an unquoted number.
        strNavindex = StringLib.isEmpty(strNavindex) ? "9007199254740992" : strNavindex;

        String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
        String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
        strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

        StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsTextArea(");
        sbControlScript.append("\"" + strParentId + "\", ");
        // Alert, help and hint texts come from the inherited getAlertHelpHintText and are quoted
        // but not escaped here.
        sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
        sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
        sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
        // From here on the order must match the constructor: disabled, dragmode, dropmode,
        // editable, editmenu, then the quoted id.
        sbControlScript.append(strDisabled + ", ");
        sbControlScript.append(strDragMode + ", ");
        sbControlScript.append(strDropMode + ", ");
        sbControlScript.append(strEditable + ", ");
        sbControlScript.append(strEditMenu + ", ");
        sbControlScript.append("\"" + strID + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "imemode") + "\", ");
        sbControlScript.append(strMaxByte + ", ");
        sbControlScript.append(strMaxLength + ", ");
        sbControlScript.append(strNavindex + ", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "overflow") + "\", ");
        sbControlScript.append("\"" + strPasteMode + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "scroll") + "\", ");
        // This slot, between scroll and style, always gets an empty string literal.
        sbControlScript.append("\"\", ");
        sbControlScript.append("\"" + strStyle + "\", ");
        // The fixed type name tells the client object which control it represents. It is followed
        // by visibility, which defaults to "visible", and the user-defined attribute string.
        sbControlScript.append("\"xforms:textarea\", ");
        sbControlScript.append("\"" + strVisibility + "\",");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");
        sbControlScript.append(");");

        return sbControlScript.toString();
    }
}
