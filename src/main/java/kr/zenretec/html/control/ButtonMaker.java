/*
 * Turns a button control into an HTML button whose inner span holds the caption text, and emits a
 * script line creating its XFormsButton object. make and makeElementDefineScript read the caption
 * the same way. Within a caption child, a CDATA section is unwrapped and ends the scan; otherwise
 * the last text child's text is kept.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ButtonMaker extends CaptionMaker {
	@Override
	public Node make(Node xnContainer, Node xnControl)
	{
		// Example: id btn1 gives the button id HE_btn1 and the span id HE_btn1_TEXT.
		String strId = XmlLib.getAttribute(xnControl, "id");
		Node xnButton = HtmlLib.createChild(xnContainer, "button");
		HtmlLib.setAttribute(xnButton, "id", "HE_" + strId);
		super.makeAttributes(xnButton, xnControl);
		
		Node heButtonSpan = HtmlLib.createChild(xnButton, "span");
		HtmlLib.setAttribute(heButtonSpan, "id", "HE_" + strId + "_TEXT");
		
		HtmlLib.setStyle(heButtonSpan, "width", "100%");
		HtmlLib.setStyle(heButtonSpan, "overflow", "hidden");
		HtmlLib.setStyle(heButtonSpan, "word-wrap", "break-word");
		
		// Passing the span makes this class's makeSubNodes put child content and the caption text
		// into the span rather than the button.
		makeSubNodes(heButtonSpan, xnControl);
		
		return xnButton;
	}
	
	@Override
	protected void makeSubNodes(Node heButtonSpan, Node xnControl)
	{
		// Inherited child handling runs first; the caption text is then set on the span for every
		// caption child found.
		super.makeSubNodes(heButtonSpan, xnControl);
		
		NodeList xlChild = xnControl.getChildNodes();
		for(int i=0;i<xlChild.getLength();i++)
		{
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			
			if("caption".equals(strNodeName))
			{
				String strText = "";
				NodeList xlTextChild = xnChild.getChildNodes();
				for(int j=0;j<xlTextChild.getLength();j++)
				{
					Node xnTextChild = xlTextChild.item(j);
					String strTextChildName = xnTextChild.getNodeName();
					if("#text".equals(strTextChildName))
					{
						// Each text child overwrites the previous one, so the last text child wins
						// unless a CDATA section appears.
						strText = XmlLib.nodeToString(xnTextChild);
					}
					else if("#cdata-section".equals(strTextChildName))
					{
						strText = XmlLib.nodeToString(xnTextChild);
						
						// nodeToString output still carries the markers, so the text is cut from
						// the first <![CDATA[ to the end of the last ]]> and both markers are then
						// removed everywhere. Example: <![CDATA[Save & Close]]> becomes Save &
						// Close.
						int nFrontBlankIndex = strText.indexOf("<![CDATA[");
						int nRearIndex = strText.lastIndexOf("]]>");
						
						strText =  strText.substring(nFrontBlankIndex, nRearIndex + 3);
						
						strText = strText.replace("<![CDATA[", "");
						strText = strText.replace("]]>", "");
						
						// Stopping here keeps text children after the CDATA section from
						// overwriting it.
						break;
					}
				}
				HtmlLib.setTextValue(heButtonSpan, strText);
			}
		}
	}
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strText = "";
		
		// Repeats the caption extraction done in make, since the define script needs the same
		// text.
		NodeList xlChild = xnControl.getChildNodes();
		for(int i=0;i<xlChild.getLength();i++)
		{
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			
			if("caption".equals(strNodeName))
			{
				NodeList xlTextChild = xnChild.getChildNodes();
				for(int j=0;j<xlTextChild.getLength();j++)
				{
					Node xnTextChild = xlTextChild.item(j);
					String strTextChildName = xnTextChild.getNodeName();
					if("#text".equals(strTextChildName))
					{
						strText = XmlLib.nodeToString(xnTextChild);
					}
					else if("#cdata-section".equals(strTextChildName))
					{
						strText = XmlLib.nodeToString(xnTextChild);
						
						int nFrontBlankIndex = strText.indexOf("<![CDATA[");
						int nRearIndex = strText.lastIndexOf("]]>");
						
						strText =  strText.substring(nFrontBlankIndex, nRearIndex + 3);
						
						strText = strText.replace("<![CDATA[", "");
						strText = strText.replace("]]>", "");
						
						break;
					}
				}
				// Only the caption is converted, which also escapes its double quotes, before
				// going into a quoted script string. The other attributes are inserted unchanged,
				// except the style, which is escaped for the quoted script string.
				strText = StringLib.htmlStringTagConvert(strText);
			}
		}
		
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// Empty attributes default to a large fixed navindex, visibility visible, and false for
		// disabled, ellipsis and selected; these booleans and navindex go in without quotes, so
		// they must be JavaScript literals.
		strNavindex = StringLib.isEmpty(strNavindex) ? "9007199254740992" : strNavindex;
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strEllipsis = XmlLib.getAttribute(xnControl, "ellipsis");
		strEllipsis = StringLib.isEmpty(strEllipsis) ? "false" : strEllipsis;
		String strSelected = XmlLib.getAttribute(xnControl, "selected");
		strSelected = StringLib.isEmpty(strSelected) ? "false" : strSelected;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		
		// Example: id btn1 under parent html yields btn1 = new XFormsButton("html", followed by
		// the positional arguments.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsButton(");
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + strText + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		// Fixed values fill several positions: false here, then empty strings right after it,
		// after ellipsis and after ref, and -1 before selected.
		sbControlScript.append("false, ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strEllipsis + ", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "group") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "groupalign") + "\", ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("-1, ");
		sbControlScript.append(strSelected + ", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:button\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"" );
		sbControlScript.append(");");
		
		return sbControlScript.toString();
	}
}
