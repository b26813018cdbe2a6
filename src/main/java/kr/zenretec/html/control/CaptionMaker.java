/*
 * Renders a caption control as a one-cell HTML table that holds its text, and builds the script
 * statement that creates its client-side object. make builds the table, applies the inherited
 * attributes, then fills the cell with the control's text children through makeSubNodes.
 * makeElementDefineScript scans the same children on its own to find the caption text to pass to
 * the script constructor.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;
import kr.zenretec.html.TextNodeMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CaptionMaker extends ElementMaker {
	public CaptionMaker() {
	}
	
	public Node make(Node xnParent, Node xnControl) {
		String strId = XmlLib.getAttribute(xnControl, "id");
		Node xnCaption = HtmlLib.createChild(xnParent, "table");
		HtmlLib.setAttribute(xnCaption, "cellspacing", "0");
		HtmlLib.setAttribute(xnCaption, "cellpadding", "0");
		HtmlLib.setAttribute(xnCaption, "onclick", "");
		HtmlLib.setAttribute(xnCaption, "ondblclick", "");
		HtmlLib.setAttribute(xnCaption, "onmousedown", "");
		HtmlLib.setAttribute(xnCaption, "onmousemove", "");
		HtmlLib.setAttribute(xnCaption, "onmouseup", "");
		
		super.makeAttributes(xnCaption, xnControl);
		
		Node xnCaptionTR = HtmlLib.createChild(xnCaption,"tr");
		Node xnCaptionTD = HtmlLib.createChild(xnCaptionTR,"td");
		// The text cell's id is "HE_" plus the control id plus "_TEXT", e.g. "HE_cap1_TEXT".
		HtmlLib.setAttribute(xnCaptionTD, "id", "HE_"+strId+"_TEXT");
		
		makeSubNodes(xnCaptionTD, xnControl);
		// Fixed table layout and absolute position are applied last, after makeAttributes and
		// after the text is built.
		HtmlLib.setStyle(xnCaption, "table-layout", "fixed");
		HtmlLib.setStyle(xnCaption, "position", "absolute");
		return xnCaption;
	}
	
	/**
	 * Receives the cell, not the table, so both the inherited sub-nodes and the text land inside
	 * the td.
	 */
	protected void makeSubNodes(Node xnCaptionTD, Node xnControl){
		super.makeSubNodes(xnCaptionTD, xnControl);
		
		NodeList xlChild = xnControl.getChildNodes();
		for(int i =0; i<xlChild.getLength(); i++){
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			// Only children named "#text" are rendered by this loop, each through a new
			// TextNodeMaker. CDATA sections and elements are skipped here.
			if("#text".equals(strNodeName)){
				new TextNodeMaker().make(xnCaptionTD, xnChild);
			} 
		}
	}
	
	public String makeElementDefineScript(Node xnControl, String strParentNodeId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		
		// The first text node with non-blank content wins, unless a CDATA section comes first, in
		// which case its markers are stripped and it is used. Whitespace-only text nodes are kept
		// but overwritten by later ones. So with children "\n  " then CDATA "a<b" the result is
		// "a<b", and with only blank text the last blank node remains.
		String strText = "";
		NodeList xlChild = xnControl.getChildNodes();
		for(int i =0; i<xlChild.getLength(); i++){
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			if("#text".equals(strNodeName)){
				strText = XmlLib.nodeToString(xnChild);
				if(!"".equals(strText.trim())) {
					break;
				}
			} else if("#cdata-section".equals(strNodeName)) {
				strText = XmlLib.nodeToString(xnChild);
				strText = strText.replace("<![CDATA[", "");
				strText = strText.replace("]]>", "");
				break;
			}
		}
		// The chosen text passes through htmlStringTagConvert before it is quoted into the script.
		strText = StringLib.htmlStringTagConvert(strText);
	     
		String strAutoResize = XmlLib.getAttribute(xnControl, "autoresize");
		strAutoResize = StringLib.isEmpty(strAutoResize) ? "false" : strAutoResize;
		
		String strEllipsis = XmlLib.getAttribute(xnControl, "ellipsis");
		strEllipsis = StringLib.isEmpty(strEllipsis) ? "false" : strEllipsis;
		
		String strFormat = XmlLib.getAttribute(xnControl, "format");
		// Double quotes are removed and backslashes doubled so the format fits inside a quoted
		// script string, e.g. a\b"c becomes a\\bc.
		strFormat = strFormat.replace("\"", "").replace("\\", "\\\\");
		
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		
		String strRoundposition = XmlLib.getAttribute(xnControl, "roundposition");
		// roundposition is emitted unquoted and defaults to 0, just as autoresize and ellipsis
		// default to false.
		strRoundposition = StringLib.isEmpty(strRoundposition) ? "0" : strRoundposition;
		
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");			
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		// The arguments are positional and must keep this order to match the script constructor.
		// Text comes fifth, after the alert, help and hint texts.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsCaption(");
		sbControlScript.append("\"" + strParentNodeId + "\", ");
		sbControlScript.append("\"" +getAlertHelpHintText(xnControl, "alert")+ "\", ");
		sbControlScript.append("\"" +getAlertHelpHintText(xnControl, "help")+ "\", ");
		sbControlScript.append("\"" +getAlertHelpHintText(xnControl, "hint")+ "\", ");
		sbControlScript.append("\"" +strText + "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "accesskey")+ "\", ");
		sbControlScript.append(strAutoResize + ", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "bind")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "class")+ "\", ");
		// The tenth argument is always the literal false, placed between class and ellipsis.
		sbControlScript.append("false, ");
		sbControlScript.append(strEllipsis + ", ");
		sbControlScript.append("\"" + strFormat + "\", ");
		sbControlScript.append("\"" +strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "ref")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "roundmode")+ "\", ");
		sbControlScript.append(strRoundposition + ", ");
		sbControlScript.append("\"" +strStyle+ "\", ");
		sbControlScript.append("\"xforms:caption\", ");
		sbControlScript.append("\"" +strVisibility+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "_user_define_attribute")+ "\"");
		
		sbControlScript.append(");");
		
		return sbControlScript.toString();
	}
}
