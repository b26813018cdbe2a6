/*
 * Turns a treeview control node into static HTML and into the script line that builds the
 * client-side tree object. make resets the per-control state and lets the base class add common
 * attributes. makeSubNodes then either renders the inline item elements through the recursive
 * makeSubItem, or records the itemset bindings instead. Each item becomes one table, appended in
 * document order to a single div. The collected settings are stored per control id, and the item
 * records are written onto the control as _user_static_value. makeElementDefineScript later reads
 * both back, so it must run after make for the same id.
 */
package kr.zenretec.html.control;

import java.util.Hashtable;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.HtmlMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TreeViewMaker extends GroupMaker {

	/**
	 * Settings per control id, filled by makeSubNodes and read by makeElementDefineScript. The
	 * table lives as long as this maker, so a later control with the same id replaces the earlier
	 * entry.
	 */
	private Hashtable<String, TreeViewMakerInfo> m_htTreeViewMakerInfo = new Hashtable<String, TreeViewMakerInfo>();
	private String m_strId;
	/**
	 * Preorder counter that numbers items across the whole tree. It builds item ids and identifies
	 * the very first item.
	 */
	private int m_nIndex;
	private boolean m_bItemSet;
	private String m_strNodeSet;
	private String m_strLabelRef;
	private String m_strValueRef;
	private String m_strDepthRef;
	/**
	 * For an itemset, the count of the itemset's child nodes. For inline items, it ends as the
	 * sibling count of the last child item visited, and stays 0 when no item has children.
	 */
	private int m_nItemLength;
	private String m_strNodeSetName;

	private String m_strItemHeight;

	private String m_strImageRef;
	private String m_strExpandedImageRef;
	private String m_strSelectedImageRef;
	/**
	 * Accumulates one "id^label^value^lineType|" record per rendered item during make.
	 */
	private String m_strUserStaticValue = "";

	/**
	 * 트리뷰 HTML을 만든다.
	 * @param xnContainer 트리뷰를 붙일 HTML 노드
	 * @param xnControl 트리뷰 컨트롤 노드
	 * @return 만들어진 트리뷰 DIV
	 */
	@Override
	public Node make(Node xnContainer, Node xnControl) {

		// Every field is reset so that nothing carries over from a control rendered earlier by
		// this instance.
		m_strId = HtmlLib.getAttribute(xnControl, "id");
		m_nIndex = 0;
		m_nItemLength = 0;

		// Init
		m_strNodeSet = "";
		m_strLabelRef = "";
		m_strValueRef = "";
		m_strDepthRef = "";
		m_strNodeSetName = "";
		m_bItemSet = false;
		m_strItemHeight = "";
		m_strImageRef = "";
		m_strExpandedImageRef = "";
		m_strSelectedImageRef = "";
		m_strUserStaticValue = "";

		// <div><table></table></div>로 구성된다.
		Node xnTreeView = HtmlLib.createChild(xnContainer, "div");

		// HTML Element의 공통 속성을 붙여준다.
		super.makeAttributes(xnTreeView, xnControl);

		// Child를 그리는 부분
		makeSubNodes(xnTreeView, xnControl);

		return xnTreeView;
	}

	/**
	 * 트리뷰 객체를 생성하는 스크립트를 만든다.
	 * @param xnControl 트리뷰 컨트롤 노드
	 * @param strParentId 부모 Id
	 * @return 생성 스크립트
	 */
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId) {

		// 속성 가져오기
		String strId = XmlLib.getAttribute(xnControl, "id"); 
		
		// INFO
		TreeViewMakerInfo objTreeViewMakerInfo = m_htTreeViewMakerInfo.get(strId);
		
		// 속성
		m_strNodeSet = objTreeViewMakerInfo.getNodeSet();                       
		// Restores the fields from the entry stored during make, since by now they may hold
		// another control's values. The entry must exist, so make has to run first for this id.
		m_strLabelRef = objTreeViewMakerInfo.getLabelRef();                     
		m_strValueRef = objTreeViewMakerInfo.getValueRef();                     
		m_strDepthRef = objTreeViewMakerInfo.getDepthRef();                     
		m_bItemSet = objTreeViewMakerInfo.isItemSet();                          
		m_nItemLength = objTreeViewMakerInfo.getItemLength();                   
		m_strNodeSetName = objTreeViewMakerInfo.getNodeSetName();               
		m_strItemHeight = objTreeViewMakerInfo.getItemHeight();                 
		m_strImageRef = objTreeViewMakerInfo.getImageRef();                     
		m_strExpandedImageRef = objTreeViewMakerInfo.getExpandedImageRef();
		m_strSelectedImageRef = objTreeViewMakerInfo.getSelectedImageRef();
		
		// Each optional attribute falls back to a default when missing or empty. Most flags
		// default to false, while hasbuttons, hasimages and haslines default to true; the "true"
		// or "false" text then reaches the script unchanged.
		String strCheckChildren = XmlLib.getAttribute(xnControl, "checkchildren");
		strCheckChildren = StringLib.isEmpty(strCheckChildren) ? "false" : strCheckChildren;
		
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		
		String strDragmode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragmode = StringLib.isEmpty(strDragmode) ? "false" : strDragmode;
		
		String strDropmode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropmode = StringLib.isEmpty(strDropmode) ? "false" : strDropmode;
		
		String strEditMenu = XmlLib.getAttribute(xnControl, "editmenu");
		strEditMenu = StringLib.isEmpty(strEditMenu) ? "false" : strEditMenu;
		
		String strFullRowSelect = XmlLib.getAttribute(xnControl, "fullrowselect");
		strFullRowSelect = StringLib.isEmpty(strFullRowSelect) ? "false" : strFullRowSelect;
		
		String strHasButtons = XmlLib.getAttribute(xnControl, "hasbuttons");
		strHasButtons = StringLib.isEmpty(strHasButtons) ? "true" : strHasButtons;
		
		String strHasCheck = XmlLib.getAttribute(xnControl, "hascheck");
		strHasCheck = StringLib.isEmpty(strHasCheck) ? "false" : strHasCheck;
		
		String strHasImages = XmlLib.getAttribute(xnControl, "hasimages");
		strHasImages = StringLib.isEmpty(strHasImages) ? "true" : strHasImages;
		
		String strHasLines = XmlLib.getAttribute(xnControl, "haslines");
		strHasLines = StringLib.isEmpty(strHasLines) ? "true" : strHasLines;
		
		String strItemHeight = XmlLib.getAttribute(xnControl, "itemheight");
		strItemHeight = StringLib.isEmpty(strItemHeight) ? "17px" : strItemHeight;
		
		String strItemSetType = XmlLib.getAttribute(xnControl, "itemsettype");
		strItemSetType = StringLib.isEmpty(strItemSetType) ? "node" : strItemSetType;
		
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		
		String strOneClickExpand = XmlLib.getAttribute(xnControl, "oneclickexpand");
		strOneClickExpand = StringLib.isEmpty(strOneClickExpand) ? "false" : strOneClickExpand;
		
		String strOverFlow = XmlLib.getAttribute(xnControl, "overflow");
		// overflow defaults to scroll and scroll defaults to auto.
		strOverFlow = StringLib.isEmpty(strOverFlow) ? "scroll" : strOverFlow;
		
		String strScroll = XmlLib.getAttribute(xnControl, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "auto" : strScroll;
		
		String strSingleExpand = XmlLib.getAttribute(xnControl, "singleexpand");
		strSingleExpand = StringLib.isEmpty(strSingleExpand) ? "false" : strSingleExpand;
		
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		// Arguments are positional and must stay in the order the XFormsTreeView constructor
		// expects. Flag values are appended without quotes, so they reach the script as boolean
		// literals. Attribute text is placed between quotes unchanged, except the style and the
		// static value, which are escaped for the quoted script string.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strId + " = new XFormsTreeView(");
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "buttoncolor") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "cellspacing") + "\", ");
		sbControlScript.append(strCheckChildren + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "checkimage") + "\", ");
		// Some positions get fixed values whatever the markup says: this empty string, and further
		// on false, "blend 300" and the control type name.
		sbControlScript.append("\"\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strDragmode + ", ");
		sbControlScript.append(strDropmode + ", ");
		sbControlScript.append(strEditMenu + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "expanddepth") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "expandedimage") + "\", ");
		sbControlScript.append(strFullRowSelect + ", ");
		sbControlScript.append(strHasButtons + ", ");
		sbControlScript.append(strHasCheck + ", ");
		sbControlScript.append(strHasImages + ", ");
		sbControlScript.append(strHasLines + ", ");
		sbControlScript.append("\"" + strId + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "image") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "indent") + "\", ");
		// This is the height saved by makeSubNodes, which sets it only for itemset trees; inline
		// item trees pass the empty string reset by make.
		sbControlScript.append("\"" + m_strItemHeight + "\", ");
		sbControlScript.append("\"" + strItemSetType + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "linecolor") + "\", ");
		sbControlScript.append("\"" + strNavindex + "\", ");
		sbControlScript.append(strOneClickExpand + ", ");
		sbControlScript.append("\"" + strOverFlow + "\", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"" + strScroll + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "selectedimage") + "\", ");
		sbControlScript.append("\"blend 300\", ");
		sbControlScript.append(strSingleExpand + ", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:treeview\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "uncheckimage") + "\", ");
		sbControlScript.append("\"" + strVisibility + "\", ");
		// The itemset fields follow. For inline item trees the string fields keep the empty values
		// set by make, so item content reaches the client only through the static value argument.
		sbControlScript.append(m_bItemSet + ", ");
		sbControlScript.append(m_nItemLength + ", ");
		sbControlScript.append("\"" + m_strNodeSet + "\", ");
		sbControlScript.append("\"" + m_strLabelRef + "\", ");
		sbControlScript.append("\"" + m_strValueRef + "\", ");
		sbControlScript.append("\"" + m_strDepthRef + "\", ");
		sbControlScript.append("\"" + m_strNodeSetName + "\", ");
		sbControlScript.append("\"" + m_strImageRef + "\", ");
		sbControlScript.append("\"" + m_strExpandedImageRef + "\", ");
		sbControlScript.append("\"" + m_strSelectedImageRef + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\", ");
		// Holds this control's "id^label^value^lineType|" records built by makeSubItem.
		sbControlScript.append("\"" + StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "_user_static_value")) + "\"");
		sbControlScript.append(");");

		return sbControlScript.toString();
	}
	
	@Override
	protected void makeSubNodes(Node xnContainer, Node xnControl) {
		// Base class output comes first, then either the inline items or the itemset, never both.
		// An itemset is looked at only when the control has no direct item children.
		super.makeSubNodes(xnContainer, xnControl);
 
		//Root 노드 그리기
		NodeList xlChildItems = XmlLib.selectNodes(xnControl, "./item"); 
		int nLength = xlChildItems.getLength();
		if ( nLength > 0 ) {

			String strRecursion = "";

			for (int i = 0; i < nLength; i++) {

				Node xnChild = xlChildItems.item(i);
				boolean bFirst = false;
				boolean bLast = false;
				boolean bSibling = false;

				// Root flags: the first root is marked first, and the last root is marked last
				// only when there is more than one root. Siblings are flagged whenever there are
				// two or more roots. Example with three roots: first, none, last, all with
				// siblings.
				if (i == 0) {
					bFirst = true;
				} else if (nLength - 1 == i) {
					bLast = true;
				}
				if (1 < nLength) {
					bSibling = true;
				}
				// Seeds the line-continuation string. "1" means this root has later siblings, so a
				// vertical line runs beside its descendants; "0" means it is the last root.
				strRecursion = (i == nLength - 1 ? "0" : "1");
				
				makeSubItem(xnContainer, xnControl, xnChild, 0, -1, bFirst, bLast,
						bSibling, strRecursion);
				// Moves past the root. makeSubItem has already advanced the counter for each
				// descendant, so the next root gets the next preorder index. Example: a first root
				// with two children uses indexes 0, 1 and 2, and the next root gets 3.
				m_nIndex++;
			}
		} else {
			//아이템셋
			Node xnChildItemSet = XmlLib.selectSingleNode(xnControl, "./itemset");
			if (xnChildItemSet != null) {
				String strNodeSet = HtmlLib.getAttribute(xnChildItemSet, "nodeset");
				String strLabelRef = "";
				String strValueRef = "";
				String strDepthRef = "";

				String strImageRef = "";
				String strExpandedImageRef = "";
				String strSelectedImageRef = "";
				String strNodeSetName = "";
				// The name is the last path step, taken only when a slash exists after the first
				// character and is not the last character. "/data/menu/item" gives "item", while
				// "/item" or "data/menu/" leave it empty.
				int nNodeSetIndex = strNodeSet.lastIndexOf('/');
				if (nNodeSetIndex > 0 && nNodeSetIndex < strNodeSet.length() - 1) {
					strNodeSetName = strNodeSet.substring(nNodeSetIndex + 1);
				}

				NodeList xlItemSetChild = xnChildItemSet.getChildNodes();
				// Counts every DOM child node of the itemset, text nodes included, not only the
				// recognized elements. When an element such as label repeats, the later ref wins.
				int nItemLength = xlItemSetChild.getLength();
				for (int i = 0; i < nItemLength; i++) {
					Node xnItemSetChild = xlItemSetChild.item(i);
					String strChildNodeName = xnItemSetChild.getNodeName();
					if ("label".equals(strChildNodeName)) {
						strLabelRef = HtmlLib.getAttribute(xnItemSetChild, "ref");
					} else if ("value".equals(strChildNodeName)) {
						strValueRef = HtmlLib.getAttribute(xnItemSetChild, "ref");
					} else if ("depth".equals(strChildNodeName)) {
						strDepthRef = HtmlLib.getAttribute(xnItemSetChild, "ref");
					} else if ("image".equals(strChildNodeName)) {
						strImageRef = HtmlLib.getAttribute(xnItemSetChild, "ref");
					} else if ("expandedimage".equals(strChildNodeName)) {
						strExpandedImageRef = HtmlLib.getAttribute(xnItemSetChild,
								"ref");
					} else if ("selectedimage".equals(strChildNodeName)) {
						strSelectedImageRef = HtmlLib.getAttribute(xnItemSetChild,
								"ref");
					}
				}

				// 변수에 정보를 넣어 둔다.
				String strItemHeight = XmlLib.getAttribute(xnControl, "itemheight");
				// The height defaults to 17px when the attribute is missing or empty.
				m_strItemHeight = StringLib.isEmpty(strItemHeight) ? "17px" : strItemHeight;

				m_nItemLength = nItemLength;
				m_bItemSet = true;
				m_strNodeSet = strNodeSet;
				m_strLabelRef = strLabelRef;
				m_strValueRef = strValueRef;
				m_strDepthRef = strDepthRef;
				m_strNodeSetName = strNodeSetName;
				m_strImageRef = strImageRef;
				m_strExpandedImageRef = strExpandedImageRef;
				m_strSelectedImageRef = strSelectedImageRef;
			}
		}
		// Saved under the control id so that makeElementDefineScript can read it later, after the
		// fields have been overwritten by the next control rendered.
		TreeViewMakerInfo objTreeViewMakerInfo = new TreeViewMakerInfo(
				m_nItemLength, m_bItemSet, m_strNodeSet, m_strLabelRef, m_strValueRef,
				m_strDepthRef, m_strNodeSetName, m_strItemHeight, m_strImageRef,
				m_strExpandedImageRef, m_strSelectedImageRef);
		m_htTreeViewMakerInfo.put(m_strId, objTreeViewMakerInfo);
		// Passes the records built by makeSubItem to the script step through the control node
		// itself. makeElementDefineScript reads this attribute back and escapes it.
		XmlLib.setAttribute(xnControl, "_user_static_value", m_strUserStaticValue);
	}

	/**
	 * Renders one item as its own table appended to the tree container, then recurses into its
	 * child items. The tree is therefore a flat run of tables in document order, with nesting
	 * shown only by indent cells and display style. strRecursion holds one character per ancestor
	 * level plus one for the item itself.
	 */
	private void makeSubItem(Node xnContainer, Node xnControl, Node xnTreeNode, int nDepth,
			int nParentId, boolean bFirst, boolean bLast, boolean bSibling, String strRecursion) {
		// Keeps this item's own index, since the child loop below moves m_nIndex on. Children
		// receive it as nParentId.
		int nIndex = m_nIndex;

		// 속성 정보를 뽑아 낸다.
		Node xnLabel = XmlLib.selectSingleNode(xnTreeNode, "./label");
		Node xnValue = XmlLib.selectSingleNode(xnTreeNode, "./value");
		NodeList xlChildItems = XmlLib.selectNodes(xnTreeNode, "./item");

		// 아이템 Id를 만든다.
		String strItemId = m_strId + "_" + m_nIndex + "_0";

		// 1. 전체를 관리하는 테이블을 정의한다.
		Node heItemTable = HtmlLib.createChild(xnContainer, "table");

		// Example: control "tv1" and index 3 give item id "tv1_3_0" and table id "HE_tv1_3_0". The
		// part ids below add suffixes such as _button or _content to it.
		XmlLib.setAttribute(heItemTable, "id", "HE_" + strItemId);
		HtmlLib.setStyle(heItemTable, "width", "100%");

		// 아이템의 높이를 구한다.
		String strItemHeight = XmlLib.getAttribute(xnControl, "itemheight")
				.replace("px", "");
		// Both attributes may carry a "px" suffix, which is stripped so the rest can be parsed.
		// Any other non-numeric text makes Integer.parseInt throw NumberFormatException.
		String strCellSpacing = XmlLib.getAttribute(xnControl, "cellspacing").replace("px", "");

		int nItemHeight = StringLib.isEmpty(strItemHeight) ? 17 : Integer
				.parseInt(strItemHeight);
		int nCellSpacing = StringLib.isEmpty(strCellSpacing) ? 0 : Integer
				.parseInt(strCellSpacing);

		// 아이템 높이가 있으면 cellspacing은 0px로 둔다.
		if (false == StringLib.isEmpty(strItemHeight)) {
			// With an explicit item height the table gets no cell spacing. Only without one does
			// cellspacing apply, and it defaults to 0px.
			XmlLib.setAttribute(heItemTable, "cellspacing", "0px");
		} else {
			strCellSpacing = (!StringLib.isEmpty(strCellSpacing) ? String
					.valueOf(nCellSpacing) + "px" : "0px");
			XmlLib.setAttribute(heItemTable, "cellspacing", strCellSpacing);
		}
		// Normalized back to a px value: "20" and "20px" both become "20px", and empty becomes
		// "17px".
		strItemHeight = StringLib.isEmpty(strItemHeight) ? "17px" : String
				.valueOf(nItemHeight) + "px";
		HtmlLib.setStyle(heItemTable, "height", strItemHeight);

		// expanddepth에 따라 펼치지 말지를 결정한다.
		String strExpandDepth = XmlLib.getAttribute(xnControl, "expanddepth");
		int nExpandDepth = StringLib.isEmpty(strExpandDepth) ? 0 : Integer
				.parseInt(strExpandDepth);
		int nChildNumber = (xlChildItems != null ? xlChildItems.getLength() : -1);
		boolean bExpand = false;
		// expanddepth -1 shows everything and expands every item with children. Otherwise items
		// deeper than expanddepth are hidden, and shown items above that depth with children start
		// expanded. Example with expanddepth 1: depth 0 is shown and expanded, depth 1 is shown
		// but collapsed, and depth 2 is hidden. The default 0 shows only the roots, collapsed.
		if (-1 == nExpandDepth) {
			HtmlLib.setStyle(heItemTable, "display", "block");
			if (nChildNumber > 0) {
				bExpand = true;
			}
		} else {
			if (nExpandDepth < nDepth) {
				HtmlLib.setStyle(heItemTable, "display", "none");
			} else {
				HtmlLib.setStyle(heItemTable, "display", "block");
				if (nChildNumber > 0) {
					if (nExpandDepth != nDepth) {
						bExpand = true;
					}
				}
			}
		}

		String strLineType = "";
		Node heItemTBody = HtmlLib.createChild(heItemTable, "tbody");
		Node heItemTR = HtmlLib.createChild(heItemTBody, "tr");

		// 들여쓰기 폭을 구한다.
		String strIndent = XmlLib.getAttribute(xnControl, "indent").replace("px", "");

		// A given indent gets "px" put back, so "20px" or "20" both give "20px"; the default is
		// 17px.
		strIndent = StringLib.isEmpty(strIndent) ? "17px" : strIndent + "px";
		// 그 depth만큼 들여쓰기 칸을 그린다.
		for (int i = 0; i < nDepth; i++) {
			Node heIndentTD = HtmlLib.createChild(heItemTR, "td");
			HtmlLib.setStyle(heIndentTD, "width", strIndent);
			XmlLib.setAttribute(heIndentTD, "valign", "top");

			// 라인을 넣을 Id를 만든다.
			Node heLineDIV = HtmlLib.createChild(heIndentTD, "div");
			XmlLib.setAttribute(heLineDIV, "id", "HE_" + strItemId + "_indent" + i);
			HtmlLib.setStyle(heLineDIV, "width", "17px");
			HtmlLib.setStyle(heLineDIV, "height", strItemHeight);
			HtmlLib.setStyle(heLineDIV, "position", "relative");

			// 라인 타입을 구한다.
			if (!"false".equals(XmlLib.getAttribute(xnControl, "hasbuttons"))) {
				// Only positions 0 to nDepth-1 are read, and strRecursion holds nDepth+1
				// characters, so the index stays in range. A '1' means the ancestor at that level
				// has later siblings, so its vertical line continues through this row.
				if ('1' == strRecursion.charAt(i)) {
					strLineType += "1";
				} else {
					strLineType += "0";
				}
			}
		}

		// 버튼의 유무
		String strHasButtons = XmlLib.getAttribute(xnControl, "hasbuttons");
		// Buttons are on unless hasbuttons is exactly "false", while the checkboxes below need
		// hascheck to be exactly "true".
		if (!"false".equals(strHasButtons)) {
			Node heButtonTD = HtmlLib.createChild(heItemTR, "td");
			XmlLib.setAttribute(heButtonTD, "id", "HE_" + strItemId + "_button");
			HtmlLib.setStyle(heButtonTD, "width", "17px");
			XmlLib.setAttribute(heButtonTD, "valign", "top");

			// 라인을 넣을 Id를 만든다.
			Node heLineDIV = HtmlLib.createChild(heButtonTD, "div");
			XmlLib.setAttribute(heLineDIV, "id", "HE_" + strItemId + "_div0");
			HtmlLib.setStyle(heLineDIV, "width", "17px");
			HtmlLib.setStyle(heLineDIV, "height", strItemHeight);
			HtmlLib.setStyle(heLineDIV, "position", "absolute");

			// 버튼 IMG를 넣고 이미지 명을 정한다.
			Node heButtonIMG = XmlLib.createChild(heButtonTD, "img");
			XmlLib.setAttribute(heButtonIMG, "alt", "");
			HtmlLib.setStyle(heButtonIMG, "position", "relative");

			// A minus image for an expanded item with children, plus for a collapsed one, and a
			// 17px blank for a leaf, matching the bExpand decision above.
			if (1 <= nChildNumber) {
				if (true == bExpand) { 
					XmlLib.setAttribute(heButtonIMG, "src", HtmlMaker.s_strAppName
							+ "/kr/zenretec/image/treeview/minus.gif");
				} else {
					XmlLib.setAttribute(heButtonIMG, "src", HtmlMaker.s_strAppName
							+ "/kr/zenretec/image/treeview/plus.gif");
				}
			} else {
				XmlLib.setAttribute(heButtonIMG, "src", HtmlMaker.s_strAppName
						+ "/kr/zenretec/image/treeview/blank.gif");
				HtmlLib.setStyle(heButtonIMG, "width", "17px");
				HtmlLib.setStyle(heButtonIMG, "height", "17px");
			}

			// 버튼 라인 타입을 구한다.
			if (!"false".equals(XmlLib.getAttribute(xnControl, "hasbuttons"))) {
				// Appends the item's own connector code after the ancestor codes: 6 for first, 5
				// for last, 4 otherwise. Example: a depth-1 item that is last among its siblings,
				// under a root that has later siblings, gets "15".
				if (true == bFirst) {
					// 첫번째 자식일때
					strLineType += "6";
				} else if (true == bLast) {
					// 마지막 자식일때
					strLineType += "5";
				} else {
					strLineType += "4";
				}

				// 맨 첫 아이템은 형제 유무에 따라 라인 타입을 정한다.
				if (m_nIndex == 0) {
					if (true == bSibling) {
						strLineType = "3";
					} else {
						strLineType = "2";
					}
				}
			}
		}

		// HasCheck 관련
		String strHasCheck = XmlLib.getAttribute(xnControl, "hascheck");
		if ("true".equals(strHasCheck)) {
			Node heCheckTD = HtmlLib.createChild(heItemTR, "td");
			XmlLib.setAttribute(heCheckTD, "id", "HE_" + strItemId + "_check");
			HtmlLib.setStyle(heCheckTD, "width", "17px");
			XmlLib.setAttribute(heCheckTD, "valign", "top");

			// 라인을 넣을 Id를 만든다.
			Node heLineDIV = HtmlLib.createChild(heCheckTD, "div");
			HtmlLib.setStyle(heLineDIV, "height", strItemHeight);
			HtmlLib.setStyle(heLineDIV, "position", "absolute");

			// Button이 없으면 DIV0 붙이고 Button이 있으면 DIV1 붙인다.
			if ("false".equals(XmlLib.getAttribute(xnControl, "hasbuttons"))) {
				XmlLib.setAttribute(heLineDIV, "id", "HE_" + strItemId + "_div0");
			} else {
				XmlLib.setAttribute(heLineDIV, "id", "HE_" + strItemId + "_div1");
			}

			// 체크 예제 이미지 표기 부분
			Node heCheckIMG = HtmlLib.createChild(heCheckTD, "img");
			String strUncheckImage = XmlLib.getAttribute(xnControl, "uncheckimage");
			if (StringLib.isEmpty(strUncheckImage)) {
				strUncheckImage = HtmlMaker.s_strAppName
						+ "/kr/zenretec/image/treeview/uncheck.gif";
			}

			// 사이즈 설정
			int nImageWidth = 13;
			int nImageHeight = 13;
			int nImageLeft = 2;
			// Centers the 13px box vertically using integer division: height 17 gives top 2, and
			// height 20 gives top 3.
			int nImageTop = (nItemHeight - nImageHeight) / 2;

			// 체크
			XmlLib.setAttribute(heCheckIMG, "alt", "");
			XmlLib.setAttribute(heCheckIMG, "src", strUncheckImage);
			HtmlLib.setStyle(heCheckIMG, "width", String.valueOf(nImageWidth) + "px");
			HtmlLib.setStyle(heCheckIMG, "height", String.valueOf(nImageHeight) + "px");
			HtmlLib.setStyle(heCheckIMG, "left", String.valueOf(nImageLeft) + "px");
			HtmlLib.setStyle(heCheckIMG, "top", String.valueOf(nImageTop) + "px");
			HtmlLib.setStyle(heCheckIMG, "position", "relative");

		}

		// HasImages 관련
		String strHasImages = XmlLib.getAttribute(xnControl, "hasimages");
		if ("false".equals(strHasImages) == false) {
			Node heImageTD = XmlLib.createChild(heItemTR, "td");
			XmlLib.setAttribute(heImageTD, "id", "HE_" + strItemId + "_image");
			HtmlLib.setStyle(heImageTD, "width", "17px");
			HtmlLib.setStyle(heImageTD, "position", "relative");

			// When checkboxes are on, the check cell already carries the second line div, so the
			// image cell adds one only without them. With neither, the row has no such div.
			if (!"true".equals(XmlLib.getAttribute(xnControl, "hascheck"))) {
				// div라인 붙이기.
				Node heLineDIV = HtmlLib.createChild(heImageTD, "div");
				HtmlLib.setStyle(heLineDIV, "height", strItemHeight);
				HtmlLib.setStyle(heLineDIV, "position", "absolute");

				// Button이 없으면 DIV0 붙이고 Button이 있으면 DIV1 붙인다.
				if ("false".equals(XmlLib.getAttribute(xnControl, "hasbuttons"))) {
					XmlLib.setAttribute(heLineDIV, "id", "HE_" + strItemId + "_div0");
				} else {
					XmlLib.setAttribute(heLineDIV, "id", "HE_" + strItemId + "_div1");
				}
			}

			// 이미지를 붙이고 이미지 값을 할당한다.
			Node heImageIMG = XmlLib.createChild(heImageTD, "img");
			// Image paths come from the control, so every item shares them. expandedimage replaces
			// the image only for items that start expanded, and only when it is set.
			String strImage = XmlLib.getAttribute(xnControl, "image");
			if ("".equals(strImage)) {
				strImage = HtmlMaker.s_strAppName + "/kr/zenretec/image/treeview/blank.gif";
			}
			if (true == bExpand) {
				String strExpandedImage = XmlLib.getAttribute(xnControl, "expandedimage");
				if (false == StringLib.isEmpty(strExpandedImage)) {
					strImage = strExpandedImage;
				}
			}
			// HTML 속성 실어주기
			XmlLib.setAttribute(heImageIMG, "alt", "");
			XmlLib.setAttribute(heImageIMG, "src", strImage);
			HtmlLib.setStyle(heImageIMG, "width", "17px");
			HtmlLib.setStyle(heImageIMG, "height", "17px");
			HtmlLib.setStyle(heImageIMG, "left", "0px");
			HtmlLib.setStyle(heImageIMG, "top", "0px");
			HtmlLib.setStyle(heImageIMG, "position", "relative");
		}

		// 그 다음으로 label을 붙인다.
		String strLabel = XmlLib.getTextValue(xnLabel);

		// label 값이 없는지 한번 확인한다.
		if ("".equals(strLabel.trim())) {
			// CDATA로 감싸져 있는 case
			strLabel = HtmlLib.nodeToStringForCData(xnLabel);

			int nCDATAFirstIndex = strLabel.indexOf("<![CDATA[");
			if (-1 != nCDATAFirstIndex) {
				int nCDATALastIndex = strLabel.indexOf("]]>");
				strLabel = strLabel.substring(nCDATAFirstIndex + 9, nCDATALastIndex);
			}
		}

		Node heContentTD = XmlLib.createChildWithValue(heItemTR, "td", strLabel);
		XmlLib.setAttribute(heContentTD, "id", "HE_" + strItemId + "_content");
		HtmlLib.setStyle(heContentTD, "position", "relative");
 
		// 사용자 정적 값을 구한다. (Id^label^value^lineType|)
		String strValue = XmlLib.getTextValue(xnValue); 
 
		// Each field is written even when empty, so every record has exactly four caret-separated
		// fields. Example: "tv1_0_0^Home^^3|" for the first item when it has no value.
		m_strUserStaticValue += strItemId;
		if (StringLib.isEmpty(strLabel) == false) {
			m_strUserStaticValue += "^" + strLabel;
		}else{
			m_strUserStaticValue += "^";
		}
		if (StringLib.isEmpty(strValue) == false) {
			m_strUserStaticValue += "^" + strValue;
		}else{
			m_strUserStaticValue += "^";
		}
		if (StringLib.isEmpty(strLineType) == false) {
			m_strUserStaticValue += "^" + strLineType;
		}else{
			m_strUserStaticValue += "^";
		}
		m_strUserStaticValue += "|"; 
 
		// The trailing cell takes the remaining width, so the row spans the container.
		Node heBlankTD = XmlLib.createChild(heItemTR, "td");
		XmlLib.setAttribute(heBlankTD, "id", "HE_" + strItemId + "_blank");
		HtmlLib.setStyle(heBlankTD, "width", "100%");

		// 자식의 루프를 돌면서 자식을 그린다.
		int nItemLength = xlChildItems.getLength();
		for (int i = 0; i < nItemLength; i++) {
			// Advances the shared counter before each child, so each child takes the next preorder
			// index after its parent and after its earlier siblings' subtrees.
			m_nIndex++;
			// Overwritten on every iteration; the last write in the whole render decides what
			// makeSubNodes stores.
			m_nItemLength = nItemLength;
			// IndexOf 인 자식이 첫번째인지 마지막인지 구분한다.
			boolean bChildFirst = false;
			boolean bChildLast = false;

			// 마지막 자식은 버튼 라인이 다르게 붙는다.
			if (nItemLength == 0) {
				// 첫번째도 된다.
				bChildFirst = true;
			} else if (i == nItemLength - 1) {
				// 마지막 자식
				bChildLast = true;
			}
			Node xnItem = xlChildItems.item(i);

			// Appends this child's own flag: "0" for the last child, "1" otherwise. Example: a
			// parent with recursion "1" and three children gives them "11", "11" and "10".
			String strChildRecursion = (i == nItemLength - 1 ? strRecursion + "0"
					: strRecursion + "1");
			// recursion을 해서 자식을 만든다.
			makeSubItem(xnContainer, xnControl, xnItem, nDepth + 1, nIndex, bChildFirst,
					bChildLast, false, strChildRecursion);
		}
	}


}
