/*
 * Creates a title element carrying the control's text value and returns it; no define script is
 * produced for it.
 */
package kr.zenretec.html;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.XmlLib;

import org.w3c.dom.Node;

public class TitleMaker extends ElementMaker {
	@Override
	public Node make(Node xnContainer, Node xnControl)
	{
		Node xnTitle = HtmlLib.createChild(xnContainer, "title");
		HtmlLib.setTextValue(xnTitle, XmlLib.getTextValue(xnControl));
		return xnTitle;
	}
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		return "";
	}
}
