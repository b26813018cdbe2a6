/*
 * Renders an XForms select1 control as HTML DOM nodes and emits its client-side constructor
 * script. Controls whose appearance is not "minimal" are handed to SelectMaker. Minimal ones
 * become a combo box: a div holding a one-row table with an input cell and a drop-down button
 * cell, plus a hidden, absolutely positioned div that lists the static items in a grid.
 * makeSubNodes writes each list cell's id, label and value into the control's "_user_static_value"
 * attribute. makeElementDefineScript reads that attribute back, so it sees those items only after
 * makeSubNodes has run on the same control node.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.TypeLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.HtmlMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Select1Maker extends SelectMaker {

	public Node make(Node xnContainer, Node xnControl) {

		String strAppearance = XmlLib.getAttribute(xnControl, "appearance");

		// Only the exact value "minimal" builds the combo. A missing or other appearance uses the
		// SelectMaker rendering unchanged.
		if (!"minimal".equals(strAppearance))
			return super.make(xnContainer, xnControl);

		return makeCombo(xnContainer, xnControl);
	}

	public Node makeCombo(Node xnContainer, Node xnControl) {

		// Every element id built below starts with "HE_" and this control id. For id "sel" these
		// are "HE_sel", "HE_sel.input", "HE_sel_img" and "HE_sel.button".
		String strId = HtmlLib.getAttribute(xnControl, "id");
		String strEditMode = HtmlLib.getAttribute(xnControl, "editmode");

		//--- create combo box
		Node xnComboBox = HtmlLib.createChild(xnContainer, "div");
		HtmlLib.setAttribute(xnComboBox, "id", "HE_" + strId);
		// makeAttributes is given the outer div, so the control's attributes land on the div and
		// not on the inner table or input.
		super.makeAttributes(xnComboBox, xnControl);

		//--- create body table
		Node xnComboBoxBodyTable = HtmlLib.createChild(xnComboBox, "table");
		HtmlLib.setAttribute(xnComboBoxBodyTable, "cellpadding", "0");
		HtmlLib.setAttribute(xnComboBoxBodyTable, "cellspacing", "0");
		HtmlLib.setStyle(xnComboBoxBodyTable, "table-layout", "fixed");
		HtmlLib.setStyle(xnComboBoxBodyTable, "width", "100%");
		HtmlLib.setStyle(xnComboBoxBodyTable, "height", "100%");
		// Leaves the inner table without an id, so only the div, the input, the button cell and
		// the button carry HE_ ids.
		HtmlLib.removeAttribute(xnComboBoxBodyTable, "id");

		//--- create body table tr
		Node xnComboBoxBodyTableTr = HtmlLib.createChild(xnComboBoxBodyTable,
				"tr");
		HtmlLib.setStyle(xnComboBoxBodyTableTr, "width", "100%");
		HtmlLib.setStyle(xnComboBoxBodyTableTr, "height", "100%");

		//--- create input
		Node xnComboBoxBodyTableTdInput = HtmlLib.createChild(
				xnComboBoxBodyTableTr, "td");
		HtmlLib.setAttribute(xnComboBoxBodyTableTdInput, "valign", "middle");

		Node xnComboInput = HtmlLib.createChild(xnComboBoxBodyTableTdInput,
				"input");
		HtmlLib.setStyle(xnComboInput, "background-color", "transparent");
		// The input is read-only unless the control has a non-empty editmode attribute.
		if ("".equals(strEditMode))
			HtmlLib.setAttribute(xnComboInput, "readonly", "");
		HtmlLib.setAttribute(xnComboInput, "id", "HE_" + strId + ".input");
		HtmlLib.setStyle(xnComboInput, "border-width", "0px");
		HtmlLib.setStyle(xnComboInput, "border-style", "none");
		HtmlLib.setStyle(xnComboInput, "padding-width", "0px");
		HtmlLib.setStyle(xnComboInput, "cursor", "default");
		HtmlLib.setStyle(xnComboInput, "width", "100%");
		HtmlLib.setStyle(xnComboInput, "overflow", "hidden");

		//--- create td(for down button)
		Node xnComboBoxBodyTableTdImg = HtmlLib.createChild(
				xnComboBoxBodyTableTr, "td");
		HtmlLib.setAttribute(xnComboBoxBodyTableTdImg, "id", "HE_" + strId
				+ "_img");
		HtmlLib.setAttribute(xnComboBoxBodyTableTdImg, "valign", "top");
		HtmlLib.setAttribute(xnComboBoxBodyTableTdImg, "align", "center");
		HtmlLib.setStyle(xnComboBoxBodyTableTdImg, "width", "18px");
		HtmlLib.setStyle(xnComboBoxBodyTableTdImg, "height", "100%");

		//--- create down button
		Node xnComboButton = HtmlLib.createChild(xnComboBoxBodyTableTdImg,
				"button");
		HtmlLib.setAttribute(xnComboButton, "id", "HE_" + strId + ".button");
		HtmlLib.setStyle(xnComboButton, "position", "relative");
		HtmlLib.setStyle(xnComboButton, "width", "18px");
		HtmlLib.setStyle(xnComboButton, "height", "100%");
		// The arrow image path is prefixed with HtmlMaker.s_strAppName, so it resolves under that
		// application path.
		HtmlLib.setStyle(xnComboButton, "background-image", "url("
				+ HtmlMaker.s_strAppName + "/kr/zenretec/image/combo/combo.gif)");
		HtmlLib.setStyle(xnComboButton, "background-color", "#D4D0C8");
		HtmlLib.setStyle(xnComboButton, "background-position", "center");
		HtmlLib.setStyle(xnComboButton, "background-repeat", "no-repeat");
		HtmlLib.setStyle(xnComboButton, "padding-top", "0px");
		HtmlLib.setStyle(xnComboButton, "padding-bottom", "0px");
		HtmlLib.setStyle(xnComboButton, "padding-left", "0px");
		HtmlLib.setStyle(xnComboButton, "padding-right", "0px");
		HtmlLib.setStyle(xnComboButton, "border-top-width", "1px");
		HtmlLib.setStyle(xnComboButton, "border-bottom-width", "1px");

		// Runs after the visible combo is built, because makeSubNodes reads the div's width and
		// positions the drop-down against it.
		makeSubNodes(xnComboBox, xnControl);

		return xnComboBox;
	}

	/*
	 * @see kr.zenretec.html.control.SelectMaker#makeSubNodes(org.w3c.dom.Node, org.w3c.dom.Node)
	 */
	protected void makeSubNodes(Node xnParentNode, Node xnControl) {
		// The parent rendering always runs first. The drop-down list below is added only for
		// minimal appearance.
		super.makeSubNodes(xnParentNode, xnControl);
		
		String strAppearance = XmlLib.getAttribute(xnControl, "appearance");

		if (!"minimal".equals(strAppearance))
			return;
		
		String strID = null;
		String strStyleLeft = null;
		String strStyleTop = null;
		String strStyleheight = null;

		// The drop-down div is created in the combo's own container, as a sibling of the combo
		// div, not inside it.
		Node xnContainer = HtmlLib.getParentNode(xnParentNode);

		strID = XmlLib.getAttribute(xnControl, "id");
		strStyleLeft = getStyleItem(xnControl, "left");
		strStyleTop = getStyleItem(xnControl, "top");
		strStyleheight = getStyleItem(xnControl, "height");

		int nCols;
		int nRows;
		int nItemCount;
		String strCols;
		String strRows;
		String strComboWidth;

		Node xnChoices = XmlLib.selectSingleNode(xnControl, "choices");

		// The drop-down is built only from literal item children of choices. With no choices, or
		// with an itemset, no list and no _user_static_value are produced.
		if (xnChoices == null)
			return;

		Node xnItemset = XmlLib.selectSingleNode(xnChoices, "itemset");

		if (xnItemset != null)
			return;

		NodeList xlItems = XmlLib.selectNodes(xnChoices, "item");
		nItemCount = xlItems.getLength();
		strCols = XmlLib.getAttribute(xnControl, "cols");
		strRows = XmlLib.getAttribute(xnControl, "rows");

		// An absent cols or rows counts as 1 in this layout.
		nCols = StringLib.isEmpty(strCols) ? 1 : TypeLib.toInt(strCols);
		nRows = StringLib.isEmpty(strRows) ? 1 : TypeLib.toInt(strRows);

		if ("*".equals(strCols) && 0 < nRows) {
			// When cols is "*" and there is at least one row, the column count comes from the
			// rows; otherwise the rows come from the columns. For example, 7 items with rows 3
			// give 3 columns, and 7 items with cols 2 give 4 rows.
			nCols = (int) Math.ceil((double) nItemCount / nRows);
		} else {
			nRows = (int) Math.ceil((double) nItemCount / nCols);
		}

		//--- get visible item count
		String strItemCount = XmlLib.getAttribute(xnControl, "itemcount");

		// Defaults to 30 visible rows when itemcount is not given.
		strItemCount = StringLib.isEmpty(strItemCount) ? "30" : strItemCount;

		//--- create combo box
		Node xnComboBoxDiv = HtmlLib.createChild(xnContainer, "div");
		// Places the list directly under the combo. For example, top "120px" and height "22px"
		// give a top of 142px.
		int nTableTop = TypeLib.toInt(strStyleTop.split("px")[0])
				+ TypeLib.toInt(strStyleheight.split("px")[0]);
		HtmlLib.setAttribute(xnComboBoxDiv, "id", "HE_" + strID + "_allitem");
		HtmlLib.setStyle(xnComboBoxDiv, "position", "absolute");
		HtmlLib.setStyle(xnComboBoxDiv, "top", "" + nTableTop + "px");
		HtmlLib.setStyle(xnComboBoxDiv, "left", strStyleLeft);
		HtmlLib.setStyle(xnComboBoxDiv, "visibility", "hidden");
		HtmlLib.setStyle(xnComboBoxDiv, "overflow", "visible");
		HtmlLib.setStyle(xnComboBoxDiv, "z-index", "100");
		HtmlLib.setStyle(xnComboBoxDiv, "border-width", "1px");
		HtmlLib.setStyle(xnComboBoxDiv, "border-color", "black");
		HtmlLib.setStyle(xnComboBoxDiv, "border-style", "solid");

		//--- create combo box table
		Node xnComboBoxTable = HtmlLib.createChild(xnComboBoxDiv, "table");
		HtmlLib.setAttribute(xnComboBoxTable, "cellpadding", "0");
		HtmlLib.setAttribute(xnComboBoxTable, "cellspacing", "0");
		HtmlLib.setStyle(xnComboBoxTable, "cursor", "default");
		HtmlLib.setStyle(xnComboBoxTable, "background-color", "#FFFFFF");

		// Splitting on "px" strips the unit, so "20px" gives "20". An empty attribute yields an
		// empty string, which the isEmpty checks below rely on.
		String strItemHeight = XmlLib.getAttribute(xnControl, "itemheight")
				.split("px")[0];
		String strItemWidth = XmlLib.getAttribute(xnControl, "itemwidth")
				.split("px")[0];

		String strVCellSpacing = XmlLib.getAttribute(xnControl, "vcellspacing")
				.split("px")[0];
		String strCellSpacing = XmlLib.getAttribute(xnControl, "cellspacing")
				.split("px")[0];

		int nItemHeight = TypeLib.toInt(strItemHeight);
		int nItemWidth = TypeLib.toInt(strItemWidth);
		int nVCellSpacing = TypeLib.toInt(strVCellSpacing);
		int nCellSpacing = TypeLib.toInt(strCellSpacing);

		int nPaddingRight = 0;

		// The width attribute of the combo div is used first. The style width is the fallback.
		strComboWidth = HtmlLib.getAttribute(xnParentNode, "width").split(
				"px")[0];
		if (StringLib.isEmpty(strComboWidth))
			strComboWidth = HtmlLib.getStyle(xnParentNode, "width").split(
					"px")[0];

		int nComboWidth = TypeLib.toInt(strComboWidth);

		// Cells are never narrower than the combo. For example, itemwidth 80 and combo width 150
		// give 150, and an empty itemwidth also takes the combo width.
		if (StringLib.isEmpty(strItemWidth) || nComboWidth > nItemWidth) {
			nItemWidth = nComboWidth;
		}

		String strShowValue = XmlLib.getAttribute(xnControl, "showvalue");

		strShowValue = StringLib.isEmpty(strShowValue) ? "false" : strShowValue;

		String strDirection = HtmlLib.getAttribute(xnControl, "direction");

		// showvalue "true" forces one column with one row per item. Clearing direction makes the
		// items follow document order.
		if ("true".equals(strShowValue)) {
			nCols = 1;
			nRows = nItemCount;
			strDirection = "";
		}

		// Right padding is the cellspacing value, or 5 when that attribute is empty.
		nPaddingRight = StringLib.isEmpty(strCellSpacing) ? 5 : nCellSpacing;
		// Row height is itemheight, else vcellspacing, else 18. For example, empty itemheight with
		// vcellspacing "24px" gives 24.
		nItemHeight = StringLib.isEmpty(strItemHeight) ? StringLib
				.isEmpty(strVCellSpacing) ? 18 : nVCellSpacing : nItemHeight;

		// The scrollbar is added only when the rows exceed itemcount, which defaults to 30. The
		// height set here shows itemcount rows, for example 30 * 18 = 540px for 40 rows.
		if (TypeLib.toInt(strItemCount) < nRows) {
			HtmlLib.setStyle(xnComboBoxDiv, "overflow-y", "scroll");
			HtmlLib.setStyle(xnComboBoxDiv, "overflow-x", "hidden");
			HtmlLib.setStyle(xnComboBoxDiv, "height", TypeLib
					.toString(nItemHeight * TypeLib.toInt(strItemCount)) + "px");
		}

		// The table width is item width times columns. For example, 150 * 3 gives "450px".
		HtmlLib.setAttribute(xnComboBoxTable, "width", TypeLib
				.toString(nItemWidth * nCols)
				+ "px");

		int nItemIndex = 0;
		String strUserStaticValue = "";
		// nItemIndex counts the cells created so far, and the inner loop stops once it reaches the
		// item count. Across-down order takes items row by row, in order.
		for (int i = 0; i < nRows; i++) {
			Node xnTableTr = HtmlLib.createChild(xnComboBoxTable, "tr");
			for (int j = 0; j < nCols && nItemIndex < nItemCount; nItemIndex++, j++) {
				Node xnItem = null;
				if ("downacross".equals(strDirection)) {
					// Down-across fills column by column. With 7 items in 3 rows and 3 columns,
					// row 0 gets items 0, 3 and 6, row 1 gets 1 and 4, and row 2 gets 2 and 5.
					xnItem = xlItems.item(nRows * j + i);
				} else {
					xnItem = xlItems.item(nItemIndex);
				}
				// A downacross cell past the last item gets no td and uses up no item.
				if (xnItem == null) {
					nItemIndex--;
					continue;
				}

				// Cell ids use grid positions rather than item indices. Row 1, column 2 of control
				// "sel" is "sel_1_2", rendered as "HE_sel_1_2".
				String strTDId = strID + "_" + Integer.toString(i) + "_"
						+ Integer.toString(j);
				// Each cell adds its id, then "^label" and "^value|" in the item's child order.
				// Two items give, for example, "sel_0_0^Apple^A|sel_0_1^Pear^P|".
				strUserStaticValue += strTDId;
				Node xnTableTd = HtmlLib.createChild(xnTableTr, "td");
				HtmlLib.setStyle(xnTableTd, "background-repeat", "no-repeat");
				HtmlLib.setAttribute(xnTableTd, "id", "HE_" + strTDId);
				// Each cell receives these event attributes, each holding a single space as its
				// value.
				HtmlLib.setAttribute(xnTableTd, "onmousedown", " ");
				HtmlLib.setAttribute(xnTableTd, "onmousemove", " ");
				HtmlLib.setAttribute(xnTableTd, "onmouseup", " ");
				HtmlLib.setAttribute(xnTableTd, "ondblclick", " ");
				HtmlLib.setAttribute(xnTableTd, "onkeydown", " ");
				HtmlLib.setAttribute(xnTableTd, "onkeypress", " ");
				HtmlLib.setAttribute(xnTableTd, "onkeyup", " ");
				
				HtmlLib.setAttribute(xnTableTd, "height", TypeLib
						.toString(nItemHeight)
						+ "px");
				HtmlLib.setStyle(xnTableTd, "padding-right", TypeLib
						.toString(nPaddingRight)
						+ "px");

				NodeList xlChildItem = xnItem.getChildNodes();
				for (int k = 0; k < xlChildItem.getLength(); k++) {

					Node xnChildItem = xlChildItem.item(k);
					String strNodeName = xnChildItem.getNodeName();

					if ("label".equals(strNodeName)) {
						// The label text becomes the visible cell text. A value child only goes
						// into the static value string.
						HtmlLib.setTextValue(xnTableTd, HtmlLib
								.getTextValue(xlChildItem.item(k)));
						strUserStaticValue += "^" + HtmlLib.getTextValue(xlChildItem.item(k));
					}
					if ("value".equals(strNodeName)) {
						strUserStaticValue += "^" + HtmlLib.getTextValue(xlChildItem.item(k))
								+ "|";
					}
				}
			}
		}
		// Stored on the source control node, where makeElementDefineScript later picks it up and
		// escapes it into the script.
		XmlLib.setAttribute(xnControl, "_user_static_value", strUserStaticValue);
	}

	/**
	 * Returns one JavaScript statement of the form "id = new XFormsSelect1(...)". Its arguments
	 * are positional, so their order must stay in step with that constructor.
	 */
	public String makeElementDefineScript(Node xnControl, String strParentId) {

		int nItemCount = 0;
		boolean bItemset = false;
		String strNodeSet = "";
		String strLabelRef = "";
		String strValueRef = "";

		Node xnChoices = XmlLib.selectSingleNode(xnControl, "choices");

		// Static items send only their count. An itemset instead sends bItemset true, its nodeset,
		// and the ref attributes of its label and value children, while nItemCount stays 0.
		if (xnChoices != null) {
			Node xnItemset = XmlLib.selectSingleNode(xnChoices, "itemset");
			if (xnItemset == null) {
				NodeList xlItems = XmlLib.selectNodes(xnChoices, "item");
				nItemCount = xlItems.getLength();
			} else {
				bItemset = true;
				strNodeSet = XmlLib.getAttribute(xnItemset, "nodeset");

				Node xnLabel = XmlLib.selectSingleNode(xnItemset, "label");

				if (xnLabel != null) {
					strLabelRef = XmlLib.getAttribute(xnLabel, "ref");
				}

				Node xnValue = XmlLib.selectSingleNode(xnItemset, "value");

				if (xnValue != null) {
					strValueRef = XmlLib.getAttribute(xnValue, "ref");
				}
			}
		}

		String strID = XmlLib.getAttribute(xnControl, "id");
		String strAppearance = XmlLib.getAttribute(xnControl, "appearance");
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// navindex, itemcount and the boolean flags are written into the script without quotes, so
		// their values become script literals as given.
		strNavindex = StringLib.isEmpty(strNavindex) ? "9007199254740992" : strNavindex;
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strCols = XmlLib.getAttribute(xnControl, "cols");
		strCols = StringLib.isEmpty(strCols) ? "1" : strCols;
		String strDragMode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragMode = StringLib.isEmpty(strDragMode) ? "false" : strDragMode;
		String strDropMode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropMode = StringLib.isEmpty(strDropMode) ? "false" : strDropMode;

		String strDirection = XmlLib.getAttribute(xnControl, "direction");
		strDirection = StringLib.isEmpty(strDirection) ? "acrossdown" : strDirection;
		String strItemCount = XmlLib.getAttribute(xnControl, "itemcount");
		strItemCount = StringLib.isEmpty(strItemCount) ? "30" : strItemCount;
		String strOverflow = XmlLib.getAttribute(xnControl, "overflow");
		strOverflow = StringLib.isEmpty(strOverflow) ? "hidden" : strOverflow;
		String strRows = XmlLib.getAttribute(xnControl, "rows");
		// An empty rows attribute is sent as "*" here, while the layout in makeSubNodes treats it
		// as 1.
		strRows = StringLib.isEmpty(strRows) ? "*" : strRows;
		String strScroll = XmlLib.getAttribute(xnControl, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "none" : strScroll;
		// The style text and the _user_static_value text are passed through scriptStringEscape.
		// The other attribute values go between quotes as read.
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));

		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID
				+ " = new XFormsSelect1(");

		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript
				.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help")
				+ "\", ");
		sbControlScript
				.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind")
				+ "\", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "cellspacing") + "\", ");
		sbControlScript
				.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append("\"" + strCols + "\", ");
		sbControlScript.append("\"" + strDirection + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strDragMode + ", ");
		sbControlScript.append(strDropMode + ", ");
		sbControlScript.append("false, ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "editmode") + "\", ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append(strItemCount + ", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "itemheight") + "\", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "itemwidth") + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strOverflow + "\", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "pastemode") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref")
				+ "\", ");
		sbControlScript.append("\"" + strRows + "\", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "scroll") + "\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("null, ");
		sbControlScript.append("false, ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:select1\", ");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "vcellspacing") + "\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append(nItemCount + ", "); // nItemCount
		sbControlScript.append(bItemset + ", "); // bItemset
		sbControlScript.append("\"" + strNodeSet + "\",");
		sbControlScript.append("\"" + strLabelRef + "\",");
		sbControlScript.append("\"" + strValueRef + "\",");
		sbControlScript.append("\"" + strAppearance + "\",");
		sbControlScript.append("\""
				+ XmlLib.getAttribute(xnControl, "_user_define_attribute")
				+ "\",");
		sbControlScript.append("\""
				+ StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "_user_static_value")) + "\"");
		// The statement opens with a newline and four tabs, so consecutive control scripts sit on
		// separate indented lines.
		sbControlScript.append(");");

		return sbControlScript.toString();
	}
}
