/*
 * Imports a source text node, with its descendants, into the HTML container; make returns null and
 * the define script is empty.
 */
package kr.zenretec.html;

import kr.zenretec.common.library.HtmlLib;

import org.w3c.dom.Node;

public class TextNodeMaker extends ElementMaker {
	@Override
	public Node make(Node xnContainer, Node xnTextNode)
	{
		HtmlLib.importNode(xnContainer, xnTextNode, true);
		return null;
	}
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		return "";
	}
}
