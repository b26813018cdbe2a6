package kr.zenretec.common.library;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class providing functions for processing HTML
 *
 */
public class HtmlLib extends XmlLib {

	/**
	 * Created on first use and reused by every later call.
	 */
	private static DocumentBuilder s_objDocBuilder = null;

	/**
	 * Creates a new HTML document and returns its root element
	 * @return : Root "html" element node
	 */
	public static Node createHtmlDocument() {
		Document doc = null;
		Node xnHTML = null;
		Node xnNode = null;

		try {
			if(s_objDocBuilder == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				s_objDocBuilder = factory.newDocumentBuilder();
			}

			// Create a new document
			doc = s_objDocBuilder.newDocument();

			// Create the html
			xnHTML = doc.createElement("html");
			doc.appendChild(xnHTML);

			// The document element is the html node just appended, so the same node is returned.
			xnNode = doc.getDocumentElement();
		} catch (ParserConfigurationException e) {
		}

		// Null when the document builder could not be configured.
		return xnNode;
	}

	/**
	 * Returns a string that converted document object
	 * @param docHtml : Document you want to convert to string format
	 * @return : String that converted document object
	 */
	public static String htmlDocToString(Document docHtml) {
		String strValue = "";
		//set up a transformer
		TransformerFactory factory = null;
		Transformer transformer = null;
		StringWriter strWriter = null;
		StreamResult streamResult = null;
		DOMSource domSource = null;

		try {
			factory = TransformerFactory.newInstance();
			transformer = factory.newTransformer();
			// Output is HTML 4.01 Transitional with its DOCTYPE, with UTF-8 declared and no
			// indentation.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD HTML 4.01 Transitional//EN");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/html4/loose.dtd");
			transformer.setOutputProperty(OutputKeys.METHOD, "html");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");

			// Write the doc to a string
			strWriter = new StringWriter();
			streamResult = new StreamResult(strWriter );
			domSource = new DOMSource(docHtml);
			transformer.transform(domSource, streamResult);
		} catch (TransformerConfigurationException e) {
		} catch (TransformerException e) {
		} finally {
			// Transformer errors are swallowed. Whatever was written before the failure is
			// returned, or an empty string if the transformer could not be created.
			if(strWriter != null) {
				strValue = strWriter.toString();

				strWriter = null;
				streamResult = null;
				domSource = null;
				transformer = null;
				factory = null;
			}
		}

		return strValue;
	}

	/**
	 * Returns a string that converted document object
	 * @param xnNode : Node you want to convert to string format
	 * @return : String that converted document object
	 */
	public static String htmlDocToString(Node xnNode) {
		return htmlDocToString(getOwnerDocument(xnNode));
	}

	/**
	 * Change style attribute of specified node
	 * @param xnNode : Node to change
	 * @param strStyle : Style Name
	 * @param strValue : Style value
	 */
	public static void setStyle(Node xnNode, String strStyle, String strValue) {
		if(xnNode != null && strStyle != null && strStyle.length() > 0 && strValue != null) {
			NamedNodeMap mapAttrib = xnNode.getAttributes();
			Node xnStyle = mapAttrib.getNamedItem("style");
			String strStyleValue = "";

			if(xnStyle != null) {
				strStyleValue = xnStyle.getNodeValue();

				// Declarations keep their order. A match is replaced in place and a new name is
				// appended at the end. Example: "color:red;width:1px" with ("WIDTH","2px") gives
				// "color:red; WIDTH:2px; ".
				String[] arStyleArray = strStyleValue.trim().split(";");
				strStyleValue = "";
				boolean bStyleExist = false;

				for(int i=0; i<arStyleArray.length; i++) {
					String[] arStyleValue = arStyleArray[i].split(":");
					// Names are compared trimmed and case-insensitively, and the replaced
					// declaration takes the caller's spelling of the name.
					if(arStyleValue[0].trim().toLowerCase().equals(strStyle.toLowerCase())) {
						arStyleArray[i] = strStyle + ":" + strValue;
						bStyleExist = true;
					}
					strStyleValue += arStyleArray[i].trim() + "; ";
				}

				if(!bStyleExist)
					strStyleValue += strStyle + ":" + strValue + "; ";
			} else {
				strStyleValue = strStyle + ":" + strValue + "; ";
			}

			setAttribute(xnNode, "style", strStyleValue);
		}
	}

	/**
	 * Change style attribute of specified node(Named style is placed at the front)
	 * @param xnNode : Node to change
	 * @param strStyle : Style Name
	 * @param strValue : Style value
	 */
	public static void setStyleFront(Node xnNode, String strStyle, String strValue) {
		if(xnNode != null && strStyle != null && strStyle.length() > 0 && strValue != null) {
			NamedNodeMap mapAttrib = xnNode.getAttributes();
			Node xnStyle = mapAttrib.getNamedItem("style");
			String strStyleValue = "";

			if(xnStyle != null) {
				strStyleValue = xnStyle.getNodeValue();
				// Names are compared trimmed; spaces inside the values are kept.
				strStyleValue = strStyleValue.trim();
				String[] arStyleArray = strStyleValue.split(";");
				strStyleValue = "";
				boolean bStyleExist = false;

				for(int i=0; i<arStyleArray.length; i++) {
					String[] arStyleValue = arStyleArray[i].split(":");
					if(arStyleValue[0].trim().toLowerCase().equals(strStyle.toLowerCase())) {
						arStyleArray[i] = strStyle + ":" + strValue;
						bStyleExist = true;
						// The matched declaration moves to the front while the others keep their
						// order. Example: "a:1;b:2;c:3" with ("c","9") gives "c:9; a:1; b:2; ".
						strStyleValue = arStyleArray[i] + "; " + strStyleValue;
					} else {
						strStyleValue += arStyleArray[i].trim() + "; ";
					}
				}

				// A name that was not present is also placed first.
				if(!bStyleExist)
					strStyleValue = strStyle + ":" + strValue + "; " + strStyleValue;
			} else {
				strStyleValue = strStyle + ":" + strValue + "; ";
			}

			setAttribute(xnNode, "style", strStyleValue);
		}
	}

	/**
	 * Returns the setting value of the named style in the style attribute of the specified node.
	 * @param xnNode : Node to get
	 * @param strStyle : Style Name
	 * @return : Return style value
	 */
	public static String getStyle(Node xnNode, String strStyle) {
		String strResult = "";

		if(xnNode != null && strStyle != null && strStyle.length() > 0) {
			NamedNodeMap mapAttrib = xnNode.getAttributes();
			if(mapAttrib != null) {
				Node xnStyle = mapAttrib.getNamedItem("style");
				if(xnStyle != null) {
					String strStyleValue = xnStyle.getNodeValue();
					// Name and value are trimmed, so "font-size: 12px" yields "12px". The value
					// runs to the next ';', colons included. Only the first matching declaration
					// is used.
					strStyleValue = strStyleValue.trim();
					String[] arStyleArray = strStyleValue.split(";");

					for(int i=0; i<arStyleArray.length; i++) {
						String[] arStyleValue = arStyleArray[i].split(":", 2);
						if(arStyleValue[0].trim().toLowerCase().equals(strStyle.toLowerCase())) {
							strResult = arStyleValue[1].trim();
							break;
						}
					}
				}
			}
		}

		// An empty string is returned when the node, the style attribute or the named style is
		// absent.
		return strResult;
	}

	/**
	 * Delete the setting value of the named style in the style attribute of the specified node.
	 * @param xnNode : Node to delete
	 * @param strStyle : Style Name
	 */
	public static void removeStyle(Node xnNode, String strStyle) {
		if(xnNode != null && strStyle != null && strStyle.length() > 0) {
			NamedNodeMap mapAttrib = xnNode.getAttributes();
			Node xnStyle = mapAttrib.getNamedItem("style");
			if(xnStyle != null) {
				String strStyleValue = xnStyle.getNodeValue();
				strStyleValue = strStyleValue.trim();
				String[] arStyleArray = strStyleValue.split(";");
				String strResultStyle = "";

				for(int i=0; i<arStyleArray.length; i++) {
					String[] arStyleName = arStyleArray[i].split(":");
					String strStyleName = arStyleName[0].trim();

					// Unlike the other style methods, the name match here is case-sensitive.
					if(!strStyleName.equals(strStyle)) {
						strResultStyle += arStyleArray[i].trim() + "; ";
					}
				}

				// The attribute is rewritten even when nothing matched, with "; " separators.
				setAttribute(xnNode, "style", strResultStyle);
			}
		}
	}
}
