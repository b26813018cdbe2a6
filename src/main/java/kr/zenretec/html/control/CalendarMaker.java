/*
 * Renders a calendar control as an HTML subtree and builds the script statement that creates its
 * client-side object. make creates a container div and applies the control's attributes through
 * the inherited makeAttributes. makeSubNodes then adds a header table of navigation buttons and a
 * body table of day cells. Every generated id is "HE_" plus the control's id plus a suffix, so the
 * script side can find the header, buttons, grid cells and today row by name.
 * makeElementDefineScript works on its own: it reads the same control node and returns a
 * JavaScript constructor call with a fixed argument order.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.define.Language;
import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.HtmlMaker;

import org.w3c.dom.Node;

/**
 * Extends GroupMaker, whose makeAttributes and makeSubNodes run before the calendar-specific
 * markup is added.
 */
public class CalendarMaker extends GroupMaker {
	
	public CalendarMaker() {
	}

	/**
	 * Returns the new div, already attached under xnParent. makeAttributes runs first so that any
	 * cursor style it places on the div is visible when makeSubNodes checks it.
	 */
	public Node make(Node xnParent, Node xnControl) {
		Node xnCalendar = HtmlLib.createChild(xnParent,"div");

		super.makeAttributes(xnCalendar, xnControl);

		makeSubNodes(xnCalendar, xnControl);

		return xnCalendar;
	}


	protected void makeSubNodes(Node xnParent, Node xnControl){
		// The inherited sub-nodes are created first, so the header and body tables come after them
		// among the div's children.
		super.makeSubNodes(xnParent, xnControl);

		// This id is read once and embedded in every id below, e.g. id "cal1" gives
		// "HE_cal1.header" and "HE_cal1.prevyear".
		String strId = HtmlLib.getAttribute(xnControl, "id");

		Node xnHeadTable = HtmlLib.createChild(xnParent,"table");
		HtmlLib.setAttribute(xnHeadTable, "cellpadding", "0");
		HtmlLib.setAttribute(xnHeadTable, "cellspacing","0");
		HtmlLib.setAttribute(xnHeadTable, "id","HE_"+strId+".header");
		HtmlLib.setStyle(xnHeadTable, "width","100%");
		HtmlLib.setStyle(xnHeadTable, "height","20%");
		HtmlLib.setStyle(xnHeadTable, "color","#FFFFFF");
		HtmlLib.setStyle(xnHeadTable, "background-color","#0000FF");
		// The header gets a default cursor only when the container div has no cursor style (null
		// or empty), so a cursor already on the div is not overridden here.
		if(HtmlLib.getStyle(xnParent, "cursor") == null || "".equals(HtmlLib.getStyle(xnParent, "cursor"))){
			HtmlLib.setStyle(xnHeadTable, "cursor","default");
		}
		Node xnHeadTbody = HtmlLib.createChild(xnHeadTable, "tbody");
		Node xnHeadTr = HtmlLib.createChild(xnHeadTbody, "tr");
		// The five header cells are 17, 13, 40, 13 and 17 percent wide, which sums to 100, with
		// the year and month text in the middle cell.
		Node xnHeadTd1 = HtmlLib.createChild(xnHeadTr, "td");
		HtmlLib.setStyle(xnHeadTd1, "width","17%");
		HtmlLib.setStyle(xnHeadTd1, "height","100%");
		HtmlLib.setStyle(xnHeadTd1, "text-align","right");
		
		Node xnPrevYear = HtmlLib.createChild(xnHeadTd1, "button");
		HtmlLib.setAttribute(xnPrevYear,"id","HE_"+strId+".prevyear");
		HtmlLib.setStyle(xnPrevYear,"width","25px");
		HtmlLib.setStyle(xnPrevYear,"height","15px");
		HtmlLib.setStyle(xnPrevYear,"background-color","#D4D0C8");
		// Button images are loaded from the application path in HtmlMaker.s_strAppName followed by
		// a fixed image folder, so that static field must be set before rendering.
		HtmlLib.setStyle(xnPrevYear,"background-image","url("+HtmlMaker.s_strAppName+"/kr/zenretec/image/calendar/prevYear.gif)");
		HtmlLib.setStyle(xnPrevYear,"background-repeat","no-repeat");
		HtmlLib.setStyle(xnPrevYear,"background-position","center");
		
		Node xnHeadTd2 = HtmlLib.createChild(xnHeadTr, "td");
		HtmlLib.setStyle(xnHeadTd2, "width","13%");
		HtmlLib.setStyle(xnHeadTd2, "height","100%");
		HtmlLib.setStyle(xnHeadTd2, "text-align","right");
		
		Node xnPrevMonth = HtmlLib.createChild(xnHeadTd2, "button");
		HtmlLib.setAttribute(xnPrevMonth,"id","HE_"+strId+".prevmonth");
		HtmlLib.setStyle(xnPrevMonth,"width","25px");
		HtmlLib.setStyle(xnPrevMonth,"height","15px");
		HtmlLib.setStyle(xnPrevMonth,"background-color","#D4D0C8");
		HtmlLib.setStyle(xnPrevMonth,"background-image","url("+HtmlMaker.s_strAppName+"/kr/zenretec/image/calendar/prevMonth.gif)");
		HtmlLib.setStyle(xnPrevMonth,"background-repeat","no-repeat");
		HtmlLib.setStyle(xnPrevMonth,"background-position","center");
		
		Node xnHeadTd3 = HtmlLib.createChild(xnHeadTr, "td");
		HtmlLib.setAttribute(xnHeadTd3, "id", "HE_"+strId+".header_TEXT");
		HtmlLib.setStyle(xnHeadTd3, "width","40%");
		HtmlLib.setStyle(xnHeadTd3, "height","100%");
		HtmlLib.setStyle(xnHeadTd3, "text-align","center");
		
		// The year and month spans are empty and identified by id. The localized "year" and
		// "month" words are appended as text nodes of the cell right after each span, so the cell
		// reads: span, year word, span, month word and a trailing space.
		Node xnHeadYear = HtmlLib.createChild(xnHeadTd3, "span");
		HtmlLib.setAttribute(xnHeadYear,"id","HE_"+strId+"Year");
		String strYear = Language.getLanguageText("year");
		HtmlLib.createTextChild(xnHeadTd3, strYear);
		
		Node xnHeadMonth = HtmlLib.createChild(xnHeadTd3, "span");
		HtmlLib.setAttribute(xnHeadMonth, "id", "HE_"+strId+"Month");
		String strMonth = Language.getLanguageText("month");
		HtmlLib.createTextChild(xnHeadTd3, strMonth+" ");
		
		Node xnHeadTd4 = HtmlLib.createChild(xnHeadTr, "td");
		HtmlLib.setAttribute(xnHeadTd4, "width","13%");
		HtmlLib.setAttribute(xnHeadTd4, "height","100%");
		
		Node xnNextMonth = HtmlLib.createChild(xnHeadTd4, "button");
		HtmlLib.setAttribute(xnNextMonth, "id","HE_"+strId+".nextmonth");
		HtmlLib.setStyle(xnNextMonth,"width","25px");
		HtmlLib.setStyle(xnNextMonth,"height","15px");
		HtmlLib.setStyle(xnNextMonth,"background-color","#D4D0C8");
		HtmlLib.setStyle(xnNextMonth,"background-image","url("+HtmlMaker.s_strAppName+"/kr/zenretec/image/calendar/nextMonth.gif)");
		HtmlLib.setStyle(xnNextMonth,"background-repeat","no-repeat");
		HtmlLib.setStyle(xnNextMonth,"background-position","center");
		
		Node xnHeadTd5 = HtmlLib.createChild(xnHeadTr, "td");
		HtmlLib.setStyle(xnHeadTd5, "width","17%");
		HtmlLib.setStyle(xnHeadTd5, "height","100%");
		
		Node xnNextYear = HtmlLib.createChild(xnHeadTd5, "button");
		HtmlLib.setAttribute(xnNextYear,"id","HE_"+strId+".nextyear");
		HtmlLib.setStyle(xnNextYear,"width","25px");
		HtmlLib.setStyle(xnNextYear,"height","15px");
		HtmlLib.setStyle(xnNextYear,"background-color","#D4D0C8");
		HtmlLib.setStyle(xnNextYear,"background-image","url("+HtmlMaker.s_strAppName+"/kr/zenretec/image/calendar/nextYear.gif)");
		HtmlLib.setStyle(xnNextYear,"background-repeat","no-repeat");
		HtmlLib.setStyle(xnNextYear,"background-position","center");
	
		
		// The body table takes the 80% of height left below the 20% header.
		Node xnBodyTable = HtmlLib.createChild(xnParent,"table");
		HtmlLib.setAttribute(xnBodyTable, "cellpadding", "0");
		HtmlLib.setAttribute(xnBodyTable, "cellspacing","0");
		HtmlLib.setAttribute(xnBodyTable, "id","HE_"+strId+".item");
		HtmlLib.setAttribute(xnBodyTable, "onclick","");
		HtmlLib.setAttribute(xnBodyTable, "ondblclick","");
		HtmlLib.setAttribute(xnBodyTable, "onmousedown","");
		HtmlLib.setAttribute(xnBodyTable, "onmousemove","");
		HtmlLib.setAttribute(xnBodyTable, "onmouseup","");
		HtmlLib.setStyle(xnBodyTable, "width","100%");
		HtmlLib.setStyle(xnBodyTable, "height","80%");
		HtmlLib.setStyle(xnBodyTable, "cursor","default");
		HtmlLib.setStyle(xnBodyTable, "line-height","13px");
		
		Node xnBodyTbody = HtmlLib.createChild(xnBodyTable, "tbody");
		// Builds a 7 by 7 grid. Row 0 holds weekday names and rows 1 to 6 hold day cells, which is
		// enough for any month because a month spans at most six week rows. Each cell id appends
		// the row digit and then the column digit, so row 2, column 3 of control cal1 is
		// "HE_cal1.item23".
		for(int i = 0; i < 7; i++){
			Node xnBodyTr = HtmlLib.createChild(xnBodyTbody, "tr");
			for(int j = 0; j < 7; j++){
				Node xnBodyTd = HtmlLib.createChild(xnBodyTr, "td");
				HtmlLib.setAttribute(xnBodyTd,"id","HE_"+strId+".item"+i+j);
				HtmlLib.setStyle(xnBodyTd,"width","14.3%");
				HtmlLib.setStyle(xnBodyTd,"height","14.3%");
				HtmlLib.setStyle(xnBodyTd,"text-align","center");
				// Column 0 is red and column 6 is blue in every row, including the name row, and
				// these match the Sunday and Saturday names placed below.
				if(j == 0){
					HtmlLib.setStyle(xnBodyTd, "color","#FF0000");
				}else if(j == 6){
					HtmlLib.setStyle(xnBodyTd, "color","#0000FF");
				}else{
					HtmlLib.setStyle(xnBodyTd, "color","#000000");
				}
				// Only row 0 gets text here. The localized names run Sunday through Saturday, so
				// each column's name matches its color above.
				if(i == 0){
					if(j == 0){
						String strSunDay = Language.getLanguageText("sunday");
						HtmlLib.setTextValue(xnBodyTd, strSunDay);
					}else if(j == 1){
						String strMonDay = Language.getLanguageText("monday");
						HtmlLib.setTextValue(xnBodyTd, strMonDay);
					}else if(j == 2){
						String strTuesDay = Language.getLanguageText("tuesday");
						HtmlLib.setTextValue(xnBodyTd, strTuesDay);
					}else if(j == 3){
						String strWednesDay = Language.getLanguageText("wednesday");
						HtmlLib.setTextValue(xnBodyTd, strWednesDay);
					}else if(j == 4){
						String strThursDay = Language.getLanguageText("thursday");
						HtmlLib.setTextValue(xnBodyTd, strThursDay);
					}else if(j == 5){
						String strFriDay = Language.getLanguageText("friday");
						HtmlLib.setTextValue(xnBodyTd, strFriDay);
					}else if(j == 6){
						String strSaturDay = Language.getLanguageText("saturday");
						HtmlLib.setTextValue(xnBodyTd, strSaturDay);
					}
				}
			}
		}

		// An extra row below the grid has one cell that spans all seven columns, with an id ending
		// in ".today". It is left empty here.
		Node xnTodayTR = HtmlLib.createChild(xnBodyTbody,"tr");
		Node xnTodayTD = HtmlLib.createChild(xnTodayTR,"td");
		HtmlLib.setAttribute(xnTodayTD, "colspan","7");
		HtmlLib.setAttribute(xnTodayTD, "id","HE_"+strId+".today");
	}

	/**
	 * Returns a statement of the form "cal1 = new XFormsCalendar(...);" led by a newline and four
	 * tabs. The arguments are positional: parent id, alert, help and hint texts, accesskey, bind,
	 * class, disabled, id, navindex, overflow, ref, scroll, showeffect, showtoday, style, the tag
	 * name "xforms:calendar", visibility and user-defined attributes. Any change to this order
	 * must match the script constructor.
	 */
	public String makeElementDefineScript(Node xnControl, String strParentNodeId) {
		String strID = XmlLib.getAttribute(xnControl, "id");
		
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		// disabled and navindex are emitted unquoted, so they become JavaScript literals. Empty
		// values default to false and -1 so the call stays syntactically valid.
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;

		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;

		// The style attribute is escaped with scriptStringEscape before it is placed between
		// double quotes.
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		// An empty visibility defaults to "visible".
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsCalendar(");
		sbControlScript.append("\"" + strParentNodeId + "\", ");
		sbControlScript.append("\"" +getAlertHelpHintText(xnControl, "alert")+ "\", ");
		sbControlScript.append("\"" +getAlertHelpHintText(xnControl, "help")+ "\", ");
		sbControlScript.append("\"" +getAlertHelpHintText(xnControl, "hint")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "accesskey")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "bind")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "class")+ "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append("\"" +strID + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "overflow")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "ref")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "scroll")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "showeffect")+ "\", ");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "showtoday")+ "\", ");
		sbControlScript.append("\"" +strStyle+ "\", ");
		sbControlScript.append("\"xforms:calendar\", ");
		sbControlScript.append("\"" +strVisibility+ "\",");
		sbControlScript.append("\"" +XmlLib.getAttribute(xnControl, "_user_define_attribute")+ "\"");
		
		sbControlScript.append(");");
		
		return sbControlScript.toString();
	}
	
}
