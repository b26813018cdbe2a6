/*
 * Turns an XML datagrid control node into an HTML skeleton and a JavaScript define script. make
 * adds the outer div with default border and overflow styles and empty mouse and key handler
 * attributes. It then has makeSubNodes lay out two guide lines, a column move bar and four table
 * regions whose colgroups share one width list, and it prepares a define script for each combo
 * column. makeElementDefineScript emits an XFormsDataGrid constructor call followed by one
 * XFormsGridCol script per column from makeColumnScript, with a synthetic first column when
 * rowheader is set. Combo columns carry state between the two passes through id, appearance and
 * definescript attributes that make writes onto the col node, so make must run on a node before
 * its script is built.
 */
package kr.zenretec.html.control;

import java.util.ArrayList;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the HTML structure and define script of a datagrid control.
 */
public class DataGridMaker extends ElementMaker
{
	/**
	 * Builds the grid's outer div inside xnContainer and returns it. As a side effect every combo
	 * col node in the source XML is changed in place, and makeElementDefineScript later reads
	 * those changes back from the same nodes.
	 */
	@Override
	public Node make(Node xnContainer, Node xnControl) 
	{
		Node xnDataGrid = HtmlLib.createChild(xnContainer, "div");
		super.makeAttributes(xnDataGrid, xnControl);
		
		String strId = XmlLib.getAttribute(xnControl, "id");
		
		// The border and overflow values are read back from the div after makeAttributes has
		// copied the control's attributes, so an explicit value on the control is kept and only an
		// empty result falls back to 1px, solid or hidden before being written back as a style.
		String strBorderWidth = HtmlLib.getStyle(xnDataGrid, "border-width");
		strBorderWidth = StringLib.isEmpty(strBorderWidth) ? "1px" : strBorderWidth;
		
		String strBorderStyle = HtmlLib.getStyle(xnDataGrid, "border-style");		
		strBorderStyle = StringLib.isEmpty(strBorderStyle) ? "solid" : strBorderStyle;
		
		String strOverFlow = HtmlLib.getAttribute(xnDataGrid, "overflow");
		strOverFlow = StringLib.isEmpty(strOverFlow) ? "hidden" : strOverFlow;

		// default style
		HtmlLib.setStyle(xnDataGrid, "border-width", strBorderWidth);
		HtmlLib.setStyle(xnDataGrid, "border-style", strBorderStyle);
		HtmlLib.setStyle(xnDataGrid, "overflow", strOverFlow);
		
		// event handler
		HtmlLib.setAttribute(xnDataGrid, "onmousedown", "");
		HtmlLib.setAttribute(xnDataGrid, "onmousemove", "");
		HtmlLib.setAttribute(xnDataGrid, "onmouseup", "");
		HtmlLib.setAttribute(xnDataGrid, "ondblclick", "");
		HtmlLib.setAttribute(xnDataGrid, "onkeydown", "");
		HtmlLib.setAttribute(xnDataGrid, "onkeypress", "");
		HtmlLib.setAttribute(xnDataGrid, "onkeyup", "");
		
		// Sub-nodes are built before the column loop, so the guide lines, move bar and tables come
		// first inside the grid div and anything makeCombo adds to the div follows them.
		makeSubNodes(xnDataGrid, xnControl);

// make html col -----------------------------------------------------------------------------------------------------
		String strRowHeader = XmlLib.getAttribute(xnControl, "rowheader");
		// Any non-empty rowheader value turns on the synthetic header column; the text itself is
		// passed on unchanged to makeColumnScript.
		boolean bRowHeader = !StringLib.isEmpty(strRowHeader);
		int nComboCount = 0;
		// Numbering starts at 1 with a row header because index 0 is the header column.
		// makeElementDefineScript counts the same way, so the gridId_col_n added to a combo's
		// script names the column that makeColumnScript defines. Example: grid g1 with a row
		// header and a combo as its second col gives g1_col_2.
		int nColumnCount = bRowHeader ? 1 : 0;
		
		// Only direct children named col are counted. Text nodes, comments and other elements are
		// passed over without advancing either counter.
		NodeList xlColumn = xnControl.getChildNodes();
		for(int i = 0; i < xlColumn.getLength(); i++)
		{
			Node xnColumn = xlColumn.item(i);
			String strNodeName = xnColumn.getNodeName();
			
			if("col".equals(strNodeName))
			{
				Node xnColumnHtml = HtmlLib.createChild(null, "div");
				super.makeAttributes(xnColumnHtml, xnColumn);
				if("combo".equals(XmlLib.getAttribute(xnColumn, "type")))
				{					
					// nComboCount counts combo columns only, so with grid g1 the first combo is
					// g1_combo_0 even when it is the third col. The id stays on the col node,
					// where makeColumnScript later finds it and takes its window-assignment branch
					// for this column.
					XmlLib.setAttribute(xnColumn, "id", strId + "_combo_" + nComboCount);
					XmlLib.setAttribute(xnColumn, "appearance", "minimal");
				
					// A new Select1Maker is used for each combo. It builds the dropdown into the
					// grid div and produces its define script with the grid id as parent.
					Select1Maker gridCombo = new Select1Maker();
					gridCombo.makeCombo(xnDataGrid, xnColumn);
					String strGridScript =  gridCombo.makeElementDefineScript(xnColumn, strId);
					// replace swaps every occurrence of the class name in the text, so the select
					// constructor call becomes a grid-combo call.
					strGridScript = strGridScript.replace("XFormsSelect1", "XFormsGridCombo");
					
					strGridScript = "var " + strGridScript;
					// The last two characters are cut, one more argument holding the column id is
					// added, and the call is closed again. This only gives a valid call when the
					// script ends with a closing parenthesis and semicolon. Example: a script
					// ending with "x" followed by ); for grid g1, column 2, ends with
					// "x","g1_col_2"); afterwards.
					strGridScript = strGridScript.substring(0 ,strGridScript.length() -2);
					strGridScript += ",\"" + strId + "_col_" + nColumnCount + "\");";
					
					// The script is stored on the col node instead of being returned.
					// makeElementDefineScript appends it right after that column's own
					// XFormsGridCol script.
					XmlLib.setAttribute(xnColumn, "definescript", strGridScript);
					nComboCount++;
				}
				
				// This runs for every col, combo or not, so the index always tracks the position
				// among all columns.
				nColumnCount++;
			}
		}
				
		return xnDataGrid;
	}
	
	/**
	 * DataGrid draw subnode
	 * @see kr.zenretec.html.ElementMaker#makeSubNodes(org.w3c.dom.Node, org.w3c.dom.Node)
	 */
	@Override
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		
		// Computes the column widths once and reuses them for every colgroup below. It then
		// appends to xnControlHtml, in this order, two dashed guide lines, the column move bar and
		// four regions, each holding a fixed-layout table with a colgroup and an empty tbody whose
		// ids carry the control id.
		super.makeSubNodes(xnControlHtml, xnControl);
		
		// Read in the width loop at column position plus nHeadStatus, so its order must follow the
		// col children exactly.
		ArrayList<String> arColsVisible = new ArrayList<String>();
		
		String strControlId = XmlLib.getAttribute(xnControl, "id");
		String strGridCaption = XmlLib.getAttribute(xnControl, "caption");
		String strGridColWidth = XmlLib.getAttribute(xnControl, "colwidth");
		String strGridRowHeader = XmlLib.getAttribute(xnControl, "rowheader");
		String strGridFixedCols = XmlLib.getAttribute(xnControl, "fixedcols");
		String strGridFrozenCols = XmlLib.getAttribute(xnControl, "frozencols");
		String strGridFrozenRows = XmlLib.getAttribute(xnControl, "frozenrows");
		boolean bColWidth = !StringLib.isEmpty(strGridColWidth);
		boolean bRowHeader = !StringLib.isEmpty(strGridRowHeader);
		// With a row header a 20px slot is put first. colwidth "50,60" becomes "20,50,60", and a
		// missing colwidth becomes "20", which the col loop then extends with ",100" for each
		// column.
		strGridColWidth = bRowHeader ? (bColWidth ? "20," + strGridColWidth : "20") : strGridColWidth;
		
		int nTotalWidth = 0;
		int nColumnCount = 0;
		// nHeadStatus first adds the row header to the fixed column count. After the width step it
		// becomes the offset into arColsVisible, so the two uses depend on this order.
		int nHeadStatus = 1;
		int nFixedRows = strGridCaption.split("\\|").length;
		// A blank or whitespace-only fixedcols gives 1 with a row header and 0 without. Otherwise
		// the text is parsed without trimming, so " 2" or "two" throws NumberFormatException.
		// Example: fixedcols "2" with a row header gives 3. Blank frozencols and frozenrows give
		// 0.
		int nFixedCols = ("".equals(strGridFixedCols.trim()) ? (bRowHeader ? nHeadStatus : 0) :
			(bRowHeader ? nHeadStatus + Integer.parseInt(strGridFixedCols) : Integer.parseInt(strGridFixedCols)));
		int nFrozenCols = "".equals(strGridFrozenCols.trim()) ? 0 : Integer.parseInt(strGridFrozenCols);
		int nFrozenRows = "".equals(strGridFrozenRows.trim()) ? 0 : Integer.parseInt(strGridFrozenRows);

		// Visible
		arColsVisible.add(" ");
		// Entry 0 of arColsVisible is a placeholder that is never "hidden". Each col adds its
		// visibility plus a space, and the space is trimmed before comparing.
		NodeList xlColumn = xnControl.getChildNodes();
		for(int i = 0; i < xlColumn.getLength(); i++)
		{
			Node xnColumn = xlColumn.item(i);
			String strNodeName = xnColumn.getNodeName();
			if("col".equals(strNodeName))
			{
				arColsVisible.add(XmlLib.getAttribute(xnColumn, "visibility") + " ");
				// Without colwidth each column gets 100px. Three cols and no row header give
				// "100,100,100", and with a row header "20,100,100,100".
				strGridColWidth += (!bColWidth ? ("".equals(strGridColWidth) ? "100" : ",100") : "");
				// Here nColumnCount counts real cols only. The row header is added to it after the
				// width step.
				nColumnCount++;
			}
		}
		
		// Width
		String[] arColWidth = strGridColWidth.split(",");
		
		//RowHeader
		if(bRowHeader)
		{
			// An offset of zero works with a row header because both lists already start with a
			// slot for it: width 0 is the 20px header and visibility 0 is the placeholder. Without
			// a row header the offset stays 1, which skips the placeholder so that width i meets
			// col i.
			nHeadStatus = 0;
		}
		
		// Hidden columns are written with width 0 and left out of the table width. colwidth
		// "80,120,60" with the second col hidden and no row header gives 80, 0, 60 and a total of
		// 140. A row header counts its 20px here, as width 0.
		for(int i = 0; i < arColWidth.length && i < nColumnCount + (bRowHeader ? 1 : 0); i++)
		{
			// split drops trailing empty strings, so "80,60," gives two widths, while an empty
			// middle entry as in "80,,60" reaches parseInt and throws unless that column is
			// hidden. The placeholder is never hidden, so with a row header its 20px is added to
			// the total. Example: row header, colwidth "100,50", nothing hidden gives widths 20,
			// 100, 50 and a total of 170. Widths beyond the column count are ignored, and columns
			// beyond the widths add nothing.
			if("hidden".equals(arColsVisible.get(i + nHeadStatus).trim()))
			{
				arColWidth[i] = "0";
			}
			else
				nTotalWidth += Integer.parseInt(arColWidth[i].trim());
		}
		// From here on nColumnCount includes the row header, so each full colgroup gets one col
		// per grid column, the header included, but never more than the number of widths.
		nColumnCount = bRowHeader ? nColumnCount + 1 : nColumnCount;
		
		// Guide Line H Line
        Node xnHGuideLine = HtmlLib.createChild(xnControlHtml, "div");
        // A 1px-wide, full-height dashed line that starts hidden at the top-left corner at z-index
        // 10. The next block builds its partner, a 1px-high, full-width line with the same
        // starting state.
        HtmlLib.setAttribute(xnHGuideLine, "id", "HE_" + strControlId + "_HLine");
        HtmlLib.setStyle(xnHGuideLine, "position","absolute");
        HtmlLib.setStyle(xnHGuideLine, "left","0px");
        HtmlLib.setStyle(xnHGuideLine, "top","0px");
        HtmlLib.setStyle(xnHGuideLine, "height","100%");
        HtmlLib.setStyle(xnHGuideLine, "width","1px");
        HtmlLib.setStyle(xnHGuideLine, "border-left","1px dashed #000000");
        HtmlLib.setStyle(xnHGuideLine, "font-size","0");
        HtmlLib.setStyle(xnHGuideLine, "visibility","hidden");
        HtmlLib.setStyle(xnHGuideLine, "z-index","10");
   
		// Guide Line V Line	
        Node xnVGuideLine = HtmlLib.createChild(xnControlHtml, "div");
        HtmlLib.setAttribute(xnVGuideLine, "id", "HE_" + strControlId + "_VLine");
        HtmlLib.setStyle(xnVGuideLine, "position","absolute");
        HtmlLib.setStyle(xnVGuideLine, "left","0px");
        HtmlLib.setStyle(xnVGuideLine, "top","0px");
        HtmlLib.setStyle(xnVGuideLine, "height","1px");
        HtmlLib.setStyle(xnVGuideLine, "width","100%");
        HtmlLib.setStyle(xnVGuideLine, "border-top","1px dashed #000000");
        HtmlLib.setStyle(xnVGuideLine, "font-size","0");
        HtmlLib.setStyle(xnVGuideLine, "visibility","hidden");
        HtmlLib.setStyle(xnVGuideLine, "z-index","10");
	
        // Move Line	
		// Language
		String strLanguage = System.getProperty("SoonsuLanguage");
		// The font follows the JVM system property SoonsuLanguage: "kr" and "jp" each put a
		// matching font ahead of arial, and any other value, or an unset property, gives arial
		// alone.
		String strFontFamily = "kr".equals(strLanguage) ? "gulim, arial" : ("jp".equals(strLanguage) ? "MS Gothic, arial" : "arial");

		// The move bar starts with display none. It is drawn at 70% opacity through both the older
		// filter syntax and standard opacity, and z-index 50 keeps it above the guide lines at 10.
		Node xnMoveColumnBar = HtmlLib.createChild(xnControlHtml, "div");
        HtmlLib.setAttribute(xnMoveColumnBar, "id", "HE_" + strControlId + "_MoveColBar");
        HtmlLib.setStyle(xnMoveColumnBar, "position","absolute");
        HtmlLib.setStyle(xnMoveColumnBar, "left","0px");
        HtmlLib.setStyle(xnMoveColumnBar, "top","0px");
        HtmlLib.setStyle(xnMoveColumnBar, "height","20px");
        HtmlLib.setStyle(xnMoveColumnBar, "width","100px");
        HtmlLib.setStyle(xnMoveColumnBar, "font-size","10pt");
        HtmlLib.setStyle(xnMoveColumnBar, "font-family",strFontFamily);
        HtmlLib.setStyle(xnMoveColumnBar, "border-style","solid");
        HtmlLib.setStyle(xnMoveColumnBar, "border-top-width","0px");
        HtmlLib.setStyle(xnMoveColumnBar, "border-bottom-width","0px");
        HtmlLib.setStyle(xnMoveColumnBar, "border-left-width","1px");
        HtmlLib.setStyle(xnMoveColumnBar, "border-right-width","1px");
        HtmlLib.setStyle(xnMoveColumnBar, "background-color","#ffffff");
        HtmlLib.setStyle(xnMoveColumnBar, "filter","alpha(opacity=70)");
        HtmlLib.setStyle(xnMoveColumnBar, "opacity","0.7");
        HtmlLib.setStyle(xnMoveColumnBar, "display","none");
        HtmlLib.setStyle(xnMoveColumnBar, "z-index","50");
        
		// Grid Whole div
        Node xnGridWhole = HtmlLib.createChild(xnControlHtml, "div");
        HtmlLib.setAttribute(xnGridWhole, "id", "HE__DATAGRID_WHOLE_" + strControlId);
        // Scrolling this container reports onscroll to XFormsWindow.onProcessEvent along with the
        // grid id. Among the regions built here it is the only one with overflow auto; the other
        // three clip with hidden.
        HtmlLib.setAttribute(xnGridWhole, "onscroll", "XFormsWindow.onProcessEvent(event, \"onscroll\", \"" + strControlId + "\")");
        HtmlLib.setStyle(xnGridWhole, "position","absolute");
        HtmlLib.setStyle(xnGridWhole, "left","0px");
        HtmlLib.setStyle(xnGridWhole, "top","0px");
        HtmlLib.setStyle(xnGridWhole, "height","100%");
        HtmlLib.setStyle(xnGridWhole, "width","100%");
        HtmlLib.setStyle(xnGridWhole, "overflow","auto");
        HtmlLib.setStyle(xnGridWhole, "text-align","left");
        // Grid Whole table
        Node xnGridWholeTable = HtmlLib.createChild(xnGridWhole, "table");
        HtmlLib.setAttribute(xnGridWholeTable, "id", "HE__DATAGRID_WHOLE_TABLE_" + strControlId);
        // onselectstart returning false and -moz-user-select none together keep a mouse drag from
        // selecting text in the table.
        HtmlLib.setAttribute(xnGridWholeTable, "onselectstart", "return false");
        HtmlLib.setAttribute(xnGridWholeTable, "cellpadding", "0");
        HtmlLib.setAttribute(xnGridWholeTable, "cellspacing", "0");
        HtmlLib.setAttribute(xnGridWholeTable, "border", "0");
        // Fixed table layout makes the col widths govern the cells, so the table's own width is
        // the summed width from the loop above.
        HtmlLib.setAttribute(xnGridWholeTable, "width", nTotalWidth + "px");
        HtmlLib.setStyle(xnGridWholeTable, "-moz-user-select","none");
        HtmlLib.setStyle(xnGridWholeTable, "table-layout","fixed");
        // Grid Whole Table colgroup
        Node xnGridWholeColGroup = HtmlLib.createChild(xnGridWholeTable, "colgroup");
        HtmlLib.setAttribute(xnGridWholeColGroup, "id", "HE__DATAGRID_WHOLE_COLGROUP" + strControlId);
        for(int i = 0; i < arColWidth.length && i < nColumnCount; i++)
        {
        	Node xnGridWholeCol = HtmlLib.createChild(xnGridWholeColGroup, "col");
       		HtmlLib.setStyle(xnGridWholeCol, "width", arColWidth[i] + "px");
        }
        // Grid Whole Table tbody
        Node xnGridWholeTbody = HtmlLib.createChild(xnGridWholeTable, "tbody");
        HtmlLib.setAttribute(xnGridWholeTbody, "id", "HE__DATAGRID_WHOLE_TBODY" + strControlId);
        
		// Fixed/frozen scrolling row div
        Node xnFixedFrozenScrollingRow = HtmlLib.createChild(xnControlHtml, "div");
        HtmlLib.setAttribute(xnFixedFrozenScrollingRow, "id", "HE__DATAGRID_FIXED_FROZEN_SCROLLING_ROW" + strControlId);
        HtmlLib.setStyle(xnFixedFrozenScrollingRow, "position","absolute");
        HtmlLib.setStyle(xnFixedFrozenScrollingRow, "left","0px");
        HtmlLib.setStyle(xnFixedFrozenScrollingRow, "top","0px");
        HtmlLib.setStyle(xnFixedFrozenScrollingRow, "overflow","hidden");        
        // Fixed/frozen scrolling row table
        Node xnFFSTable = HtmlLib.createChild(xnFixedFrozenScrollingRow, "table");
        HtmlLib.setAttribute(xnFFSTable, "id", "HE__DATAGRID_FFS_TABLE_" + strControlId);
        HtmlLib.setAttribute(xnFFSTable, "onselectstart", "return false");
        HtmlLib.setAttribute(xnFFSTable, "cellpadding", "0");
        HtmlLib.setAttribute(xnFFSTable, "cellspacing", "0");
        HtmlLib.setAttribute(xnFFSTable, "border", "0");
        // This table has the same total width and col widths as the scroll table, so the two have
        // matching columns.
        HtmlLib.setAttribute(xnFFSTable, "width", nTotalWidth + "px");
        HtmlLib.setAttribute(xnFFSTable, "height", "100%");
        HtmlLib.setStyle(xnFFSTable, "-moz-user-select","none");
        HtmlLib.setStyle(xnFFSTable, "table-layout","fixed");
        // Fixed/frozen scrolling row table colgroup
        Node xnFFSColGroup = HtmlLib.createChild(xnFFSTable, "colgroup");
        HtmlLib.setAttribute(xnFFSColGroup, "id", "HE__DATAGRID_FFS_COLGROUP" + strControlId);
        for(int i = 0; i < arColWidth.length && i < nColumnCount; i++)
        {
        	Node xnFFSCol = HtmlLib.createChild(xnFFSColGroup, "col");
       		HtmlLib.setStyle(xnFFSCol, "width", arColWidth[i] + "px");
        }
        // Fixed/frozen scrolling row table tbody
        Node xnFFSTbody = HtmlLib.createChild(xnFFSTable, "tbody");
        HtmlLib.setAttribute(xnFFSTbody, "id", "HE__DATAGRID_FFS_TBODY" + strControlId);
       
		// Fixed/frozen non-scrolling row div
        Node xnFixedFrozenNoScrollingRow = HtmlLib.createChild(xnControlHtml, "div");
        HtmlLib.setAttribute(xnFixedFrozenNoScrollingRow, "id", "HE__DATAGRID_FIXED_FROZEN_NOSCROLLING_ROW" + strControlId);
        HtmlLib.setStyle(xnFixedFrozenNoScrollingRow, "position","absolute");
        HtmlLib.setStyle(xnFixedFrozenNoScrollingRow, "left","0px");
        HtmlLib.setStyle(xnFixedFrozenNoScrollingRow, "top","0px");
        HtmlLib.setStyle(xnFixedFrozenNoScrollingRow, "overflow","hidden");        
        // Fixed/frozen non-scrolling row table
        Node xnFFNSTable = HtmlLib.createChild(xnFixedFrozenNoScrollingRow, "table");
        HtmlLib.setAttribute(xnFFNSTable, "id", "HE__DATAGRID_FFNS_TABLE_" + strControlId);
        HtmlLib.setAttribute(xnFFNSTable, "onselectstart", "return false");
        HtmlLib.setAttribute(xnFFNSTable, "cellpadding", "0");
        HtmlLib.setAttribute(xnFFNSTable, "cellspacing", "0");
        HtmlLib.setAttribute(xnFFNSTable, "border", "0");
        // Unlike the two scrolling tables this one is 100% wide, and its colgroup holds only the
        // fixed and frozen columns.
        HtmlLib.setAttribute(xnFFNSTable, "width", "100%");
        HtmlLib.setAttribute(xnFFNSTable, "height", "100%");
        HtmlLib.setStyle(xnFFNSTable, "-moz-user-select","none");
        HtmlLib.setStyle(xnFFNSTable, "table-layout","fixed");
        // Fixed/frozen non-scrolling row table colgroup
        Node xnFFNSColGroup = HtmlLib.createChild(xnFFNSTable, "colgroup");
        HtmlLib.setAttribute(xnFFNSColGroup, "id", "HE__DATAGRID_FFN_COLGROUP" + strControlId);
        // Only the leading nFixedCols plus nFrozenCols widths are used, and the row header counts
        // as a fixed column. Example: row header, fixedcols "2", frozencols "1" gives four cols
        // using widths 0 to 3.
        for(int i = 0; i < nFixedCols + nFrozenCols && i < arColWidth.length; i++)
        {
        	Node xnFFNSCol = HtmlLib.createChild(xnFFNSColGroup, "col");
       		HtmlLib.setStyle(xnFFNSCol, "width", arColWidth[i] + "px");
        }
        // Fixed/frozen non-scrolling row table tbody
        Node xnFFNSTbody = HtmlLib.createChild(xnFFNSTable, "tbody");
        HtmlLib.setAttribute(xnFFNSTbody, "id", "HE__DATAGRID_FFN_TBODY" + strControlId);
        
		// Grid FF&Col
        Node xnGridFFCol = HtmlLib.createChild(xnControlHtml, "div");
        HtmlLib.setAttribute(xnGridFFCol, "id", "HE__DATAGRID_FIXED_FROZEN_COL" + strControlId);
        // This fixed/frozen column region is the only one positioned relative. The guide lines,
        // move bar and other three regions are absolute at 0,0 within the grid div.
        HtmlLib.setStyle(xnGridFFCol, "position","relative");
        HtmlLib.setStyle(xnGridFFCol, "left","0px");
        HtmlLib.setStyle(xnGridFFCol, "overflow","hidden");
        // Grid FFC table
        Node xnFFCTable = HtmlLib.createChild(xnGridFFCol, "table");
        HtmlLib.setAttribute(xnFFCTable, "id", "HE__DATAGRID_FFC_TABLE_" + strControlId);
        HtmlLib.setAttribute(xnFFCTable, "onselectstart", "return false");
        HtmlLib.setAttribute(xnFFCTable, "cellpadding", "0");
        HtmlLib.setAttribute(xnFFCTable, "cellspacing", "0");
        HtmlLib.setAttribute(xnFFCTable, "border", "0");
        HtmlLib.setAttribute(xnFFCTable, "width", "100%");
        HtmlLib.setStyle(xnFFCTable, "-moz-user-select","none");
        HtmlLib.setStyle(xnFFCTable, "table-layout","fixed");

        Node xnFFColGroup = HtmlLib.createChild(xnFFCTable, "colgroup");
        HtmlLib.setAttribute(xnFFColGroup, "id", "HE__DATAGRID_FFCOL_COLGROUP" + strControlId);
        // The limit is the same as for the non-scrolling row table, so both fixed-column tables
        // size their leading columns alike.
        for(int i = 0; i < nFixedCols + nFrozenCols && i < arColWidth.length; i++)
        {
        	Node xnFFCol = HtmlLib.createChild(xnFFColGroup, "col");
       		HtmlLib.setStyle(xnFFCol, "width", arColWidth[i] + "px");
        }
        
        // The tbody is left empty here; it is found later through its id.
        Node xnFFCTbody = HtmlLib.createChild(xnFFCTable, "tbody");
        HtmlLib.setAttribute(xnFFCTbody, "id", "HE__DATAGRID_FFCOL_TBODY" + strControlId);
	}
	
	/**
	 * Datagrid Define 
	 * @param xnControl
	 * @param strParentId
	 * @return String
	 */
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId) 
	{

// get attribute --------------------------------------------------------------
		String strId = XmlLib.getAttribute(xnControl, "id");
		
		// Each flag and number read below falls back to a literal when blank and is written into
		// the script without quotes, so any value that is set must itself be a JavaScript literal
		// such as true or 3.
		String strAllowBigSelection = XmlLib.getAttribute(xnControl, "allowbigselection");
		strAllowBigSelection = StringLib.isEmpty(strAllowBigSelection) ? "false" : strAllowBigSelection;

		String strAllowSelection = XmlLib.getAttribute(xnControl, "allowselection");
		strAllowSelection = StringLib.isEmpty(strAllowSelection) ? "true" : strAllowSelection;
		
		String strAllowUserResize = XmlLib.getAttribute(xnControl, "allowuserresize");
		strAllowUserResize = StringLib.isEmpty(strAllowUserResize) ? "true" : strAllowUserResize;
		
		String strAutoResize = XmlLib.getAttribute(xnControl, "autoresize");
		strAutoResize = StringLib.isEmpty(strAutoResize) ? "false" : strAutoResize;
		
		String strAutoSizeMouse = XmlLib.getAttribute(xnControl, "autosizemouse");
		strAutoSizeMouse = StringLib.isEmpty(strAutoSizeMouse) ? "false" : strAutoSizeMouse;

		String strCaption = XmlLib.getAttribute(xnControl, "caption");
		// Only the caption and the user-defined attribute pass through htmlStringTagConvert. The
		// style has its backslashes, double quotes and line breaks escaped; the other string
		// attributes are written exactly as read.
		strCaption = StringLib.htmlStringTagConvert(strCaption);
		
		String strColsep = XmlLib.getAttribute(xnControl, "colsep");
		strColsep = StringLib.isEmpty(strColsep) ? "^" : strColsep;
		
		String strDataHeight = XmlLib.getAttribute(xnControl, "dataheight");
		// dataheight and rowheight default to an empty string and are written quoted, unlike the
		// unquoted numeric fields.
		strDataHeight = StringLib.isEmpty(strDataHeight) ? "" : strDataHeight;
		
		String strDataType = XmlLib.getAttribute(xnControl, "datatype");
		strDataType = StringLib.isEmpty(strDataType) ? "xml" : strDataType;
		
		String strDefaultRows = XmlLib.getAttribute(xnControl, "defaultrows");
		strDefaultRows = StringLib.isEmpty(strDefaultRows) ? "0" : strDefaultRows;
		
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		
		String strDragmode = XmlLib.getAttribute(xnControl, "dragmode");
		strDragmode = StringLib.isEmpty(strDragmode) ? "false" : strDragmode;
		
		String strDropmode = XmlLib.getAttribute(xnControl, "dropmode");
		strDropmode = StringLib.isEmpty(strDropmode) ? "false" : strDropmode;
		
		String strEllipsis = XmlLib.getAttribute(xnControl, "ellipsis");
		strEllipsis = StringLib.isEmpty(strEllipsis) ? "false" : strEllipsis;
		
		String strFixedCols = XmlLib.getAttribute(xnControl, "fixedcols");
		strFixedCols = StringLib.isEmpty(strFixedCols) ? "0" : strFixedCols;
		
		String strFrozenBottomRows = XmlLib.getAttribute(xnControl, "frozenbottomrows");
		strFrozenBottomRows = StringLib.isEmpty(strFrozenBottomRows) ? "0" : strFrozenBottomRows;
		
		String strFrozenCols = XmlLib.getAttribute(xnControl, "frozencols");
		strFrozenCols = StringLib.isEmpty(strFrozenCols) ? "0" : strFrozenCols;
		
		String strFrozenRows = XmlLib.getAttribute(xnControl, "frozenrows");
		strFrozenRows = StringLib.isEmpty(strFrozenRows) ? "0" : strFrozenRows;
		
		String strMultiTotal = XmlLib.getAttribute(xnControl, "multitotal");
		strMultiTotal = StringLib.isEmpty(strMultiTotal) ? "true" : strMultiTotal;
		
		String strRemoveHScroll = XmlLib.getAttribute(xnControl, "removehscroll");
		strRemoveHScroll = StringLib.isEmpty(strRemoveHScroll) ? "false" : strRemoveHScroll;
		
		String strRemoveVScroll = XmlLib.getAttribute(xnControl, "removevscroll");
		strRemoveVScroll = StringLib.isEmpty(strRemoveVScroll) ? "false" : strRemoveVScroll;
		
		String strRowHeight = XmlLib.getAttribute(xnControl, "rowheight");
		strRowHeight = StringLib.isEmpty(strRowHeight) ? "" : strRowHeight;
		
		String strRows = XmlLib.getAttribute(xnControl, "rows");
		strRows = StringLib.isEmpty(strRows) ? "0" : strRows;

		String strRowsep = XmlLib.getAttribute(xnControl, "rowsep");
		strRowsep = StringLib.isEmpty(strRowsep) ? "|" : strRowsep;
		
		String strSelectfontcolorstyle = XmlLib.getAttribute(xnControl, "selectfontcolorstyle");
		strSelectfontcolorstyle = StringLib.isEmpty(strSelectfontcolorstyle) ? "invert" : strSelectfontcolorstyle;
		
		String strSelectimagestyle = XmlLib.getAttribute(xnControl, "selectimagestyle");
		strSelectimagestyle = StringLib.isEmpty(strSelectimagestyle) ? "invert" : strSelectimagestyle;
		
		String strSelectionMode = XmlLib.getAttribute(xnControl, "selectionmode");
		strSelectionMode = StringLib.isEmpty(strSelectionMode) ? "listbox" : strSelectionMode;
		
		String strSubtotalPosition = XmlLib.getAttribute(xnControl, "subtotalposition");
		strSubtotalPosition = StringLib.isEmpty(strSubtotalPosition) ? "above" : strSubtotalPosition;
		
		// style strStyle
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		
		String strUserDefine = XmlLib.getAttribute(xnControl, "_user_define_attribute");
		strUserDefine = StringLib.htmlStringTagConvert(strUserDefine);
		
// Set  define script --------------------------------------------------------------
		
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strId + " = new XFormsDataGrid(");
		// The output starts with a newline and four tabs, then assigns a new XFormsDataGrid to a
		// variable named by the control id, with the parent id as the first argument. The
		// arguments are positional, so adding or moving one shifts every argument after it.
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");

		sbControlScript.append(strAllowBigSelection + ", ");
		sbControlScript.append(strAllowSelection + ", ");

		sbControlScript.append(strAllowUserResize + ", ");
		sbControlScript.append(strAutoResize + ", ");
		sbControlScript.append(strAutoSizeMouse + ", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "backcoloralternate") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "backcolorfrozen") + "\", ");

		sbControlScript.append("\"" + strCaption + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "caption-layout") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "colsep") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "colwidth") + "\", ");
		sbControlScript.append("\"" + strDataHeight + "\", ");

		sbControlScript.append("\"" + strDataType + "\", ");
		// defaultrows and rows are unquoted numbers; a blank value gives 0.
		sbControlScript.append(strDefaultRows + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "deleteflagimage") + "\", ");

		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strDragmode + ", ");
		sbControlScript.append(strDropmode + ", ");

		sbControlScript.append(strEllipsis + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "explorerbar") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "extendlastcol") + "\", ");

		sbControlScript.append(strFixedCols + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "focuscolor") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "forecolorfrozen") + "\", ");

		sbControlScript.append(strFrozenBottomRows + ", ");
		sbControlScript.append(strFrozenCols + ", ");
		sbControlScript.append(strFrozenRows + ", ");

		// The control id is used twice, once as the variable name and once as a quoted argument.
		sbControlScript.append("\"" + strId + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "insertflagimage") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "mergecells") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "mergecellsfixedcols") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "mergecellsfixedrows") + "\", ");
		sbControlScript.append(strMultiTotal + ", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "nodeset") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "normalflagimage") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "overflow") + "\", ");

		sbControlScript.append(strRemoveHScroll + ", ");
		sbControlScript.append(strRemoveVScroll + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "rowheader") + "\", ");

		sbControlScript.append("\"" + strRowHeight + "\", ");
		sbControlScript.append(strRows + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "rowsep") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "scroll") + "\", ");
		sbControlScript.append("\"" + strSelectfontcolorstyle + "\", ");
		sbControlScript.append("\"" + strSelectimagestyle + "\", ");

		sbControlScript.append("\"" + strSelectionMode + "\", ");
		sbControlScript.append("\"" + strSubtotalPosition + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");

		// The tag name is fixed text, not read from the node.
		sbControlScript.append("\"xforms:datagrid\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "tooltip") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "updateflagimage") + "\", ");
		sbControlScript.append("\"" + strVisibility + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "wallpaper") + "\",");
		// The user-defined value is the last argument, so it has no comma after it before the call
		// is closed.
		sbControlScript.append("\"" + strUserDefine + "\"");
		sbControlScript.append(");");
		
// Col Script  ---------------------------------------------------------------
		
		String strRowHeader = XmlLib.getAttribute(xnControl, "rowheader");
		boolean bRowHeader = !StringLib.isEmpty(strRowHeader);
		
		 // Row Header add Define Script
		if(bRowHeader)
			sbControlScript.append(makeColumnScript(null, strId, 0, strRowHeader));
		 
		// Column scripts follow the grid script. With a row header, the literal header column at
		// index 0 comes first and real columns start at 1, the same numbering make uses for combo
		// ids.
		int nColumnCount = bRowHeader ? 1 : 0;
		NodeList xlColumn = xnControl.getChildNodes();
		for(int i = 0; i < xlColumn.getLength(); i++)
		{
			 Node xnColumn = xlColumn.item(i);
			 String strNodeName = xnColumn.getNodeName();
			 if("col".equals(strNodeName))
			 {
				 // A combo column's stored script is appended right after its XFormsGridCol
				 // script. It only holds the combo script if make has already run on this node.
				 sbControlScript.append(makeColumnScript(xnColumn, strId, nColumnCount, strRowHeader));
				 if("combo".equals(XmlLib.getAttribute(xnColumn, "type")))
					sbControlScript.append(XmlLib.getAttribute(xnColumn, "definescript"));
				 nColumnCount++;
			 }
		 }
		// The result is the grid call, the optional header column and the column scripts in col
		// order, all as one string.
		return sbControlScript.toString();
	}
	
	/**
	 * make script for column
	 * @param xnCol
	 * @param strParentId
	 * @param nIndex
	 * @param strRowHeader
	 * @return
	 */
	private String makeColumnScript(Node xnCol, String strParentId, int nIndex, String strRowHeader)
	{
		
		// A null xnCol means the row header column. Every argument is a literal default except the
		// parent id, the generated column id and the rowheader text. Example: parent g1 and index
		// 0 give the id g1_col_0, followed by a call to g1.appendColumn(objGridCol).
		if(xnCol == null)
			return	"var objGridCol = new XFormsGridCol(\"" + strParentId
						+ "\", true, true, \"\", \"\", \"\", 1, false, true, true, \"\", \"\", \"\", \""
						+ strParentId + "_col_" + nIndex + "\", \"\", -1, true, \"\", \"\", -1, -1, \"default\", \"\", \"\", 0, 1, \"auto\", "
						+ "-1, \"\", -1, \"\", false, \"\", false, \"\", \"xforms:col\", \"" + strRowHeader + "\", \"\", \"\", false, \"visible\",\"\"); "
						+ strParentId + ".appendColumn(objGridCol);";
		
		String strColId = XmlLib.getAttribute(xnCol, "id");
		boolean bIsColId = !StringLib.isEmpty(strColId);
		// Without an id the column is held in a local variable named objGridCol; with one, it is
		// stored on window under that id further down.
		strColId = !bIsColId ? "objGridCol" : strColId;
		
		String strAllowUserResize = XmlLib.getAttribute(xnCol, "allowuserresize");
		strAllowUserResize = StringLib.isEmpty(strAllowUserResize) ? "true" : strAllowUserResize;

		String strAutoNext = XmlLib.getAttribute(xnCol, "autonext");
		strAutoNext = StringLib.isEmpty(strAutoNext) ? "true" : strAutoNext;

		String strCheckValue = XmlLib.getAttribute(xnCol, "checkvalue");
		// The default check values "true,false" go out as one quoted string.
		strCheckValue = StringLib.isEmpty(strCheckValue) ? "true,false" : strCheckValue;

		String strColspan = XmlLib.getAttribute(xnCol, "colspan");
		// colspan and rowspan are unquoted numbers that default to 1.
		strColspan = StringLib.isEmpty(strColspan) ? "1" : strColspan;

		String strDisabled = XmlLib.getAttribute(xnCol, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;

		String strEditable = XmlLib.getAttribute(xnCol, "editable");
		strEditable = StringLib.isEmpty(strEditable) ? "true" : strEditable;

		String strEditMenu = XmlLib.getAttribute(xnCol, "editmenu");
		strEditMenu = StringLib.isEmpty(strEditMenu) ? "true" : strEditMenu;

		// drop quotes and escape backslashes so the format fits in a JS string literal
		String strFormat = XmlLib.getAttribute(xnCol, "format");
		// Example: a\b"c becomes a\\bc. Removing quotes cannot create backslashes, so the order of
		// the two replacements does not change the result.
		strFormat = strFormat.replace("\"", "").replace("\\", "\\\\");

		String strItemCount = XmlLib.getAttribute(xnCol, "itemcount");
		strItemCount = StringLib.isEmpty(strItemCount) ? "-1" : strItemCount;

		String strKey = XmlLib.getAttribute(xnCol, "key");
		strKey = StringLib.isEmpty(strKey) ? "true" : strKey;
		
		String strMaxByte = XmlLib.getAttribute(xnCol, "maxbyte");		
		// Only plain values are kept for maxbyte and maxlength: "20" stays 20, while "#,##0" or a
		// blank gives -1. The value is written without quotes.
		strMaxByte = !StringLib.isEmpty(strMaxByte) && (-1 == strMaxByte.indexOf("#")) && (-1 == strMaxByte.indexOf(",")) ? strMaxByte : "-1";
		
		String strMaxLength = XmlLib.getAttribute(xnCol, "maxlength");
		strMaxLength = !StringLib.isEmpty(strMaxLength) && (-1 == strMaxLength.indexOf("#")) && (-1 == strMaxLength.indexOf(",")) ? strMaxLength : "-1";
		
		String strPasteMode = XmlLib.getAttribute(xnCol, "pastemode");
		strPasteMode = StringLib.isEmpty(strPasteMode) ? "default" : strPasteMode;
		
		String strRoundposition = XmlLib.getAttribute(xnCol, "roundposition");
		strRoundposition = StringLib.isEmpty(strRoundposition) ? "0" : strRoundposition;

		String strRowspan = XmlLib.getAttribute(xnCol, "rowspan");
		strRowspan = StringLib.isEmpty(strRowspan) ? "1" : strRowspan;
		
		String strSaveType = XmlLib.getAttribute(xnCol, "savetype");
		strSaveType = StringLib.isEmpty(strSaveType) ? "auto" : strSaveType;
		
		String strSecretEndPosition = XmlLib.getAttribute(xnCol, "secretendposition");
		// Both secret positions default to -1 and the mark defaults to "*"; the positions are
		// unquoted, the mark is quoted.
		strSecretEndPosition = StringLib.isEmpty(strSecretEndPosition) ? "-1" : strSecretEndPosition;
		
		String strSecretMark = XmlLib.getAttribute(xnCol, "secretmark");
		strSecretMark = StringLib.isEmpty(strSecretMark) ? "*" : strSecretMark;
		
		String strSecretStartPosition = XmlLib.getAttribute(xnCol, "secretstartposition");
		strSecretStartPosition = StringLib.isEmpty(strSecretStartPosition) ? "-1" : strSecretStartPosition;
		
		String strShowMask = XmlLib.getAttribute(xnCol, "showmask");
		strShowMask = StringLib.isEmpty(strShowMask) ? "false" : strShowMask;
		
		String strShowValue = XmlLib.getAttribute(xnCol, "showvalue");
		strShowValue = StringLib.isEmpty(strShowValue) ? "false" : strShowValue;
		
		String strType = XmlLib.getAttribute(xnCol, "type");
		strType = StringLib.isEmpty(strType) ? "output" : strType;
		
		String strValidateFormat = XmlLib.getAttribute(xnCol, "validateformat");
		strValidateFormat = StringLib.isEmpty(strValidateFormat) ? "false" : strValidateFormat;
		
		String strVisibility = XmlLib.getAttribute(xnCol, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		
// make column script
		StringBuilder sbControlScript = new StringBuilder();
		
		// With an id the column becomes a global window property under that name. Without one,
		// objGridCol is declared with var for each column, which JavaScript allows, and each value
		// is appended before the next column replaces it.
		if(bIsColId)
			sbControlScript.append("\n\t\t\t\twindow." + strColId.trim() + " = new XFormsGridCol(");
		else
			sbControlScript.append("\n\t\t\t\tvar " + strColId.trim() + " = new XFormsGridCol(");

		
		sbControlScript.append("\"" + strParentId + "\", ");		

		sbControlScript.append(strAllowUserResize + ", ");
		sbControlScript.append(strAutoNext + ", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "checkimage") + "\", ");

		sbControlScript.append("\"" + strCheckValue + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "class") + "\", ");
		sbControlScript.append(strColspan + ", ");

		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append(strEditable + ", ");
		sbControlScript.append(strEditMenu + ", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "editmode") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "explorerbar") + "\", ");
		sbControlScript.append("\"" + strFormat + "\", ");
		// The generated id has the form parentId_col_index, the same form make appends to combo
		// define scripts.
		sbControlScript.append("\"" + strParentId + "_col_" + nIndex + "\", ");
		
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "imemode") + "\", ");
		sbControlScript.append(strItemCount + ", ");
		sbControlScript.append(strKey + ", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "loadtype") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "mask") + "\", ");
		sbControlScript.append(strMaxByte+ ", ");

		sbControlScript.append(strMaxLength+ ", ");
		sbControlScript.append("\"" + strPasteMode + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "ref") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "roundmode") + "\", ");
		sbControlScript.append(strRoundposition + ", ");
		sbControlScript.append(strRowspan + ", ");

		sbControlScript.append("\"" + strSaveType + "\", ");
		sbControlScript.append(strSecretEndPosition + ", ");
		sbControlScript.append("\"" + strSecretMark + "\", ");

		sbControlScript.append(strSecretStartPosition + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "selectimage") + "\", ");
		sbControlScript.append(strShowMask + ", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "showtoday") + "\", ");
		sbControlScript.append(strShowValue + ", ");
		// The column style is escaped in the same way as the grid style.
		sbControlScript.append("\"" + StringLib.scriptStringEscape(XmlLib.getAttribute(xnCol, "style")) + "\", ");

		sbControlScript.append("\"xforms:col\", ");
		sbControlScript.append("\"" + strType + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "uncheckimage") + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "unselectimage") + "\", ");
		sbControlScript.append(strValidateFormat + ", ");
		sbControlScript.append("\"" + strVisibility + "\",");

		// The column's user-defined attribute is written as read, without the htmlStringTagConvert
		// used for the grid-level value.
		sbControlScript.append("\"" + XmlLib.getAttribute(xnCol, "_user_define_attribute") + "\"");
	
		
		sbControlScript.append(");");
		
		// Both branches append the column to the grid object named by the parent id. The id branch
		// first copies the global into objGridCol, and the space after "window." is still valid
		// member access in JavaScript.
		if(bIsColId)
			sbControlScript.append("\n\t\t\t\tvar objGridCol = window. "+ strColId.trim() +";" +  strParentId + ".appendColumn(objGridCol);");
		else
			sbControlScript.append("\n\t\t\t\t" + strParentId + ".appendColumn(" + strColId.trim() + ");"); 
		
		// The caller concatenates this text after the grid script, so it begins with its own
		// newline and tabs.
		return	sbControlScript.toString();
	}
}
