/*
 * Renders an object control as an HTML object element and moves its script children into the page
 * head as event scripts. For every element child of the source control, a script child becomes a
 * head script bound to the object's event, and any other child is recreated under the object with
 * the same name and attributes. Text, CDATA and comment children directly under the control are
 * skipped. makeElementDefineScript emits a new XFormsObject(...) statement carrying the clsid.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectMaker extends ElementMaker {

	public Node make(Node xnContainer, Node xnControl) {
		// 먼저 object 노드를 생성한다.
		Node xnObject = HtmlLib.createChild(xnContainer, "object");
		
		super.makeAttributes(xnObject, xnControl);
		makeParameter(xnObject, xnControl);
		makeSubNodes(xnObject, xnControl);

		return xnObject;
	}

	/**
	 * The rendered node must already sit beneath an element named html; the loop climbs parents
	 * until it reaches the first one, and scripts go into that element's head child.
	 */
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		// html 노드까지 올라가서 그 head 자식을 스크립트를 넣을 head로 사용한다.
		Node xnHead = xnControlHtml;
		do {
			xnHead = xnHead.getParentNode();
		} while (!xnHead.getNodeName().equals("html"));
		xnHead = XmlLib.selectSingleNode(xnHead, "head");
		
		NodeList xlChild = xnControl.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++) {
			Node xnChild = xlChild.item(i);

			// 텍스트(3), CDATA(4), 주석(8) 같은 엘리먼트가 아닌 노드는 건너뛴다.
			if (Node.ELEMENT_NODE != xnChild.getNodeType())
				continue;
			
			if (xnChild.getNodeName().equals("script")) {

				// The ev:event attribute supplies the event name that the head script is bound to.
				String strEvent = HtmlLib.getAttribute(xnChild, "ev:event");
				
				Node xnScript = XmlLib.createChild(xnHead, "script");
				HtmlLib.setAttribute(xnScript, "language", "javascript");
				HtmlLib.setAttribute(xnScript, "event", strEvent);
				// The for attribute is the control id with the HE_ prefix; for example id "obj1"
				// gives for="HE_obj1".
				HtmlLib.setAttribute(xnScript, "for", "HE_" + HtmlLib.getAttribute(xnControl, "id"));				
				
				NodeList xlList = xnChild.getChildNodes();
				for (int j = 0; j < xlList.getLength(); j++) {
					Node xnListItem = xlList.item(j);
					String strNodeName = xnListItem.getNodeName();
					// Every child of the script is serialized into text. For a CDATA section the
					// wrapper markers are stripped, so "<![CDATA[a<b]]>" becomes "a<b"; any other
					// child is kept as serialized.
					if ("#cdata-section".equals(strNodeName)) {
						String strNodeValue = XmlLib.nodeToString(xnListItem);
						strNodeValue = strNodeValue.replace("<![CDATA[", "");
						strNodeValue = strNodeValue.replace("]]>", "");
						XmlLib.createTextChild(xnScript, strNodeValue);
					} else {
						String strNodeValue = XmlLib.nodeToString(xnListItem);
						XmlLib.createTextChild(xnScript, strNodeValue);
					}
				}

			} else {
				// Non-script children are copied by name and attributes. The text is set to empty
				// once per copied attribute, so a child with no attributes never gets that call.
				Node xnObjChild = HtmlLib.createChild(xnControlHtml, xnChild.getNodeName());
				NamedNodeMap mapAttrib = xnChild.getAttributes();
				for (int j = 0; j < mapAttrib.getLength(); j++) {
					Node xnAttrib = mapAttrib.item(j);
					HtmlLib.setAttribute(xnObjChild, xnAttrib.getNodeName(), xnAttrib.getNodeValue());
					HtmlLib.setTextValue(xnObjChild, "");
				}
			}
		}
	}

	private void makeParameter(Node xnContainer, Node xnControl) {
	}
	
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// Objects default navindex to -1.
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));

		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsObject(");
		sbControlScript.append("\"" + strParentId + "\", ");
		
		// Five empty strings fill argument slots this control does not use, before the clsid.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "clsid") + "\", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strStyle + "\", ");	
		
		sbControlScript.append("\"xforms:object\", ");
		// Visibility is always passed as "visible"; no visibility attribute is read here.
		sbControlScript.append("\"visible\",");		
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");
		
		sbControlScript.append(");");
		
		return sbControlScript.toString();
		
	}	
	
}
