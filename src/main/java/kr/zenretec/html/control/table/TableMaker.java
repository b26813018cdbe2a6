/*
 * Turns an XForms table control node into an HTML table and into a script that builds the matching
 * client-side XFormsTable object, recursing into its rows. The table's id attribute is the prefix
 * for every row id, and row ids continue down to cells through TrMaker and TdMaker. One TrMaker
 * instance is reused for every row, and the row id lives in that maker. So setId must be called
 * right before each make or makeElementDefineScript call on it.
 */
package kr.zenretec.html.control.table;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 테이블 컨트롤의 생성에 관련한 Class
 */
public class TableMaker extends ElementMaker {
	/**
	 * A single row maker shared by all rows of this table. Its id field is overwritten per row, so
	 * rows must be handled one at a time in order.
	 */
	private TrMaker m_objTrMaker = new TrMaker();

	public Node make(Node xnContainer, Node xnControl) {
		// The control's id becomes the prefix for row ids. An absent id still yields ids of the
		// form prefix_n, built from whatever HtmlLib returns.
		String strId = HtmlLib.getAttribute(xnControl, "id");
		Node xnTable = HtmlLib.createChild(xnContainer, "table");
		makeAttributes(xnTable, xnControl);
		makeSubNodes(xnTable, xnControl);
		// Set xforms:table Style as inited value
		HtmlLib.setStyle(xnTable, "table-layout", "fixed");
		// Counts only tr children, so text or other nodes between rows do not leave gaps. For a
		// table "t1" with children tr, #text, tr, the rows get ids t1_0 and t1_1.
		int nIndex = 0;
		NodeList xlChild = xnControl.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++) {
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			if ("tr".equals(strNodeName)) {
				// Must run before make, because TrMaker reads this id when it numbers its own
				// cells.
				m_objTrMaker.setId(strId + "_" + nIndex);
				nIndex++;
				m_objTrMaker.make(xnTable, xnChild);
			}
		}
		return xnTable;
	}

	/**
	 * After the inherited attributes are copied, cellspacing gets special handling. If the source
	 * has no cellspacing, no HTML cellspacing is written.
	 */
	protected void makeAttributes(Node xnHtmlNode, Node xnControl) {
		super.makeAttributes(xnHtmlNode, xnControl);
		NamedNodeMap mapAttrib = xnControl.getAttributes();
		// cellspacing를 설정한다.
		Node xnAttrib = mapAttrib.getNamedItem("cellspacing");
		if (xnAttrib != null) {
			String strCellspacing = xnAttrib.getNodeValue();
			// A value of -1 becomes 0 in the HTML, so cellspacing="-1" renders as cellspacing="0".
			if (strCellspacing.equals("-1")) {
				strCellspacing = "0";
			}
			HtmlLib.setAttribute(xnHtmlNode, "cellspacing", strCellspacing);
		}
	}

	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	/**
	 * Returns a script line "id = new XFormsTable(...);" followed by the define scripts of all
	 * rows. An empty attribute value is replaced by a fixed default before it is written.
	 */
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		String strId = HtmlLib.getAttribute(xnControl, "id");
		StringBuilder sbControlScript = new StringBuilder();
		sbControlScript.append("\n\t\t\t\t" + strId + " = new XFormsTable(");

		// cellspacing
		String strCellSpacing = XmlLib.getAttribute(xnControl, "cellspacing");
		// The script receives -1 when cellspacing is absent, while the HTML gets no attribute at
		// all. An explicit -1 reaches the script as -1 even though the HTML shows 0.
		strCellSpacing = StringLib.isEmpty(strCellSpacing) ? "-1" : strCellSpacing;

		// disabled
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;

		// navindex
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;

		// overflow
		String strOverflow = XmlLib.getAttribute(xnControl, "overflow");
		strOverflow = StringLib.isEmpty(strOverflow) ? "scroll" : strOverflow;

		// popup
		String strPopup = XmlLib.getAttribute(xnControl, "popup") ;
		strPopup = StringLib.isEmpty(strPopup) ? "false" : strPopup;

		// scroll
		String strScroll = XmlLib.getAttribute(xnControl, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "auto" : strScroll;

		// showeffect
		String strShowEffect = XmlLib.getAttribute(xnControl, "showeffect");
		strShowEffect = StringLib.isEmpty(strShowEffect) ? "blend 300" : strShowEffect;

		// style
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));

		// visibility
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		
		// Arguments are positional, so adding, removing or reordering one shifts every later
		// argument.
		sbControlScript.append("\"" + strParentId + "\", ");			// parent
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		// cellspacing, disabled, navindex and popup are written without quotes, so their values
		// are inserted into the script as literals. Only style is passed through
		// scriptStringEscape.
		sbControlScript.append(strCellSpacing + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append("\"" + strId + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strOverflow + "\", ");
		sbControlScript.append(strPopup + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"" + strScroll + "\", ");
		sbControlScript.append("\"" + strShowEffect + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:table\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");

		// Uses the same tr-only numbering as make, so the ids in the script match those used when
		// the HTML was built.
		int nIndex = 0;
		NodeList alChild = xnControl.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			if ("tr".equals(strNodeName)) {
				m_objTrMaker.setId(strId + "_" + nIndex);
				nIndex++;
				sbControlScript.append(m_objTrMaker.makeElementDefineScript(xnChild, strId));
				// Each row's define script is followed by its abnormal-style output before the
				// next row is processed.
				sbControlScript.append(m_objTrMaker.makeAbnormalStyle(xnChild));
			}
		}
		return sbControlScript.toString();
	}
}
