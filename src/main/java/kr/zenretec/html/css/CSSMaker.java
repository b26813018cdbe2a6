/*
 * Turns a style element into a script element. make joins the text of the element's CDATA
 * children, strips the CDATA markers, passes the trimmed CSS to a CSSParser, and stores the
 * parser's result as the text of a new text/javascript script child of the container. The three
 * other overrides return empty strings.
 */
package kr.zenretec.html.css;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CSSMaker extends ElementMaker
{
	/**
	 * One parser per maker, reused by every make call.
	 */
	CSSParser m_objParser = new CSSParser();

	@Override
	public String makeAbnormalStyle( Node xnElement )
	{
		return "";
	}

	@Override
	public String makeElementDeclareScript( Node xnElement )
	{
		return "";
	}

	@Override
	public String makeElementDefineScript( Node xnElement, String strParentId )
	{
		return "";
	}

	@Override
	public Node make( Node xnContainer, Node xnElement )
	{
		String strCSS = "";

		NodeList xlStyleChild = xnElement.getChildNodes();
		for ( int j = 0; j < xlStyleChild.getLength(); j++ )
		{
			Node xnStyleChild = xlStyleChild.item( j );
			// Only CDATA children count; text or element children are skipped. For example,
			// <![CDATA[a{color:red}]]> yields a{color:red}.
			if ( Node.CDATA_SECTION_NODE == xnStyleChild.getNodeType() )
			{
				strCSS += HtmlLib.nodeToString( xnStyleChild );
				strCSS = strCSS.replace( "<![CDATA[", "" );
				strCSS = strCSS.replace( "]]>", "" );
			}
		}

		// The script is created even when no CDATA is found; the parser then gets "".
		Node xnControlScript = HtmlLib.createChild( xnContainer, "script" );
		HtmlLib.setAttribute( xnControlScript, "type", "text/javascript" );
		HtmlLib.setTextValue( xnControlScript, m_objParser.parse( strCSS.trim(), "" ) );

		return xnControlScript;
	}
}
