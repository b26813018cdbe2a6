/*
 * Renders a select control as an HTML div and emits the script that builds its client-side object.
 * make creates the div. makeAttributes adds a default border for the compact appearance.
 * makeSubNodes fills the div with a table holding one cell per static item, and records each
 * cell's id, label and value in the control's "_user_static_value" attribute.
 * makeElementDefineScript reads that attribute back, so the markup pass must run before the script
 * pass for the static list to reach the script. Controls whose choices use an itemset get no
 * table; the script receives only the nodeset and the label and value refs.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.TypeLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each override here calls the inherited ElementMaker step first and then adds to its output.
 */
public class SelectMaker extends ElementMaker 
{
	@Override
	public Node make(Node xnContainer, Node xnControl)
	{
		// The div, not the control element, receives the attributes and the item table, and it is
		// what the caller gets back.
		Node xnListBox = HtmlLib.createChild(xnContainer, "div");
		
		makeAttributes(xnListBox, xnControl);
		makeSubNodes(xnListBox, xnControl);

		return xnListBox;
	}

	@Override
	public void makeAttributes(Node xnHtmlNode, Node xnElement) {
		// Inherited attributes are applied first, so the border styles below only fill gaps left
		// by the control's own style.
		super.makeAttributes(xnHtmlNode, xnElement);
		String strAppearance = XmlLib.getAttribute(xnElement, "appearance");
		
		// Only the compact appearance gets a default border, and only when the control's style has
		// no border-style: then the div gets an inset border, and a 2px width unless border-width
		// is set. A control that sets its own border-style gets neither default.
		if("compact".equals(strAppearance)) {
			String strBorderStyle = HtmlLib.getStyle(xnElement, "border-style");
			if(StringLib.isEmpty(strBorderStyle)) {
				HtmlLib.setStyle(xnHtmlNode, "border-style", "inset");
				
				String strBorderWidth  = HtmlLib.getStyle(xnElement, "border-width");
				if(StringLib.isEmpty(strBorderWidth)) {
					HtmlLib.setStyle(xnHtmlNode, "border-width", "2px");
				}
			}
		}
		
	}
	
	@Override
	protected void makeSubNodes(Node xnParentNode, Node xnControl)
	{
		super.makeSubNodes(xnParentNode, xnControl);
		// Cleared before either early exit, so a minimal select1 control or an itemset-based
		// control passes an empty static value to the script rather than any value already on the
		// element.
		XmlLib.setAttribute(xnControl, "_user_static_value", "");
		String strAppearance = XmlLib.getAttribute(xnControl, "appearance");
		// For a Select1Maker with the minimal appearance, the div gets no id and no table.
		if((this instanceof Select1Maker) && "minimal".equals(strAppearance)) {
			return;
		}
		String strID = XmlLib.getAttribute(xnControl, "id");
		// The "HE_" prefix keeps the div id apart from the bare control id, which the script pass
		// uses as its variable name.
		XmlLib.setAttribute(xnParentNode, "id", "HE_" + strID);

		Node xnChoices = XmlLib.selectSingleNode(xnControl, "choices");
		if(xnChoices != null)
		{
			Node xnItemset = XmlLib.selectSingleNode(xnChoices, "itemset");
			// Only a static item list becomes a table; an itemset is described only in the script
			// pass.
			if(xnItemset == null) {
				NodeList xlItems = XmlLib.selectNodes(xnChoices, "item");
				int nItemCount = xlItems.getLength();
				
				String strCols = XmlLib.getAttribute(xnControl, "cols");
				String strRows = XmlLib.getAttribute(xnControl, "rows");
		
				// Either cols or rows is derived from the item count. With cols "*" and rows 2, 7
				// items give 4 columns, and with no rows one row of 7. Otherwise 7 items with 3
				// columns give 3 rows.
				int nCols = StringLib.isEmpty(strCols) ? 1 : TypeLib.toInt(strCols);
				int nRows = StringLib.isEmpty(strRows) ? 1 : TypeLib.toInt(strRows);
				// The cols "*" branch applies only when rows is positive. Otherwise rows is
				// recomputed from the column count, so a given rows value is overwritten: cols 2
				// and rows 5 with 7 items give 4 rows.
				if("*".equals(strCols) && 0 < nRows) {
					nCols = (int)Math.ceil(nItemCount / (double)nRows);
				} else {
					nRows = (int) Math.ceil(nItemCount / (double)nCols);
				}
				
				// The table starts at 100% width, which is replaced by a pixel total when
				// itemwidth is set.
				Node xnListBoxTable = HtmlLib.createChild(xnParentNode, "table");
				HtmlLib.setAttribute(xnListBoxTable, "id", "HE_" + strID + "_allitem");
				HtmlLib.setAttribute(xnListBoxTable, "cellpadding", "0");
				HtmlLib.setAttribute(xnListBoxTable, "cellspacing", "0");
				HtmlLib.setAttribute(xnListBoxTable, "width", "100%");
				HtmlLib.removeStyle(xnListBoxTable, "text-align");	
				
		
				// "px" is stripped so the value can be parsed as an integer: "20px" becomes "20",
				// and an empty attribute or a value without "px" passes through unchanged.
				String strItemHeight = XmlLib.getAttribute(xnControl, "itemheight").split("px")[0];
				String strItemWidth = XmlLib.getAttribute(xnControl, "itemwidth").split("px")[0];
				String strVcellSpacing = XmlLib.getAttribute(xnControl, "vcellspacing").split("px")[0];
				String strCellSpacing = XmlLib.getAttribute(xnControl, "cellspacing").split("px")[0];
				
				String strPaddingTop = null;
				String strPaddingBottom =  null;
				String strPaddingRight =  null;
				
				// Heights are kept as plain numbers; "px" is appended when the cell is written
				if ("".equals(strItemHeight)) {
					if( ! "".equals(strVcellSpacing)) {
						strItemHeight = strVcellSpacing;
					} else {
						strItemHeight = "18";
					}
					
				} else {
					if(18 <= TypeLib.toInt(strItemHeight)) {
					}
					else {
						strItemHeight = "18";
					}
				}
		
				// With itemwidth unset, a cellspacing value becomes right padding on the cells.
				// With itemwidth set, the table width is itemwidth times the column count: "80px"
				// and 3 columns give "240".
				if ("".equals(strItemWidth)) {			
					
					if("".equals(strCellSpacing)) {
					} else {
						strPaddingRight = TypeLib.toString(TypeLib.toInt(strCellSpacing));
					}
					
				}
				else {
					HtmlLib.setAttribute(xnListBoxTable, "width", TypeLib.toString(TypeLib.toInt(strItemWidth) * nCols));
				}
				
				
				// nItemIndex counts the cells placed so far. In downacross mode it only bounds the
				// loop, because the item is picked by its grid position.
				int nItemIndex = 0;
				String strUserStaticValue = "";
				for (int i = 0; i < nRows; i++) {
					Node xnTableTr = HtmlLib.createChild(xnListBoxTable, "tr");
					
					for (int j = 0; j < nCols; j++) {
						// Stops filling a row once every item is placed, so the last row can have
						// fewer cells than nCols.
						if(! (nItemIndex < nItemCount))
							break;
						Node xnItem;
						String strTDId;
						// With downacross, items are laid out column by column. For 6 items in 3
						// rows and 2 columns, the cell at row 1, column 1 shows item 4. Cells past
						// the last item get no td.
						if ("downacross".equals(HtmlLib.getAttribute(xnControl, "direction")) ){
							xnItem = xlItems.item(nRows * j + i);
						} else {
							xnItem = xlItems.item(nItemIndex);
						}
						if (xnItem == null)
							continue;
						// Cell ids encode row and column: control "sel" at row 1, column 0 gives
						// "sel_1_0", rendered as "HE_sel_1_0".
						strTDId = strID + "_" + Integer.toString(i) + "_" + Integer.toString(j);
						Node xnTableTd = HtmlLib.createChild(xnTableTr, "td");
						// Each placed cell appends its id, then "^label" and "^value|" in the
						// order the item's children appear. An item with label "A" and value "1"
						// in that cell adds "sel_1_0^A^1|".
						strUserStaticValue += strTDId;
		
						HtmlLib.setAttribute(xnTableTd, "id", "HE_" + strTDId);
						HtmlLib.setAttribute(xnTableTd, "style", "cursor:default");
						HtmlLib.setAttribute(xnTableTd, "align", "left");
						// Each of these event attributes is written with a single-space value on
						// every cell.
						HtmlLib.setAttribute(xnTableTd, "onmousedown", " ");
						HtmlLib.setAttribute(xnTableTd, "onmousemove", " ");
						HtmlLib.setAttribute(xnTableTd, "onmouseup", " ");
						HtmlLib.setAttribute(xnTableTd, "ondblclick", " ");
						HtmlLib.setAttribute(xnTableTd, "onkeydown", " ");
						HtmlLib.setAttribute(xnTableTd, "onkeypress", " ");
						HtmlLib.setAttribute(xnTableTd, "onkeyup", " ");
						HtmlLib.setStyle(xnTableTd, "background-repeat", "no-repeat");
						
						if( ! strItemHeight.equals("")) {
							// The number was kept without its unit above, so "px" is added back
							// here.
							HtmlLib.setAttribute(xnTableTd, "height", strItemHeight + "px");
	
						} else {
							if(strPaddingBottom != null) {
								HtmlLib.setStyle(xnTableTd, "padding-top", strPaddingTop);
								HtmlLib.setStyle(xnTableTd, "padding-bottom", strPaddingBottom);
							}
						}
						
						if( ! strItemWidth.equals("")) {
							HtmlLib.setAttribute(xnTableTd, "width", strItemWidth + "px");
						} else {
							if(strPaddingRight != null) {
								// Right padding separates one column from the next, so the last
								// column gets none.
								if(j < nCols - 1) {
									HtmlLib.setStyle(xnTableTd, "padding-right", strPaddingRight);
								}
							}
						}
						
						
						NodeList xlChildItem = xnItem.getChildNodes();
						for(int k=0;k < xlChildItem.getLength(); k++) {
							Node xnChildItem = xlChildItem.item(k);
							String strNodeName = xnChildItem.getNodeName();
							if("label".equals(strNodeName)) {
								// Label text becomes the visible text of the cell and is also
								// recorded in the static value.
								HtmlLib.setTextValue(xnTableTd, HtmlLib.getTextValue(xlChildItem.item(k)));
								strUserStaticValue += "^" + HtmlLib.getTextValue(xlChildItem.item(k));
							}
							if("value".equals(strNodeName)) {
								strUserStaticValue += "^" + HtmlLib.getTextValue(xlChildItem.item(k)) + "|";
							}
						}					
						nItemIndex++;				
					}
				}
				// Stored on the control element, where makeElementDefineScript reads it, escapes
				// it and passes it as the final constructor argument.
				XmlLib.setAttribute(xnControl, "_user_static_value", strUserStaticValue);
			}
		}
	}
	

	/**
	 * Builds one JavaScript statement that assigns a new XFormsSelect to a variable named by the
	 * control id. Arguments are positional, so the order of the appends is the argument order.
	 */
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		
		int nItemCount = 0;
		boolean bItemset = false;
		String strNodeSet = "";
		String strLabelRef = "";
		String strValueRef = "";
				
		// A static list passes only its item count. An itemset passes its nodeset and its label
		// and value refs with a count of 0, and bItemset tells the script which case applies.
		Node xnChoices = XmlLib.selectSingleNode(xnControl, "choices");
		if(xnChoices != null) {
			
			Node xnItemset = XmlLib.selectSingleNode(xnChoices, "itemset");
			if(xnItemset == null) {
				NodeList xlItems = XmlLib.selectNodes(xnChoices, "item");
				nItemCount = xlItems.getLength();
			} else {
				bItemset = true;
				strNodeSet = XmlLib.getAttribute(xnItemset, "nodeset");
				Node xnLabel = XmlLib.selectSingleNode(xnItemset, "label");
				if(xnLabel != null) {
					strLabelRef = XmlLib.getAttribute(xnLabel, "ref");
				}
				Node xnValue = XmlLib.selectSingleNode(xnItemset, "value");
				if(xnValue != null) {
					strValueRef = XmlLib.getAttribute(xnValue, "ref");
				}						
			}
		}

		String strID = XmlLib.getAttribute(xnControl, "id");
		String strAppearance = XmlLib.getAttribute(xnControl, "appearance");
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "9007199254740992" : strNavindex;

		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strCellspacing = XmlLib.getAttribute(xnControl, "cellspacing");
		strCellspacing = StringLib.isEmpty(strCellspacing) ? "0" : strCellspacing;
		String strCols = XmlLib.getAttribute(xnControl, "cols");
		strCols = StringLib.isEmpty(strCols) ? "1" : strCols;
		String strDragMode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragMode = StringLib.isEmpty(strDragMode) ? "false" : strDragMode;
		String strDropMode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropMode = StringLib.isEmpty(strDropMode) ? "false" : strDropMode;
		String strDirection = XmlLib.getAttribute(xnControl, "direction");
		strDirection = StringLib.isEmpty(strDirection) ? "acrossdown" : strDirection;
		String strOverflow = XmlLib.getAttribute(xnControl, "overflow");
		strOverflow = StringLib.isEmpty(strOverflow) ? "hidden" : strOverflow;
		String strScroll = XmlLib.getAttribute(xnControl, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "" : strScroll;
		String strRows = XmlLib.getAttribute(xnControl, "rows");
		// Empty attributes get defaults before they are written. Rows defaults to "*" here, while
		// the markup pass treats an empty rows as 1.
		strRows = StringLib.isEmpty(strRows) ? "*" : strRows;
		String strSep = XmlLib.getAttribute(xnControl, "sep");
		strSep = StringLib.isEmpty(strSep) ? " " : strSep;
		
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVcellspacing = XmlLib.getAttribute(xnControl, "vcellspacing");
		strVcellspacing= StringLib.isEmpty(strVcellspacing) ? "0" : strVcellspacing;		

		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsSelect(");
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		sbControlScript.append("\"" + strCellspacing + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append("\"" + strCols + "\", ");
		sbControlScript.append("\"" + strDirection + "\", ");
		// disabled, dragmode, dropmode and navindex are written without quotes, so they appear in
		// the script as literals rather than strings.
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strDragMode + ", ");
		sbControlScript.append(strDropMode + ", ");
		sbControlScript.append("\"" + strID + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "itemheight") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "itemwidth") + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strOverflow + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"" + strRows + "\", ");
		sbControlScript.append("\"" + strScroll + "\", ");
		sbControlScript.append("\"" + strSep + "\", ");
		sbControlScript.append("null, ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:select\", ");
		sbControlScript.append("\"" + strVcellspacing + "\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append(nItemCount + ", ");
		sbControlScript.append(bItemset + ", ");
		sbControlScript.append("\"" + strNodeSet + "\",");
		sbControlScript.append("\"" + strLabelRef + "\",");
		sbControlScript.append("\"" + strValueRef + "\",");
		sbControlScript.append("\"" + strAppearance + "\",");
		
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\",");
		// Empty unless makeSubNodes has already run and built a table for static items.
		sbControlScript.append("\"" + StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "_user_static_value")) + "\"");
		sbControlScript.append(");");
		return sbControlScript.toString();
	}
}
