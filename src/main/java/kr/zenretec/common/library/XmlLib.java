/*
 * Static helpers over the JDK DOM, XPath and Transformer APIs that parse XML from a file, stream,
 * input source or string into its root element, build and edit element trees, read and write
 * attributes and text, copy nodes between documents, and serialize documents or nodes back to
 * strings with several escaping styles. No state is kept between calls; each parse, serialization
 * or XPath query builds its own factory. All parsing goes through newParsingDocumentBuilder, and a
 * failed parse yields null instead of an exception. Most wrappers return null or "", or do
 * nothing, when handed a null node.
 */
package kr.zenretec.common.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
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
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlLib {

	/**
	 * Writes the whole document, XML declaration included, as unindented UTF-8 text. Because
	 * swResult is never null, the return in the finally block decides the result on every path,
	 * including after a transformer exception, whose stack trace is printed first.
	 */
	public static String docToString(Document xnDoc) {
		StringWriter swResult = new StringWriter();
		Transformer objTransformer = null;
		
		try {
			objTransformer = TransformerFactory.newInstance().newTransformer();
			objTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
			objTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			objTransformer.setOutputProperty(OutputKeys.INDENT, "no");
			objTransformer.transform(new DOMSource(xnDoc), new StreamResult(swResult));
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return "";
		} catch (TransformerException e) {
			e.printStackTrace();
			return "";
		} finally {
			if(swResult != null) {
				return swResult.toString();
			}
		}
		return "";
	}
	
	/**
	 * Serializes the node's whole owner document, not just the node's subtree; nodeToString covers
	 * the subtree alone.
	 */
	public static String docToString(Node xnNode) {
		return docToString(XmlLib.getOwnerDocument(xnNode));
	}

	/**
	 * Only double quotes are escaped, including those in the XML declaration, so <a b="1"/> comes
	 * back as <a b=\"1\"/>.
	 */
	public static String docToStringForCDATA(Document xnDoc) {
		String strResult = docToString(xnDoc);
		
		if(strResult == null) return "";
		strResult = strResult.replace("\"", "\\\"");
		
		return strResult;
	}
	
	/**
	 * Serializes the node and its subtree with default output settings and no XML declaration;
	 * after a transformer error, whatever was already written, possibly nothing, is returned.
	 */
	public static String nodeToString(Node xnNode) {
		StringWriter swResult = new StringWriter();
		
		try {
			Transformer objTransformer = TransformerFactory.newInstance().newTransformer();
			objTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			objTransformer.transform(new DOMSource(xnNode), new StreamResult(swResult));
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		
		return swResult.toString();
	}
	
	/**
	 * Escapes backslash, double quote, newline, tab and carriage return as backslash sequences, so
	 * the result has no raw line breaks: <a x="1"> followed by a line break becomes <a x=\"1\">
	 * followed by a literal backslash and n.
	 */
	public static String nodeToStringForCData(Node xnNode) {
		String strResult = nodeToString(xnNode);
		
		if(strResult == null) return "";
		// Backslashes are doubled first, so the escapes added below are not doubled again.
		strResult = strResult.replace("\\", "\\\\");
		strResult = strResult.replace("\"", "\\\"");
		strResult = strResult.replace("\n", "\\n");
		strResult = strResult.replace("\t", "\\t");
		strResult = strResult.replace("\r", "\\r");
	
		return strResult;
	}
	
	public static String nodeToStringForInstance(Node xnNode) {
		// This changes the caller's tree: text nodes are stripped from the node in place before
		// serializing.
		XmlLib.removeTextNode(xnNode);
		String strResult = nodeToString(xnNode);
		
		// Only whitespace runs lying directly between a closing > and the next < are removed, so
		// ">\n  <" becomes "><". Whitespace inside text or attribute values survives and is turned
		// into the markers below.
		strResult = strResult.replaceAll(">((\\s|\n|\t|\r)+)<", "><");

		if(strResult == null) return "";
		strResult = strResult.replace("\"", "\\\"");
		// Line breaks and tabs become marker tokens rather than backslash escapes, and backslashes
		// are left as they are.
		strResult = strResult.replace("\n", "__TF_N");
		strResult = strResult.replace("\t", "__TF_T");
		strResult = strResult.replace("\r", "__TF_R");
		return strResult;
	}
	
	/**
	 * Walks the tree recursively, dropping text nodes. The loop runs backwards because removeChild
	 * shifts the live NodeList: deleting from the end never moves an index that is still to be
	 * visited.
	 */
	private static void removeTextNode(Node xnNode) {
		if(xnNode == null) return;
		
		NodeList xlChild = xnNode.getChildNodes();
		final int nCount = xlChild.getLength();
		for(int i = nCount - 1; i >= 0; i--) {
			Node xnChild = xlChild.item(i);
			// A text node is removed only when its parent started with more than one child. So
			// <name>abc</name> keeps its value, while whitespace between sibling elements goes,
			// and so does mixed text such as "hi" in <p>hi<b/></p>. CDATA nodes are neither text
			// nor element and stay.
			if(Node.TEXT_NODE == xnChild.getNodeType() && 1 < nCount) {
				xnNode.removeChild(xnChild);
			} else if(Node.ELEMENT_NODE == xnChild.getNodeType()) {
				removeTextNode(xnChild);
			}
		}
	}
	
	/**
	 * Returns an empty document with no root element, or null if no builder can be configured.
	 */
	public static Document createXmlDocument() {
		Document docOwner = null;
			try {
				docOwner = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}

		return docOwner;
	}
	
	/**
	 * Returns the new root element rather than the Document; the document is reachable through
	 * getOwnerDocument.
	 */
	public static Node createXmlDocument(String strRoot) {
		Node xnNode = null;
		
			try {
				Document docOwner = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Node xnRoot = docOwner.createElement(strRoot);
				docOwner.appendChild(xnRoot);
				xnNode = docOwner.getDocumentElement();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		return xnNode;
	}

	/**
	 * Returns the root element of the parsed file, or null when the file is missing or cannot be
	 * parsed. The stream is closed here after parsing, and an IOException from the close is
	 * swallowed.
	 */
	public static Node loadXmlDocument(File objFile) {
		Node xnRoot = null;
		FileInputStream filestream = null;
		try {
			if(objFile.exists() == true) {

				filestream = new FileInputStream(objFile);
				xnRoot = XmlLib.loadXmlDocument(filestream);

				filestream.close();
				filestream = null;
				objFile = null;
			}
		} catch (IOException e) {
			filestream = null;
			objFile = null;
		} finally {
			filestream = null;
			objFile = null;
		}

		return xnRoot;
	}

	// 파싱 시 외부 엔티티와 외부 DTD를 읽지 않는 DocumentBuilder 생성
	private static DocumentBuilder newParsingDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// The features are set in order inside one try, so if the parser rejects one, the ones
			// after it are never set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// 지원하지 않는 파서는 기본 설정을 그대로 사용
		}
		return factory.newDocumentBuilder();
	}

	/**
	 * Parse and read errors are swallowed without output and give null. Closing the stream is left
	 * to the caller.
	 */
	public static Node loadXmlDocument(InputStream stream) {
		Document docOwner = null;
		Node xnRoot = null;
		DocumentBuilder builder = null;
			try {
				builder = newParsingDocumentBuilder();
				if(builder != null) {
					try {
						docOwner = builder.parse(stream);
						if(docOwner != null) {
							xnRoot = docOwner.getDocumentElement();
						}
					} catch (SAXException he) {
					} catch (IOException ioe) {
					}
				}
			} catch (ParserConfigurationException e) {
			} finally {
				docOwner = null;
				builder = null;
			}
			return xnRoot;
	}

	/**
	 * Behaves like the stream version, except that errors print a stack trace before null is
	 * returned.
	 */
	public static Node loadXmlDocument(InputSource source) {
		Document docOwner = null;
		Node xnRoot = null;
		DocumentBuilder builder = null;
			try {
				builder = newParsingDocumentBuilder();
				if(builder != null) {
					try {
						docOwner = builder.parse(source);
						if(docOwner != null) {
							xnRoot = docOwner.getDocumentElement();
						}
					} catch (SAXException he) {
						he.printStackTrace();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} finally {
				docOwner = null;
				builder = null;
			}
			return xnRoot;
	}

	public static Node loadXmlDocument(String strXml) {
		// The text is read as characters through a Reader, so any encoding named in the string's
		// XML declaration does not affect decoding.
		InputSource source = new InputSource(new StringReader(strXml));
		return loadXmlDocument(source);
	}

	public static Document getOwnerDocument(Node xnNode) {
		Document docOwner = null;
		if(xnNode != null) {
			docOwner = xnNode.getOwnerDocument();
		}
		return docOwner;
	}
	
	public static Node getDocumentElement(Document docOwner) {
		Node xnNode = null;
		if(docOwner != null) {
			xnNode = docOwner.getDocumentElement();
		}
		return xnNode;
	}
	
	/**
	 * An empty or null name yields null instead of a DOM exception for an invalid name.
	 */
	public static Node createElement(Document docOwner, String strName) {
		Node xnNode = null;
		if(docOwner != null && strName != null && strName.length() > 0) {
			xnNode = docOwner.createElement(strName);
		}
		return xnNode;
	}

	public static Node createElement(Node node, String strName) {
		// If node is itself a Document, its owner document is null, so the result is null.
		return createElement(node.getOwnerDocument(), strName);
	}

	public static Node createCDATASection(Document docOwner, String strData) {
		Node xnNode = null;
		if(docOwner != null && strData != null) {
			xnNode = docOwner.createCDATASection(strData);
		}
		return xnNode;
	}

	public static Node createChild(Node xnParent, String strName) {
		Node child = null;
		if(xnParent != null && strName != null && strName.length() > 0) {
			// A Document has no owner document, so it serves as its own factory. Appending a
			// second element directly under a Document that already has a root fails in DOM.
			Document doc = Node.DOCUMENT_NODE == xnParent.getNodeType() ? (Document)xnParent : xnParent.getOwnerDocument();
			child = doc.createElement(strName);
			xnParent.appendChild(child);
		}
		return child;
	}
	
	public static Node createChildWithValue(Node xnParent, String strTagName, String strValue) {
		// If createChild returned null, setTextValue ignores it and null is returned.
		Node child = XmlLib.createChild(xnParent, strTagName);
		XmlLib.setTextValue(child, strValue);
		return child;
	}

	public static Node createTextChild(Node xnParent, String strTextValue) {
		Node xnChild = null;

		if(xnParent != null) {
			Document docOwner = xnParent.getOwnerDocument();
			xnChild = docOwner.createTextNode(strTextValue);
			xnParent.appendChild(xnChild);
		}
		return xnChild;
	}

	public static void appendChild(Node xnParent, Node xnChild) {
		if(xnParent != null && xnChild != null) {
			xnParent.appendChild(xnChild);
		}
	}
	
	public static void replaceChild(Node xnParent, Node xnNew, Node xnOld) {
		if(xnParent != null && xnNew != null && xnOld != null) {
			xnParent.replaceChild(xnNew, xnOld);
		}
	}
	
	/**
	 * Non-element nodes give "". For elements, DOM returns "" for a missing attribute, so absent
	 * and empty values look the same.
	 */
	public static String getAttribute(Node xnNode, String strAttribute) {
		String strResult = "";
		if(xnNode != null && strAttribute != null && strAttribute.length() > 0) {
			if(Node.ELEMENT_NODE == xnNode.getNodeType()) {
				Element element = (Element)xnNode;
				strResult = element.getAttribute(strAttribute);
			}
		}
		return strResult;
	}
	
	public static String getStringAttribute(Node xnNode, String strAttribute) {
		String strResult = getAttribute(xnNode, strAttribute);
		if(strResult == null) {
			strResult = "";
		}
		return strResult;
		
	}

	public static Node getFirstChild(Node xnNode) {
		Node xnChild = null;
		if(xnNode != null) {
			xnChild = xnNode.getFirstChild();
		}
		return xnChild;
	}
	
	public static String getNodeName(Node xnNode) {
		String strResult = "";
		if(xnNode != null) {
			strResult = xnNode.getNodeName();
		}
		return strResult;
	}

	
	/**
	 * With bIncludeSelf true, only a text or CDATA node's own value is returned, and "" for any
	 * other node type. With false, the text of the node's first child is read.
	 */
	public static String getTextValue(Node xnNode, boolean bIncludeSelf) {
		String strResult = "";
		if(xnNode != null) {
			if(bIncludeSelf == true){
				if(Node.TEXT_NODE == xnNode.getNodeType() || Node.CDATA_SECTION_NODE == xnNode.getNodeType()) {
					strResult = xnNode.getNodeValue();
				}
			} else {
				strResult = getTextValue(xnNode);
			}
		}
		return strResult;
	}
	
	/**
	 * Reads text only when the first child is text or CDATA. It serializes the node and, if the
	 * output contains a CDATA section, takes everything between the first "<![CDATA[" (9
	 * characters, hence the offset) and the last "]]>": <v><![CDATA[a<b]]></v> gives "a<b".
	 * Otherwise only the first child's value is returned, so text split over several nodes yields
	 * just its first piece.
	 */
	public static String getTextValue(Node xnNode) {
		String strResult = "";
		if(xnNode != null && xnNode.getFirstChild() != null) {
			if(Node.TEXT_NODE == xnNode.getFirstChild().getNodeType() || Node.CDATA_SECTION_NODE == xnNode.getFirstChild().getNodeType()) {
				String strTempText = XmlLib.nodeToString(xnNode);
				int nStartIndex = strTempText.indexOf("<![CDATA[");
				int nEndIndex = strTempText.lastIndexOf("]]>");
				if(-1 != nStartIndex && -1 != nEndIndex) {
					strResult = strTempText.substring(nStartIndex + 9, nEndIndex);
				} else {
					strResult = xnNode.getFirstChild().getNodeValue();
				}
			}
		}
		return strResult;
	}
	
	public static NodeList getChildNodes(Node xnNode) {
		NodeList xlNodeList = null;
		
		if(xnNode != null) {
			xlNodeList = xnNode.getChildNodes();
		}
		
		return xlNodeList;
	}
	
	public static Node getParentNode(Node xnNode) {
		Node xnParent = null;
		if(xnNode != null) {
			xnParent = xnNode.getParentNode();
		}
		return xnParent;
	}

	/**
	 * Nodes that are not elements are ignored without any error.
	 */
	public static void setAttribute(Node xnNode, String strAttribute, String strValue) {
		if(xnNode != null && strAttribute != null && strValue != null) {
			if(Node.ELEMENT_NODE == xnNode.getNodeType()) {
				Element element = (Element)xnNode;
				element.setAttribute(strAttribute, strValue);
			}
		}
	}
	
	public static void removeAttribute(Node xnNode, String strAttribute) {
		if(xnNode != null && strAttribute != null && strAttribute.length() > 0) {
			if(Node.ELEMENT_NODE == xnNode.getNodeType()) {
				Element element = (Element)xnNode;
				element.removeAttribute(strAttribute);
			}
		}
	}
	
	/**
	 * Sets text only when the node has no children, by appending a new text node, or when its
	 * first child is a text node, by overwriting that node. A first child that is an element or
	 * CDATA leaves the node unchanged, and any text nodes after the first are kept.
	 */
	public static void setTextValue(Node xnNode, String strValue) {
		if(xnNode != null && strValue != null) {
			if(xnNode.hasChildNodes() == false) {
				Node xnText = xnNode.getOwnerDocument().createTextNode(strValue);
				xnNode.appendChild(xnText);
			} else if(Node.TEXT_NODE == xnNode.getFirstChild().getNodeType()) {
				xnNode.getFirstChild().setNodeValue(strValue);
			}
		}
	}

	public static boolean isTextNode(Node xnNode) {
		if(Node.TEXT_NODE == xnNode.getNodeType())
			return true;
		return false;
	}
	
	/**
	 * 다른 문서에 속한 xnImportedNode를 docTarget에서 쓸 수 있는 형태로 가져오는 함수
	 * 
	 * @param docTarget
	 * @param xnImportedNode
	 * @param bDeep 자식 노드도 모두 가져오는 경우 true
	 * @return docTarget이 없거나 xnImportedNode가 없을 경우 null을 반환. 그 외에는 가져온 새 노드를 반환
	 */
	public static Node importNode(Document docTarget, Node xnImportedNode, boolean bDeep) {
		if (docTarget != null && xnImportedNode != null) {
			Node newNode = null;
			// A node with no owner document, that is a Document, is copied with cloneNode. Any
			// other node goes through Document.importNode, which copies it and leaves the source
			// tree untouched.
			if (xnImportedNode.getOwnerDocument() == null) {
				newNode = xnImportedNode.cloneNode(bDeep);
			} else {
				newNode = docTarget.importNode(xnImportedNode, bDeep);
			}
			return newNode;
		}
		return null;
	}
		
	/**
	 * Copies importedNode into targetNode's document and appends the copy as the last child of
	 * targetNode. If targetNode is a Document, its owner document is null, so the import yields
	 * null, nothing is appended and null is returned.
	 */
	public static Node importNode(Node targetNode, Node importedNode, boolean deep) {
		if(targetNode != null && importedNode != null) {
			Node newNode = null;
			if (XmlLib.getOwnerDocument(importedNode) == null) {
				newNode = importedNode.cloneNode(deep);	
			} else {
				newNode = importNode(XmlLib.getOwnerDocument(targetNode), importedNode, deep);
			}
			XmlLib.appendChild(targetNode, newNode);
			return newNode;
		}
		return null;
	}

	/**
	 * Puts a copy of xnNew, owned by xnOld's document, in xnOld's place; xnNew stays in its own
	 * tree. If xnOld has no parent, the copy is returned unattached and xnOld is untouched.
	 */
	public static Node replaceNode(Node xnNew, Node xnOld, boolean bDeep) {
		if(xnNew != null && xnOld != null) {
			Node xnClone = null;
			if(XmlLib.getOwnerDocument(xnNew) == null) {
				xnClone = xnNew.cloneNode(bDeep);
			} else {
				xnClone = importNode(XmlLib.getOwnerDocument(xnOld), xnNew, bDeep);
			}
			XmlLib.replaceChild(xnOld.getParentNode(), xnClone, xnOld);
			return xnClone;
		}
		return null;
	}
	
	/**
	 * Compiles the expression on each call and evaluates it with xnNode as context, so relative
	 * paths start there. Returns the first match in document order, or null when nothing matches
	 * or the expression is invalid.
	 */
	public static Node selectSingleNode(Node xnNode, String strPath) {
		
	    XPathFactory factory = XPathFactory.newInstance();
	    XPath xpath = factory.newXPath();
	    Node selectNode = null; 
	    
		try {
			  XPathExpression expr = xpath.compile(strPath);

		      selectNode = (Node)  expr.evaluate(xnNode, XPathConstants.NODE);  
			
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		
		return selectNode;
	}
	
	/**
	 * A valid expression with no matches gives an empty NodeList; null comes back only when
	 * compiling or evaluating the expression fails.
	 */
	public static NodeList selectNodes(Node xnNode, String strPath) {
		XPathFactory factory = XPathFactory.newInstance();
	    XPath xpath = factory.newXPath();
	    NodeList selectNodes = null;
	    
	    try {
			  XPathExpression expr = xpath.compile(strPath);
		      selectNodes = (NodeList)  expr.evaluate(xnNode, XPathConstants.NODESET);
	    } catch (XPathExpressionException e) {
	    	e.printStackTrace();
	    }
	    
	    return selectNodes;
	}
}
