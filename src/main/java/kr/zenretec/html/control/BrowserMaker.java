/*
 * Turns a browser control into a borderless iframe loading the control's src, and emits a script
 * line creating its XFormsBrowser object with most constructor arguments fixed.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

public class BrowserMaker extends ElementMaker {
	@Override
	public Node make(Node xnContainer, Node xnControl)
	{
		Node xnBrowser = HtmlLib.createChild(xnContainer, "iframe");
		// frameborder is set before the control's attributes are copied, and src is taken from the
		// control after them.
		HtmlLib.setAttribute(xnBrowser, "frameborder", "0");
		
		super.makeAttributes(xnBrowser, xnControl); 
		HtmlLib.setAttribute(xnBrowser, "src", HtmlLib.getAttribute(xnControl, "src"));
		super.makeSubNodes(xnBrowser, xnControl);
		return xnBrowser;
	}
	
	/**
	 * Adds nothing to the inherited behaviour; it only delegates.
	 */
	@Override
	protected void makeSubNodes(Node xnControlHtml, Node xnControl)
	{
		super.makeSubNodes(xnControlHtml, xnControl);
	}
	
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// Unlike the bool and button controls, a missing navindex here defaults to -1.
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsBrowser(");
		sbControlScript.append("\"" + strParentId + "\", ");
		// Five empty strings and false fill fixed positions, and visibility is always visible;
		// only parent, id, navindex, src, style and the user-defined attribute come from the
		// control.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "src") + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:browser\",");
		sbControlScript.append("\"visible\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"" );
		sbControlScript.append(");");
		
		return sbControlScript.toString();
	}
}
