/*
 * Converts an XML form node into an HTML string by building a new HTML document from the node's
 * direct children: text is copied as-is, and the xhtml:head and xhtml:body children are handed to
 * HeadMaker and BodyMaker. During that walk make gathers three JavaScript sections: declarations,
 * a __createElements function and an __addEventListener function. It writes them into one head
 * script, then adds a second head script from the static event maps and one script element per
 * xml-stylesheet processing instruction.
 */
package kr.zenretec.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kr.zenretec.common.library.HtmlLib;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All s_ fields are static, so every instance and every make() call shares them. The constructor
 * overwrites them, and make() resets only the model list, the XForms event functions, the event
 * functions and the event attach script.
 */
public class HtmlMaker {
	public static String         s_strAppName                   = "";
	public static String         s_strFilePath                  = "";
	public static String         s_strLanguage                  = "";
	public static String         s_strJavaScriptName            = "";
	/**
	 * True only when the UseChromeFrame property is exactly "true"; an unset property gives false.
	 */
	public static boolean        s_bUseChromeFrame              = false;
	/**
	 * Only its values are used; they are appended raw to the event script in HashMap iteration
	 * order.
	 */
	public static HashMap   <String, String>  s_hmControlEventFunction = new HashMap<String,String>();
	/**
	 * Holds the __addEventListener function, so anything appended while head and body are built
	 * lands inside its body.
	 */
	public static StringBuilder  s_sbControlEventAttach         = new StringBuilder(10000);
	/**
	 * Read only after the body is built; each non-null entry adds an import define script ahead of
	 * the body's own.
	 */
	public static ArrayList <Node>           s_alModelNode               = new ArrayList<Node>();
	/**
	 * Each key becomes a function name taking one event parameter, with the value as its body.
	 */
	public static HashMap   <String, String>  s_hmXFormsEvent            = new HashMap<String,String>();
	private HeadMaker            m_objHeadMaker                 = new HeadMaker();
	private BodyMaker            m_objBodyMaker                 = new BodyMaker();
	
	
	public HtmlMaker(String strContextName, String strFilePath)
	{
		HtmlMaker.s_strAppName = strContextName;
		HtmlMaker.s_strFilePath = strFilePath;
		HtmlMaker.s_strLanguage = System.getProperty("SoonsuLanguage");
		HtmlMaker.s_strJavaScriptName = System.getProperty("JavaScriptName");
		HtmlMaker.s_bUseChromeFrame = "true".equals(System.getProperty("UseChromeFrame"));
	}
	/**
	 * Returns the serialized HTML; script text is collected in StringBuilders while the DOM is
	 * built and attached only after the walk ends.
	 */
	@SuppressWarnings("unused")
	public String make(Node xnXRW)
	{
		s_alModelNode.clear();
		s_hmXFormsEvent.clear();
		s_hmControlEventFunction.clear();
		s_sbControlEventAttach = new StringBuilder(5000);
		s_sbControlEventAttach.append("\n\t\t\tfunction __addEventListener ()");
		s_sbControlEventAttach.append("\n\t\t\t{");
		Node xnHTML = HtmlLib.createHtmlDocument();
		Node xnHead = null;
		Node xnBody = null;
		StringBuilder sbDeclareControl = new StringBuilder(5000);
		sbDeclareControl.append("\n\t\t\t/* Do not delete or edit the following XForms Scripts. \n\t\t\t if you delete or edit it, it may not be normal behavior. */");
		sbDeclareControl.append("\n\t\t\tvar model; var html;");
		
		StringBuilder sbDefineControl = new StringBuilder(10000);
		sbDefineControl.append("\n\t\t\tfunction __getAppName ()");
		sbDefineControl.append("\n\t\t\t{");
		sbDefineControl.append("\n\t\t\t\treturn \"" + HtmlMaker.s_strAppName + "\";");
		sbDefineControl.append("\n\t\t\t}\n");
		
		sbDefineControl.append("\n\t\t\tfunction __createElements ()");
		sbDefineControl.append("\n\t\t\t{");
		// The root object has a null parent; every head and body define script is then generated
		// with "html" as its parent id.
		sbDefineControl.append("\n\t\t\t\thtml = new XHtmlHtml(null, \"html\", \"xhtml:html\");");
		
		NodeList alNode = xnXRW.getChildNodes();
		// Only direct children are visited; nodes other than text, xhtml:head and xhtml:body are
		// ignored.
		for(int i=0;i<alNode.getLength();i++)
		{
			Node xnNode = alNode.item(i);
			String strNodeName = xnNode.getNodeName();
			
			if("#text".equals(strNodeName))
			{
				TextNodeMaker objMaker = new TextNodeMaker();
				objMaker.make(xnHTML, xnNode);
			}
			else if("xhtml:head".equals(strNodeName))
			{
				// For each section the declare script, the HTML element and the define script are
				// produced in that order; the define part lands inside __createElements.
				sbDeclareControl.append(m_objHeadMaker.makeElementDeclareScript(xnNode));
				xnHead = m_objHeadMaker.make(xnHTML, xnNode);
				sbDefineControl.append(m_objHeadMaker.makeElementDefineScript(xnNode, "html"));
			}
			else if("xhtml:body".equals(strNodeName))
			{
				sbDeclareControl.append(m_objBodyMaker.makeElementDeclareScript(xnNode));
				xnBody = m_objBodyMaker.make(xnHTML, xnNode);
				// Model import scripts are appended before the body's define script, so in
				// __createElements they precede the body's controls.
				for(int j=0;j<s_alModelNode.size();j++)
				{
					Node xnModelNode = s_alModelNode.get(j);
					if(xnModelNode != null)
						sbDefineControl.append(m_objHeadMaker.makeElementDefineScriptForImport(xnModelNode, "html"));
				}
				sbDefineControl.append(m_objBodyMaker.makeElementDefineScript(xnNode, "html"));
			}
		}
		sbDeclareControl.append("\n");
		sbDefineControl.append("\n\t\t\t}\n");
		s_sbControlEventAttach.append("\n\t\t\t}\n");
		
		HtmlLib.createTextChild(xnHead, "\n\t\t");
		Node xnControlScript = HtmlLib.createChild(xnHead, "script");
		HtmlLib.setAttribute(xnControlScript, "type", "text/javascript");
		// Declarations, __createElements and __addEventListener go into one script in that order;
		// the CDATA markers sit behind // so they read as JavaScript comments.
		HtmlLib.setTextValue(xnControlScript, "\n\t\t//<![CDATA[" + 
				          sbDeclareControl.append(sbDefineControl).append(HtmlMaker.s_sbControlEventAttach) + "\n\t\t//]]>\n\t\t");
		
		// Runs after the control script is attached, so the event script follows it in the head.
		makeUserDefineString(xnHead);
		makeStyleSheetLink(xnXRW, xnHead);
		
		String strHtml = HtmlLib.htmlDocToString(xnHTML);
		// 원복 &nbsp;로 변경
		strHtml = strHtml.replace("amp;nbsp;", "nbsp;");
		// Every occurrence is replaced, so text that should show "&amp;nbsp;" literally also
		// becomes the entity.
		return strHtml;
	}

	/**
	 * Adds a second head script with the XForms event functions followed by the control event
	 * functions; it is created even when both maps are empty. Example: key f1 with value go();
	 * yields function f1 (event) { go(); }.
	 */
	private void makeUserDefineString(Node xnHead) {
		
		StringBuilder sbFunction = new StringBuilder();
		String strFunctionName= "";
		String strFunctionValue ="";

		HtmlLib.createTextChild(xnHead, "\n\t\t");
		Node xnControlEvent = HtmlLib.createChild(xnHead, "script");
		StringBuilder sbControlEvent = new StringBuilder();

			Set<String> seKeySet = HtmlMaker.s_hmXFormsEvent.keySet();
			Iterator<String> itXFormEventKey = seKeySet.iterator();
			while(itXFormEventKey.hasNext())
			{
				sbFunction = new StringBuilder();
				strFunctionName = itXFormEventKey.next();
				strFunctionValue = HtmlMaker.s_hmXFormsEvent.get(strFunctionName);
				sbFunction.append("\n\t\t\tfunction ");
				sbFunction.append(strFunctionName);
				sbFunction.append(" (event)");
				sbFunction.append("\n\t\t\t{");
				sbFunction.append("\n\t\t\t\t");
				sbFunction.append(strFunctionValue);
				sbFunction.append("\n\t\t\t}");
				sbControlEvent.append(sbFunction);
			}

		HtmlLib.setAttribute(xnControlEvent, "type", "text/javascript");

		Iterator<String> itKey =HtmlMaker.s_hmControlEventFunction.keySet().iterator();
		while(itKey.hasNext())
		{
			String strFunctionContent = HtmlMaker.s_hmControlEventFunction.get(itKey.next());
			sbControlEvent.append(strFunctionContent);
		}
		HtmlLib.setTextValue(xnControlEvent, "\n\t\t//<![CDATA[" + sbControlEvent.toString() + "\n\t\t//]]>\n\t\t");
	}

	/**
	 * Adds a script element to the head for each xml-stylesheet processing instruction among the
	 * document's top-level children. Example: data type="text/xsl" href="form.xsl" with
	 * JavaScriptName js gives src form.xsl.js.
	 */
	private void makeStyleSheetLink(Node xnXRW, Node xnHead) {
		// getOwnerDocument is null when xnXRW is itself a Document, and then nothing is added.
		Document objDocument = xnXRW.getOwnerDocument();
		
		if(null != objDocument) {
			NodeList alChildNode = objDocument.getChildNodes();
			
			for(int i=0;i<alChildNode.getLength();i++){
				Node xnNode = alChildNode.item(i);
				String strNodeName = xnNode.getNodeName();
				
				if(Node.PROCESSING_INSTRUCTION_NODE == xnNode.getNodeType() && "xml-stylesheet".equals(strNodeName))
				{

					HtmlLib.createTextChild(xnHead, "\n\t\t");
					
					Node xnLink = HtmlLib.createChild(xnHead, "script");
					
					HtmlLib.setAttribute(xnLink, "type", "text/javascript");
					
					String strValue = xnNode.getNodeValue();
					// Pairs come from splitting on single spaces and then on =; only pieces with
					// exactly two parts are read, and an instruction without href still gets a
					// script with no src.
					String[] arAttrib = strValue.split(" ");
					
					for(String strAttrib : arAttrib){
						String[] arNameAndValue = strAttrib.split("=");
						if(2 == arNameAndValue.length)
						{
							String strName = arNameAndValue[0];
							
							if("href".equals(strName))
							{
								HtmlLib.setAttribute(xnLink, "src", arNameAndValue[1].replace("\"", "") + "." + HtmlMaker.s_strJavaScriptName);
							}
						}
					}
				}
			}
		}
	}

}
