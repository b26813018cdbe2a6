/*
 * Produces an HTML tr and the script for its XFormsTR object, numbering its td children under the
 * row id pushed in by TableMaker. One TdMaker is reused for every cell, with its id reset before
 * each use.
 */
package kr.zenretec.html.control.table;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TrMaker extends ElementMaker {
	/**
	 * Shared cell maker. Its id and its cache of child makers persist across the cells of every
	 * row this instance builds.
	 */
	private TdMaker m_objTdMaker = new TdMaker();
	private String m_strId;

	public void setId(String strId) {
		m_strId = strId;
	}

	public Node make(Node xnContainer, Node xnControl) {
		Node xnTr = HtmlLib.createChild(xnContainer, "tr");
		makeAttributes(xnTr, xnControl);
		makeSubNodes(xnTr, xnControl);
		int nIndex = 0;
		NodeList xlChild = xnControl.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++) {
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			if ("td".equals(strNodeName)) {
				// Cell ids extend the row id with a count of td children only. Row t1_0 gives
				// cells t1_0_0, t1_0_1 and so on.
				m_objTdMaker.setId(m_strId + "_" + nIndex);
				nIndex++;
				m_objTdMaker.make(xnTr, xnChild);
			}
		}
		return xnTr;
	}

	protected void makeAttributes(Node xnHtmlNode, Node xnControl) {
		super.makeAttributes(xnHtmlNode, xnControl);
	}

	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	/**
	 * Only navindex, style and _user_define_attribute come from the source node. Every other
	 * argument is fixed.
	 */
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		// navindex
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;

		// style
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));

		StringBuilder sbControlScript = new StringBuilder();

		sbControlScript.append("\n\t\t\t\t" + m_strId + " = new XFormsTR(");
		sbControlScript.append("\"" + strParentId + "\", "); // parent
		// Five empty strings, then disabled is always false and visibility is always "visible",
		// whatever the source node holds.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"" + m_strId + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:tr\", ");
		sbControlScript.append("\"visible\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");

		/*
		 * Sub Node 의 Make Script를 연결한다.
		 */
		int nIndex = 0;
		NodeList alChild = xnControl.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			if ("td".equals(strNodeName)) {
				// The same td-only numbering as make keeps the script ids aligned with the HTML
				// cells.
				m_objTdMaker.setId(m_strId + "_" + nIndex);
				nIndex++;
				sbControlScript.append(m_objTdMaker.makeElementDefineScript(xnChild, m_strId));
				sbControlScript.append(m_objTdMaker.makeAbnormalStyle(xnChild));
			}
		}

		return sbControlScript.toString();
	}
}
