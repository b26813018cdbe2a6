/*
 * Base class for makers that turn one source form element into an HTML node plus generated script.
 * makeAttributes copies the element's attributes onto an HTML node: it drops control-only names,
 * rewrites id, style and clsid, and writes unknown names back onto the source element as a
 * _user_define_attribute marker. makeSubNodes walks the child nodes and adds CDATA text and script
 * tags, and records event wiring. That event code is not returned but collected in HtmlMaker's
 * static maps and attach buffer, so every maker calling it writes to the same shared output, in
 * call order. makeElementDeclareScript and makeAbnormalStyle return script text directly.
 */
package kr.zenretec.html;

import java.util.ArrayList;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.control.ObjectMaker;
import kr.zenretec.html.control.table.TdMaker;
import kr.zenretec.html.control.table.TrMaker;
import kr.zenretec.html.convertscript.JavascriptConverter;
import kr.zenretec.html.define.XFormsEvent;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ElementMaker implements ElementMakerInterface
{
	/**
	 * Known attribute names, filled by the constructor. isUserAttribute treats any name missing
	 * from this list as user-defined. Some names are added twice; that does not change the
	 * contains test.
	 */
	protected ArrayList<String>		m_alAttributeName		= new ArrayList<String>();

	public ElementMaker()
	{
		/* Common Attribute */
		m_alAttributeName.add("id");
		// Names are stored lower-case and matched exactly, so a source attribute written in
		// another case is not found here.
		m_alAttributeName.add("tag");
		m_alAttributeName.add("style");
		m_alAttributeName.add("alert");
		m_alAttributeName.add("help");
		m_alAttributeName.add("hint");

		/* Common UI Attribute */
		m_alAttributeName.add("accesskey");
		m_alAttributeName.add("class");
		m_alAttributeName.add("disabled");
		m_alAttributeName.add("dragmode");
		m_alAttributeName.add("dropmode");
		m_alAttributeName.add("navindex");
		m_alAttributeName.add("visibility");

		/* Grid ( wtr.control.Grid.class ) */
		m_alAttributeName.add("allowbigselection");
		m_alAttributeName.add("allowselection");
		m_alAttributeName.add("allowuserresize");
		m_alAttributeName.add("autoresize");
		m_alAttributeName.add("autosizemouse");
		m_alAttributeName.add("backcoloralternate");
		m_alAttributeName.add("backcolorfrozen");
		m_alAttributeName.add("caption");
		m_alAttributeName.add("colsep");
		m_alAttributeName.add("colwidth");
		m_alAttributeName.add("dataheight");
		m_alAttributeName.add("datatype");
		m_alAttributeName.add("defaultrows");
		m_alAttributeName.add("deleteflagimage");
		m_alAttributeName.add("ellipsis");
		m_alAttributeName.add("explorerbar");
		m_alAttributeName.add("extendlastcol");
		m_alAttributeName.add("fixedcols");
		m_alAttributeName.add("focuscolor");
		m_alAttributeName.add("forecolorfrozen");
		m_alAttributeName.add("frozenbottomrows");
		m_alAttributeName.add("frozencols");
		m_alAttributeName.add("frozenrows");
		m_alAttributeName.add("insertflagimage");
		m_alAttributeName.add("mergecells");
		m_alAttributeName.add("mergecellsfixedcols");
		m_alAttributeName.add("mergecellsfixedrows");
		m_alAttributeName.add("multitotal");
		m_alAttributeName.add("normalflagimage");
		m_alAttributeName.add("rowheader");
		m_alAttributeName.add("rowheight");
		m_alAttributeName.add("rows");
		m_alAttributeName.add("rowsep");
		m_alAttributeName.add("selectfontcolorstyle");
		m_alAttributeName.add("selectimagestyle");
		m_alAttributeName.add("selectionmode");
		m_alAttributeName.add("subtotalposition");
		m_alAttributeName.add("tooltip");
		m_alAttributeName.add("updateflagimage");
		m_alAttributeName.add("wallpaper");

		// label
		m_alAttributeName.add("bind");
		m_alAttributeName.add("ref");
		m_alAttributeName.add("autorefresh");
		m_alAttributeName.add("caption-layout");
		m_alAttributeName.add("overflow");
		m_alAttributeName.add("print-bottommargin");
		m_alAttributeName.add("print-leftmargin");
		m_alAttributeName.add("print-rightmargin");
		m_alAttributeName.add("print-topmargin");
		m_alAttributeName.add("removehscroll");
		m_alAttributeName.add("removevscroll");
		m_alAttributeName.add("scroll");
		m_alAttributeName.add("showeffect");

		// input
		m_alAttributeName.add("format");
		m_alAttributeName.add("isemptyformatted");
		m_alAttributeName.add("mask");
		m_alAttributeName.add("maxbyte");
		m_alAttributeName.add("roundmode");
		m_alAttributeName.add("roundposition");
		m_alAttributeName.add("showmask");
		m_alAttributeName.add("validateformat");
		m_alAttributeName.add("text");
		m_alAttributeName.add("autoresize");
		m_alAttributeName.add("ellipsis");

		// secret
		m_alAttributeName.add("autonext");
		m_alAttributeName.add("editable");
		m_alAttributeName.add("editmenu");
		m_alAttributeName.add("imemode");
		m_alAttributeName.add("inputtype");
		m_alAttributeName.add("maxlength");
		m_alAttributeName.add("pastemode");
		m_alAttributeName.add("required");
		m_alAttributeName.add("secretendposition");
		m_alAttributeName.add("secretmark");
		m_alAttributeName.add("secretstartposition");

		// check, radio, select, button
		m_alAttributeName.add("group");
		m_alAttributeName.add("groupalign");
		m_alAttributeName.add("selected");

		// checkbox, radio
		m_alAttributeName.add("appearance");
		m_alAttributeName.add("cellspacing");
		m_alAttributeName.add("cols");
		m_alAttributeName.add("direction");
		m_alAttributeName.add("itemcount");
		m_alAttributeName.add("itemheight");
		m_alAttributeName.add("itemwidth");
		m_alAttributeName.add("rows");
		m_alAttributeName.add("sep");
		m_alAttributeName.add("vcellspacing");

		// treeview
		m_alAttributeName.add("alwaysdrawbutton");
		m_alAttributeName.add("buttoncolor");
		m_alAttributeName.add("cellspacing");
		m_alAttributeName.add("checkchildren");
		m_alAttributeName.add("checkimage");
		m_alAttributeName.add("expanddepth");
		m_alAttributeName.add("expandedimage");
		m_alAttributeName.add("fullrowselect");
		m_alAttributeName.add("hasbuttons");
		m_alAttributeName.add("hascheck");
		m_alAttributeName.add("hasimages");
		m_alAttributeName.add("haslines");
		m_alAttributeName.add("image");
		m_alAttributeName.add("indent");
		m_alAttributeName.add("itemheight");
		m_alAttributeName.add("itemsettype");
		m_alAttributeName.add("linecolor");
		m_alAttributeName.add("oneclickexpand");
		m_alAttributeName.add("selectedimage");
		m_alAttributeName.add("singleexpand");
		m_alAttributeName.add("uncheckimage");

		// webbrowser
		m_alAttributeName.add("src");
		m_alAttributeName.add("clsid");

		// submission
		m_alAttributeName.add("instancetype");
		m_alAttributeName.add("checkvalue");
		m_alAttributeName.add("showlist");
	}

	/**
	 * Returns null here, so a caller gets null unless the runtime class overrides this method.
	 */
	public Node make(Node xnContainer, Node xnElement)
	{
		return null;
	}
	
	/**
	 * Returns an empty define script unless the runtime class overrides this method.
	 */
	public String makeElementDefineScript(Node xnElement, String strParentId)
	{
		return "";
	}
	
	/**
	 * True when the name is not in m_alAttributeName. The comparison uses the name exactly as
	 * written, so "ID" counts as user-defined even though "id" is known.
	 */
	public boolean isUserAttribute(String strAttributename)
	{
		if ( m_alAttributeName.contains(strAttributename) == false )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Pairs one sub-style name with its value for makeAbnormalStyle. Lists of these keep the
	 * attribute order within each state group.
	 */
	private class KeyValue
	{
		private String	m_strKey;
		private String	m_strValue;

		public KeyValue(String strKey, String strValue)
		{
			m_strKey = strKey;
			m_strValue = strValue;
		}

		public String getKey()
		{
			return m_strKey;
		}

		public String getValue()
		{
			return m_strValue;
		}
	}

	/**
	 * Returns a "var <id>; " declaration for the element, or an empty string when no id can be
	 * found. For an element with no id, html, head and body get the fixed ids "html", "head" and
	 * "body". The id is also written back onto the source node, so later reads of the id, such as
	 * the one in makeSubNodes, see the filled value.
	 */
	public String makeElementDeclareScript(Node xnElement)
	{
		String strId = HtmlLib.getAttribute(xnElement, "id");
		if ( StringLib.isEmpty(strId) )
		{
			String strElementName = HtmlLib.getNodeName(xnElement);
			if ( "xhtml:html".equals(strElementName) )
			{
				strId = "html";
			}
			else if ( "xhtml:head".equals(strElementName) )
			{
				strId = "head";
			}
			else if ( "xhtml:body".equals(strElementName) )
			{
				strId = "body";
			}
			
			// This runs for every element whose id was empty, including ones that matched none of
			// the three names above.
			HtmlLib.setAttribute( xnElement, "id", strId);
		}
		
		if ( !StringLib.isEmpty(strId) )
			return "var " + strId + "; ";
		else
			return "";
	}

	/**
	 * Gives the same result as makeElementDeclareScript for imported content.
	 */
	public String makeElementDeclareScriptForImport(Node xnElement)
	{
		return makeElementDeclareScript(xnElement);
	}

	/**
	 * Copies each source attribute onto xnHtmlNode, or routes it elsewhere. ObjectMaker instances
	 * turn most attributes into param children. Unknown names are gathered into the user-define
	 * marker. Known names pass through the exclusion list below, and the survivors are rewritten
	 * where needed. Background-image values seen in the style are wrapped in url() after the loop.
	 */
	protected void makeAttributes(Node xnHtmlNode, Node xnElement)
	{
		NamedNodeMap mapAttrib = xnElement.getAttributes();
		String strId = "";
		String strUserDefine = "";
		String strBackgroundImage = "";
		boolean bIsStyle = false;
		// Attributes are handled in NamedNodeMap order, and strUserDefine keeps that order.
		for ( int i = 0; i < mapAttrib.getLength(); i++ )
		{
			Node xnAttrib = mapAttrib.item(i);	
			String strAttribName = xnAttrib.getNodeName();
			String strAttribValue = xnAttrib.getNodeValue();

			// The lower-cased name is used for the ObjectMaker test and the exclusion list.
			// isUserAttribute still receives the original name.
			String strLowerCaseAttribName = strAttribName.toLowerCase();
			// The markers the makers write on a first pass are not source attributes.
			if ( "_user_define_attribute".equals(strAttribName) || "_user_static_value".equals(strAttribName) )
				continue;
			// For ObjectMaker every attribute except id, navindex, clsid and style becomes a param
			// child. Example: width="100" gives <param name="width" value="100"/>. The four
			// exceptions fall through to the normal path, where navindex is then dropped by the
			// exclusion list.
			if ( this instanceof ObjectMaker && "id".equals(strLowerCaseAttribName) == false && "navindex".equals(strLowerCaseAttribName) == false && "clsid".equals(strLowerCaseAttribName) == false && "style".equals(strLowerCaseAttribName) == false )
			{
				Node xnParam = HtmlLib.createChild(xnHtmlNode, "param" );
				HtmlLib.setAttribute( xnParam, "name", strAttribName );
				HtmlLib.setAttribute( xnParam, "value", strAttribValue );
			}
			else if ( isUserAttribute(strAttribName) )
			{
				// Pairs accumulate as "name:value;". Example: a="1" and b="2" give "a:1;b:2;",
				// which is written onto the source element after the loop.
				strUserDefine += strAttribName + ":" + strAttribValue + ";";
			}
			else 
			{
				// 컨트롤 전용 Attribute 는 HTML 로 옮기지 않는다.
				if (    "alert".equals(strLowerCaseAttribName) == false
					 && "allowbigselection".equals(strLowerCaseAttribName) == false
					 && "allowselection".equals(strLowerCaseAttribName) == false
					 && "allowuserresize".equals(strLowerCaseAttribName) == false
					 && "autoresize".equals(strLowerCaseAttribName) == false
					 && "autosizemouse".equals(strLowerCaseAttribName) == false
					 && "backcoloralternate".equals(strLowerCaseAttribName) == false
					 && "backcolorfrozen".equals(strLowerCaseAttribName) == false
					 && "caption".equals(strLowerCaseAttribName) == false
					 && "colsep".equals(strLowerCaseAttribName) == false
					 && "colwidth".equals(strLowerCaseAttribName) == false
					 && "dataheight".equals(strLowerCaseAttribName) == false
					 && "datatype".equals(strLowerCaseAttribName) == false
					 && "defaultrows".equals(strLowerCaseAttribName) == false
					 && "deleteflagimage".equals(strLowerCaseAttribName) == false
					 && "explorerbar".equals(strLowerCaseAttribName) == false
					 && "extendlastcol".equals(strLowerCaseAttribName) == false
					 && "fixedcols".equals(strLowerCaseAttribName) == false
					 && "focuscolor".equals(strLowerCaseAttribName) == false
					 && "forecolorfrozen".equals(strLowerCaseAttribName) == false
					 && "frozenbottomrows".equals(strLowerCaseAttribName) == false
					 && "frozencols".equals(strLowerCaseAttribName) == false
					 && "frozenrows".equals(strLowerCaseAttribName) == false
					 && "insertflagimage".equals(strLowerCaseAttribName) == false
					 && "mergecells".equals(strLowerCaseAttribName) == false
					 && "mergecellsfixedcols".equals(strLowerCaseAttribName) == false
					 && "mergecellsfixedrows".equals(strLowerCaseAttribName) == false
					 && "multitotal".equals(strLowerCaseAttribName) == false
					 && "normalflagimage".equals(strLowerCaseAttribName) == false
					 && "rowheader".equals(strLowerCaseAttribName) == false
					 && "rowheight".equals(strLowerCaseAttribName) == false
					 && "rows".equals(strLowerCaseAttribName) == false
					 && "rowsep".equals(strLowerCaseAttribName) == false
					 && "selectfontcolorstyle".equals(strLowerCaseAttribName) == false
					 && "selectimagestyle".equals(strLowerCaseAttribName) == false
					 && "selectionmode".equals(strLowerCaseAttribName) == false
					 && "subtotalposition".equals(strLowerCaseAttribName) == false
					 && "tooltip".equals(strLowerCaseAttribName) == false
					 && "updateflagimage".equals(strLowerCaseAttribName) == false
					 && "wallpaper".equals(strLowerCaseAttribName) == false
					 && "help".equals(strLowerCaseAttribName) == false
					 && "hint".equals(strLowerCaseAttribName) == false
					 && "accesskey".equals(strLowerCaseAttribName) == false
					 && "appearance".equals(strLowerCaseAttribName) == false
					 && "autonext".equals(strLowerCaseAttribName) == false
					 && "autoresize".equals(strLowerCaseAttribName) == false
					 && "bind".equals(strLowerCaseAttribName) == false
					 && "buttoncolor".equals(strLowerCaseAttribName) == false
					 && "cache".equals(strLowerCaseAttribName) == false
					 && "cellspacing".equals(strLowerCaseAttribName) == false
					 && "checkchildren".equals(strLowerCaseAttribName) == false
					 && "checkimage".equals(strLowerCaseAttribName) == false
					 && "checkvalue".equals(strLowerCaseAttribName) == false
					 && "cols".equals(strLowerCaseAttribName) == false
					 && "direction".equals(strLowerCaseAttribName) == false
					 && "disabled".equals(strLowerCaseAttribName) == false
					 && "dragmode".equals(strLowerCaseAttribName) == false
					 && "dropmode".equals(strLowerCaseAttribName) == false
					 && "editable".equals(strLowerCaseAttribName) == false
					 && "editmenu".equals(strLowerCaseAttribName) == false
					 && "ellipseheight".equals(strLowerCaseAttribName) == false
					 && "ellipsewidth".equals(strLowerCaseAttribName) == false
					 && "ellipsis".equals(strLowerCaseAttribName) == false
					 && "expanddepth".equals(strLowerCaseAttribName) == false
					 && "expandedimage".equals(strLowerCaseAttribName) == false
					 && "format".equals(strLowerCaseAttribName) == false
					 && "fullrowselect".equals(strLowerCaseAttribName) == false
					 && "group".equals(strLowerCaseAttribName) == false
					 && "groupalign".equals(strLowerCaseAttribName) == false
					 && "hasbuttons".equals(strLowerCaseAttribName) == false
					 && "hascheck".equals(strLowerCaseAttribName) == false
					 && "hasimages".equals(strLowerCaseAttribName) == false
					 && "haslines".equals(strLowerCaseAttribName) == false
					 && "image".equals(strLowerCaseAttribName) == false
					 && "imemode".equals(strLowerCaseAttribName) == false
					 && "indent".equals(strLowerCaseAttribName) == false
					 && "inputtype".equals(strLowerCaseAttribName) == false
					 && "invalidcharacters".equals(strLowerCaseAttribName) == false
					 && "isemptyformatted".equals(strLowerCaseAttribName) == false
					 && "itemheight".equals(strLowerCaseAttribName) == false
					 && "itemsettype".equals(strLowerCaseAttribName) == false
					 && "itemwidth".equals(strLowerCaseAttribName) == false
					 && "linecolor".equals(strLowerCaseAttribName) == false
					 && "mask".equals(strLowerCaseAttribName) == false
					 && "maxbyte".equals(strLowerCaseAttribName) == false
					 && "maxlength".equals(strLowerCaseAttribName) == false
					 && "navindex".equals(strLowerCaseAttribName) == false
					 && "oneclickexpand".equals(strLowerCaseAttribName) == false
					 && "overflow".equals(strLowerCaseAttribName) == false
					 && "pastemode".equals(strLowerCaseAttribName) == false
					 && "ref".equals(strLowerCaseAttribName) == false
					 && "required".equals(strLowerCaseAttribName) == false
					 && "roundmode".equals(strLowerCaseAttribName) == false
					 && "roundposition".equals(strLowerCaseAttribName) == false
					 && "rows".equals(strLowerCaseAttribName) == false
					 && "scroll".equals(strLowerCaseAttribName) == false
					 && "secretendposition".equals(strLowerCaseAttribName) == false
					 && "secretmark".equals(strLowerCaseAttribName) == false
					 && "secretstartposition".equals(strLowerCaseAttribName) == false
					 && "selected".equals(strLowerCaseAttribName) == false
					 && "selectedimage".equals(strLowerCaseAttribName) == false
					 && "sep".equals(strLowerCaseAttribName) == false
					 && "src".equals(strLowerCaseAttribName) == false
					 && "showmask".equals(strLowerCaseAttribName) == false
					 && "singleexpand".equals(strLowerCaseAttribName) == false
					 && "tag".equals(strLowerCaseAttribName) == false
					 && "text".equals(strLowerCaseAttribName) == false
					 && "uncheckimage".equals(strLowerCaseAttribName) == false
					 && "validateformat".equals(strLowerCaseAttribName) == false
					 && "vcellspacing".equals(strLowerCaseAttribName) == false
					 && "visibility".equals(strLowerCaseAttribName) == false
					 && "upload".equals(strLowerCaseAttribName) == false
					)
				{
					// Attributes reaching here are known names not in the exclusion list, for
					// example id, style, class and clsid; caption or rows are dropped. The id
					// value gets the prefix "HE_", so id="btn1" becomes id="HE_btn1" on the HTML
					// node, while the script variable from makeElementDeclareScript keeps the
					// plain source id.
					if ( "id".endsWith(strLowerCaseAttribName) )
					{
						strId = strAttribValue;
						strAttribValue = "HE_" + strAttribValue;
					}
					else if ( "style".equals(strLowerCaseAttribName) )
					{
						// The style is rebuilt from scratch: it is split into declarations, each
						// one is kept, dropped or rewritten, and each is re-appended with "; ".
						strAttribValue = strAttribValue.trim();
						String[] arAllStyles = strAttribValue.split(";");
						strAttribValue = "";
						for ( int j = 0; j < arAllStyles.length; j++ )
						{
							String strStyle = arAllStyles[j].trim();
							// Only the first colon separates the name. The remaining pieces are
							// rejoined with ":" below, so "background-image:url(a:b)" keeps the
							// value "url(a:b)".
							String[] arStyle = strStyle.split(":");

							String strStyleName = arStyle[0];
							String strStyleValue = "";
							// The loop appends a colon between pieces but not after the last one.
							// A declaration with no colon leaves the value empty.
							for ( int nIndex = 1; nIndex < arStyle.length; nIndex++ )
							{
								strStyleValue += arStyle[nIndex];
								if ( nIndex == (arStyle.length - 1) )
								{
									break;
								}
								strStyleValue += ":";
							}

							// Style names are compared exactly as written after trimming, so
							// upper-case names go to the generic branch at the end.
							if ( "background-stretch".equals(strStyleName) )
							{
								// 무시한다.
							}
							else if ( "background-image".equals(strStyleName) )
							{
								// The raw declaration is kept in the style. The value is also
								// remembered so it can be wrapped in url() after the attribute
								// loop.
								strBackgroundImage = strStyleValue;
								strAttribValue += strStyle + "; ";
							}
							else if ( "opacity".equals(strStyleName) )
							{
								// Opacity is given as a percentage and written as a fraction.
								// Example: "50%" becomes "50", then 0.5, giving "opacity:0.5; ". A
								// value that Float.parseFloat cannot read throws
								// NumberFormatException out of this method.
								float fOpacity = 0;
								strStyleValue = strStyleValue.replace("%", "");
								
								fOpacity = Float.parseFloat(strStyleValue);
								fOpacity = fOpacity / 100;
								
								strAttribValue += "opacity:" + String.valueOf(fOpacity) + "; ";
							}
							else if ( "background-position".equals(strStyleName) )
							{
								// xform 속성 구성
								// A B C D E
								// top left right bottom center
								// (1) center center			// 정중앙
								// (2) A center || center E		// 좌, 중앙, 우
								// (3) top center || A E		// 위, 중앙, 아래
								// (4) left center || right center || center top || center bottom
								// (5) left top
								// (6) one px one px
								// (9) one % one %	


								String strBackgroundPositionX = "";
								// Each axis is picked by substring search, with left winning over
								// right and top over bottom. Example: "left top" gives X=left,
								// Y=top, so the output is "background-position:left top; ".
								if ( strStyleValue.contains("left") )
									strBackgroundPositionX = "left";
								else if ( strStyleValue.contains("right") )
									strBackgroundPositionX = "right";

								String strBackgroundPositionY = "";
								if ( strStyleValue.contains("top") )
									strBackgroundPositionY = "top";
								else if ( strStyleValue.contains("bottom") )
									strBackgroundPositionY = "bottom";

								// Only the exact text "center center" sets both axes here. A value
								// such as "right center" is handled by the fill step below.
								if ( strStyleValue.equals("center center") )
								{
									strBackgroundPositionX = "center";
									strBackgroundPositionY = "center";
								}

								// 비어있는 축은 center 로 채운다.
								if ( strStyleValue.contains("center") && "center".equals(strStyleValue) == false )
								{
									// Example: "right center" sets X=right and leaves Y empty, and
									// this step fills Y, giving "right center". A bare "center"
									// skips this step and ends in the final else below.
									if ( StringLib.isEmpty(strBackgroundPositionX) )
										strBackgroundPositionX = "center";

									if ( StringLib.isEmpty(strBackgroundPositionY) )
										strBackgroundPositionY = "center";
								}


								// The two axes are combined by which ones were found. Values
								// without any keyword fall to "center". Example: "10px 20px" finds
								// neither axis and becomes "background-position:center; ".
								String strBackgroundPosition = "";
								if ( StringLib.isEmpty(strBackgroundPositionX) == false && StringLib.isEmpty(strBackgroundPositionY) == false )
									strBackgroundPosition = "background-position:" + strBackgroundPositionX + " " + strBackgroundPositionY + "; ";
								else if ( StringLib.isEmpty(strBackgroundPositionX) == false &&  StringLib.isEmpty(strBackgroundPositionY) == true )
									strBackgroundPosition = "background-position:" + strBackgroundPositionX + "; ";
								else if ( StringLib.isEmpty(strBackgroundPositionX) == true && StringLib.isEmpty(strBackgroundPositionY) == false )
									strBackgroundPosition = "background-position:" + strBackgroundPositionY + "; ";
								else
									strBackgroundPosition = "background-position:center; ";

								strAttribValue += strBackgroundPosition;
							}
							else
								strAttribValue += strStyle + "; ";
						}

						// Every maker except exactly TrMaker and TdMaker gets absolute positioning
						// first in its style. The test uses getClass().equals, so subclasses of
						// those two still get it.
						if ( (getClass().equals(TrMaker.class) || getClass().equals(TdMaker.class)) == false )
							strAttribValue = "position:absolute; " + strAttribValue;
					}
					else if ( "clsid".equals(strLowerCaseAttribName) )
					{
						// The attribute is renamed to CLASSID and its value gets the "clsid:"
						// scheme. Example: clsid="ABC" becomes CLASSID="clsid:ABC".
						strAttribName = "CLASSID";
						strAttribValue = "clsid:" + strAttribValue;
					}

					HtmlLib.setAttribute( xnHtmlNode, strAttribName, strAttribValue );
				}
			}
		}

		// User Define
		if ( "".equals(strUserDefine) == false )
		{
			// The marker goes on the source element, not the HTML node. The skip at the top of the
			// loop keeps a later pass over the same element from treating the marker as a user
			// attribute.
			XmlLib.setAttribute( xnElement, "_user_define_attribute", strUserDefine );
		}

		// background-image 가 url() 형식이 아니면 감싸준다.
		if ( "".equals(strBackgroundImage) == false && strBackgroundImage.startsWith("url(") == false )
		{
			// Example: a style "background-image:img/a.png" is kept as-is in the loop, then set
			// again here as "url(img/a.png)". A value already starting with "url(" is left alone.
			HtmlLib.setStyle( xnHtmlNode, "background-image", "url("+strBackgroundImage+")" );
		}
	}

	/**
	 * Walks the direct children of xnElement in document order. CDATA text is copied into
	 * xnParentNode; script children become an imported script tag or event functions in
	 * HtmlMaker's shared maps; action elements each append one addEventListener call to the shared
	 * attach buffer. Other children are ignored. The id read here names the generated functions
	 * and the listener target.
	 */
	protected void makeSubNodes(Node xnParentNode, Node xnElement)
	{
		NodeList xlChild = xnElement.getChildNodes();
		String strID = HtmlLib.getAttribute(xnElement, "id"); 
		for ( int i = 0; i < xlChild.getLength(); i++ )
		{
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();

			// The serialized CDATA is copied as plain text. Both markers are removed everywhere
			// they occur, not only at the ends.
			if ( "#cdata-section".equals(strNodeName) )
			{
				// CDATA Section
				String strNodeValue = XmlLib.nodeToString(xnChild);
				strNodeValue = strNodeValue.replace("<![CDATA[","");
				strNodeValue = strNodeValue.replace("]]>","");
				XmlLib.createTextChild(xnParentNode, strNodeValue);
			}
			else if ( "script".equals(strNodeName) )
			{
				boolean bJavascriptImport = false;
				boolean		bNoEventFunction = false;
				
				// A model element always uses "model" as its owner name, whatever its id attribute
				// holds. strID keeps this value for the remaining children.
				if ( "model".equals(xnElement.getNodeName()) )
				{
					strID = "model";
				}

				// Javascript
				String strEventName = XmlLib.getAttribute(xnChild, "ev:event");
				String strPropagate = XmlLib.getAttribute(xnChild, "ev:propagate");
				String strDefaultAction = XmlLib.getAttribute(xnChild, "ev:defaultAction");
					
				String strSrc = XmlLib.getAttribute(xnChild, "src");
				
				String strConvertExpansion = XmlLib.getAttribute(xnChild, "convertExpansion");
				// A script with src is treated as an external import and its inline content is not
				// read. Example: src="common/util" becomes "common/util." plus the HtmlMaker
				// extension, unless convertExpansion is "false".
				if ( StringLib.isEmpty(strSrc) == false )
				{
					// The script file name gets "." plus HtmlMaker.s_strJavaScriptName appended
					// unless convertExpansion is "false". The flag is removed from the output tag
					// below so it is not carried into it.
					if ( "false".equals(strConvertExpansion) == false )
						strSrc = strSrc + "." + HtmlMaker.s_strJavaScriptName;

					bJavascriptImport = true;
				}

				// A script without ev:event adds its code without a function wrapper and without a
				// listener.
				if (StringLib.isEmpty(strEventName))
				{
					bNoEventFunction = true;
				}
				
				if ( bJavascriptImport == false )
				{
					// Only CDATA children of the script are used. Plain text or comment children
					// produce nothing.
					NodeList xlScriptChild = xnChild.getChildNodes();
					for ( int j = 0; j < xlScriptChild.getLength(); j++ )
					{
						Node xnScriptChild = xlScriptChild.item(j);

						boolean bNewEvent = true;
						String strFunction = "";
						// Model events drop the owner prefix. Example: id "btn1" with a non-model
						// event gives "btn1_" + XFormsEvent.getEventName(event) + "_model". The
						// name is rebuilt for each child but depends only on the script's
						// attributes, so every CDATA child of one script shares it.
						String strFunctionName = (XFormsEvent.isModelEvent(strEventName) ? "" : strID+"_") + XFormsEvent.getEventName(strEventName)+"_model";

						if ( Node.CDATA_SECTION_NODE == xnScriptChild.getNodeType() )
						{ 
							// Events that XFormsEvent recognises are stored as bare converted code
							// under the function name. A second script with the same name appends
							// its code after a newline and tabs, and adds no second listener.
							if ( XFormsEvent.isContains(strEventName) )
							{
								String strEventValue = HtmlLib.nodeToString(xnScriptChild);
								strEventValue = strEventValue.replace("<![CDATA[","");
								strEventValue = strEventValue.replace("]]>","");
								strEventValue = strEventValue.trim();
								strEventValue = JavascriptConverter.convert(strEventValue);
								if ( HtmlMaker.s_hmXFormsEvent.containsKey(strFunctionName) )
								{
									String strOriginEventValue = HtmlMaker.s_hmXFormsEvent.get(strFunctionName);
									strOriginEventValue += "\n\t\t\t\t" + strEventValue;
									HtmlMaker.s_hmXFormsEvent.put(strFunctionName, strOriginEventValue);
									bNewEvent = false;
								}
								else
								{
									HtmlMaker.s_hmXFormsEvent.put(strFunctionName, strEventValue);
								}
							}
							else
							{
								// With an event the code is wrapped as "function <name> (event) {
								// ... }". Without one the converted code is stored bare.
								if ( bNoEventFunction == false )
								{
									strFunction += "\n\t\t\tfunction "+strFunctionName+" (event)";
									strFunction += "\n\t\t\t{";
								}
								strFunction += HtmlLib.nodeToString(xnScriptChild);
								if ( bNoEventFunction == false )
								{
									strFunction += "\n\t\t\t}\n";
								}
								
								strFunction = strFunction.replace("<![CDATA[","");
								strFunction = strFunction.replace("]]>","");
								strFunction = JavascriptConverter.convert(strFunction);
								
								// Unlike the branch above, put replaces any body already stored
								// under this function name. Code without ev:event shares one name
								// per owner, so it is added after the code already stored there.
								if ( bNoEventFunction && HtmlMaker.s_hmControlEventFunction.containsKey(strFunctionName) )
									strFunction = HtmlMaker.s_hmControlEventFunction.get(strFunctionName) + "\n" + strFunction;
								HtmlMaker.s_hmControlEventFunction.put(strFunctionName, strFunction);
							}
							
							// A listener call is queued only for a script that has an event and
							// whose code started a new entry. Its arguments are the owner id,
							// event name, function name, and the ev:propagate and ev:defaultAction
							// values as quoted strings.
							if ( bNoEventFunction == false && bNewEvent )
								HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\");");
						}
					}
				}
				else
				{
					// External scripts are copied as a script tag with the adjusted src, and are
					// not registered as event functions. Only the copy is changed, so the source
					// keeps its src for a later pass.
					Node xnScript = HtmlLib.importNode( xnParentNode, xnChild, true ); 
					// The imported copy is a deep copy placed under xnParentNode. The src and type
					// set here, and the convertExpansion removed here, affect only that copy.
					HtmlLib.setAttribute(xnScript, "src", strSrc );
					HtmlLib.setAttribute(xnScript, "type", "text/javascript" );
					XmlLib.removeAttribute(xnScript, "convertExpansion");
				}
			}
			else if (    "close".equals(strNodeName)
					  || "destroy".equals(strNodeName)
					  || "dispatch".equals(strNodeName)
					  || "duplicate".equals(strNodeName)
					  || "load".equals(strNodeName)
					  || "message".equals(strNodeName)
					  || "recalculate".equals(strNodeName) 
					  || "refresh".equals(strNodeName) 
					  || "reset".equals(strNodeName)  
					  || "revalidate".equals(strNodeName) 
					  || "send".equals(strNodeName)  
					  || "setfocus".equals(strNodeName)  
					  || "setvalue".equals(strNodeName)  
					  || "toggle".equals(strNodeName) 
					)
			{
				// Action elements use the same owner naming as scripts, with "model" for a model
				// element.
				if ( "model".equals(xnElement.getNodeName()) )
				{
					strID = "model";
				}

				String strEventName = XmlLib.getAttribute(xnChild, "ev:event");
				String strPropagate = XmlLib.getAttribute(xnChild, "ev:propagate");
				String strDefaultAction = XmlLib.getAttribute(xnChild, "ev:defaultAction");
				// Action handlers are named "inPacking_" plus the event name, with no owner
				// prefix. Each branch appends one listener call: the first four arguments are the
				// same as for scripts, followed by the action's own attributes as quoted strings.
				String strFunctionName = "inPacking_" + XFormsEvent.getEventName(strEventName);
				if ( "close".equals(strNodeName) )
				{
					// close, recalculate, refresh and revalidate take no extra arguments.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\");");
				}
				else if ( "destroy".equals(strNodeName) )
				{
					String strRef = XmlLib.getAttribute(xnChild, "ref");
					// destroy passes its ref attribute.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strRef+"\");");
				}
				else if ( "dispatch".equals(strNodeName) )
				{
					String strTarget = XmlLib.getAttribute(xnChild, "target");
					String strName = XmlLib.getAttribute(xnChild, "name");
					// dispatch passes target, then name.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strTarget+"\", \""+strName+"\");");
				}
				else if ( "load".equals(strNodeName) )
				{
					String strResource = XmlLib.getAttribute(xnChild, "resource");
					String strShow = XmlLib.getAttribute(xnChild, "show");
					// load passes resource, then show.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strResource+"\", \""+strShow+"\");");
				}
				else if ( "message".equals(strNodeName) )
				{
					String strSrc = XmlLib.getAttribute(xnChild, "src");
					String strLevel = XmlLib.getAttribute(xnChild, "level");
					String strText = XmlLib.getTextValue(xnChild);
					// message passes src and level, then the element's text content as the last
					// argument.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strSrc+"\", \""+strLevel+"\", \""+strText+"\");");
				}
				else if ( "recalculate".equals(strNodeName) )
				{
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\");");
				}
				else if ( "refresh".equals(strNodeName) )
				{
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\");");
				}
				else if ( "reset".equals(strNodeName) )
				{
					String strModel = XmlLib.getAttribute(xnChild, "model");
					// reset passes the model attribute.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strModel+"\");");
				}
				else if ( "revalidate".equals(strNodeName) )
				{
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\");");
				}
				else if ( "send".equals(strNodeName) )
				{
					String strSubmission = XmlLib.getAttribute(xnChild, "submission");
					// send passes the submission attribute.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strSubmission+"\");");
				}
				else if ( "setfocus".equals(strNodeName) )
				{
					String strControl = XmlLib.getAttribute(xnChild, "control");
					// setfocus passes the control attribute.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strControl+"\");");
				}
				else if ( "setvalue".equals(strNodeName) )
				{
					String strRef = XmlLib.getAttribute(xnChild, "ref");
					String strValue = XmlLib.getAttribute(xnChild, "value");
					// setvalue passes ref, then value.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strRef+"\", \""+strValue+"\");");
				}
				else if ( "toggle".equals(strNodeName) )
				{
					String strCase = XmlLib.getAttribute(xnChild, "case");
					// toggle passes the case attribute.
					HtmlMaker.s_sbControlEventAttach.append("\n\t\t\t\t" + strID + ".addEventListener(\""+strEventName+"\", \""+strFunctionName+"\", \""+strPropagate+"\", \""+strDefaultAction+"\", \""+strCase+"\");");
				}
			}
		}
	}

	/**
	 * Returns the first CDATA value under the first child element named strType, escaped for a
	 * double-quoted script string, or "" when there is no such element or it has no CDATA child.
	 * Plain text is ignored.
	 */
	protected String getAlertHelpHintText(Node xnElement, String strType)
	{
		String strAlertHelpHint = "";

		// The relative path selects a direct child named strType, such as "alert", "help" or
		// "hint".
		Node xnAlert = XmlLib.selectSingleNode(xnElement, "./"+strType);
		if ( xnAlert != null )
		{
			NodeList xlAlertChild = xnAlert.getChildNodes();
			for ( int i = 0; i < xlAlertChild.getLength(); i++ )
			{
				Node xnAlertChild = xlAlertChild.item(i);
				if ( Node.CDATA_SECTION_NODE == xnAlertChild.getNodeType() )
				{
					strAlertHelpHint = StringLib.scriptStringEscape(xnAlertChild.getNodeValue());
					break;
				}
			}
		}
		return strAlertHelpHint;
	}

	/**
	 * Returns the value of one declaration in the element's style, trimmed, or an empty string.
	 * Only declarations with exactly one colon are checked, so "background-image:url(a:b)" is
	 * never matched. Names are compared case-sensitively after trimming, and the first match wins.
	 */
	protected String getStyleItem(Node xnElement, String strItemName)
	{
		String strStyle = HtmlLib.getAttribute(xnElement, "style");
		String[] arItem = strStyle.split(";");
		for ( String strItem: arItem )
		{
			String[] arTokenItem = strItem.split(":");
			if ( 2 == arTokenItem.length )
			{
				String strName = arTokenItem[0].trim();
				String strValue = arTokenItem[1].trim();
				if ( strItemName.equals(strName) )
				{
					return strValue;
				}
			}
		}
		return "";
	}

	/**
	 * Builds script that gives the control per-state styles from prefixed attributes. Example:
	 * hover.color="red" on id btn1 yields "var htStyle = new Hashtable();htStyle["color"] =
	 * "red";" followed by "btn1.setHoverStyle(htStyle);". Returns an empty string when no
	 * attribute has one of the six prefixes.
	 */
	public String makeAbnormalStyle(Node xnElement)
	{
		StringBuilder sbAbnormalStyle = new StringBuilder();

		String strId = HtmlLib.getAttribute(xnElement, "id");

		NamedNodeMap mapAttrib = xnElement.getAttributes();
		if ( mapAttrib != null )
		{
			ArrayList<KeyValue> arHoverStyle = new ArrayList<KeyValue>();
			ArrayList<KeyValue> arDownStyle = new ArrayList<KeyValue>();
			ArrayList<KeyValue> arFocusStyle = new ArrayList<KeyValue>();
			ArrayList<KeyValue> arDisableStyle = new ArrayList<KeyValue>();
			ArrayList<KeyValue> arDataStyle = new ArrayList<KeyValue>();
			ArrayList<KeyValue> arFixedStyle = new ArrayList<KeyValue>();

			// Prefixes are matched case-insensitively, but the key keeps the original case after
			// the prefix. Example: "Hover.Color" gives the key "Color".
			for ( int i = 0; i < mapAttrib.getLength(); i++ )
			{
				Node xnAttrib = mapAttrib.item(i); 	
				String strAttribName = xnAttrib.getNodeName();
				String strAttribValue = xnAttrib.getNodeValue();

				String strLowerCaseAttribName = strAttribName.toLowerCase();

				if ( strLowerCaseAttribName.startsWith("hover.") )
				{
					arHoverStyle.add( new KeyValue(strAttribName.substring(6), strAttribValue) );
				}

				if ( strLowerCaseAttribName.startsWith("down.") )
				{
					arDownStyle.add( new KeyValue(strAttribName.substring(5), strAttribValue) );
				}

				if ( strLowerCaseAttribName.startsWith("focus.") )
				{
					arFocusStyle.add( new KeyValue(strAttribName.substring(6), strAttribValue) );
				}

				if ( strLowerCaseAttribName.startsWith("disable.") )
				{
					arDisableStyle.add( new KeyValue(strAttribName.substring(8), strAttribValue) );
				}

				if ( strLowerCaseAttribName.startsWith("data.") )
				{
					arDataStyle.add( new KeyValue(strAttribName.substring(5), strAttribValue) );
				}

				if ( strLowerCaseAttribName.startsWith("fixed.") )
				{
					arFixedStyle.add( new KeyValue(strAttribName.substring(6), strAttribValue) );
				}
				
			}

			// Groups are written in a fixed order, hover, down, focus, disable, data and fixed,
			// whatever the attribute order. Each group redeclares var htStyle, which JavaScript
			// allows, and passes that fresh table to its own setter.
			if ( arHoverStyle.size() > 0 )
			{
				sbAbnormalStyle.append( "\n\t\t\t\tvar htStyle = new Hashtable();" );
				for ( KeyValue objKeyValue: arHoverStyle )
				{
					sbAbnormalStyle.append( "htStyle[\""+objKeyValue.getKey()+"\"] = \""+objKeyValue.getValue()+"\";" );
				}
				sbAbnormalStyle.append( "\n\t\t\t\t"+strId+".setHoverStyle(htStyle);" );
			}

			if ( arDownStyle.size() > 0 )
			{
				sbAbnormalStyle.append( "\n\t\t\t\tvar htStyle = new Hashtable();" );
				for ( KeyValue objKeyValue: arDownStyle )
				{
					sbAbnormalStyle.append( "htStyle[\""+objKeyValue.getKey()+"\"] = \""+objKeyValue.getValue()+"\";" );
				}
				sbAbnormalStyle.append( "\n\t\t\t\t"+strId+".setDownStyle(htStyle);" );
			}

			if ( arFocusStyle.size() > 0 )
			{
				sbAbnormalStyle.append( "\n\t\t\t\tvar htStyle = new Hashtable();" );
				for ( KeyValue objKeyValue: arFocusStyle )
				{
					sbAbnormalStyle.append( "htStyle[\""+objKeyValue.getKey()+"\"] = \""+objKeyValue.getValue()+"\";" );
				}
				sbAbnormalStyle.append( "\n\t\t\t\t"+strId+".setFocusStyle(htStyle);" );
			}

			if ( arDisableStyle.size() > 0 )
			{
				sbAbnormalStyle.append( "\n\t\t\t\tvar htStyle = new Hashtable();" );
				for ( KeyValue objKeyValue: arDisableStyle )
				{
					sbAbnormalStyle.append( "htStyle[\""+objKeyValue.getKey()+"\"] = \""+objKeyValue.getValue()+"\";" );
				}
				sbAbnormalStyle.append( "\n\t\t\t\t"+strId+".setDisableStyle(htStyle);" );
			}

			if ( arDataStyle.size() > 0 )
			{
				sbAbnormalStyle.append( "\n\t\t\t\tvar htStyle = new Hashtable();" );
				for ( KeyValue objKeyValue: arDataStyle )
				{
					sbAbnormalStyle.append( "htStyle[\""+objKeyValue.getKey()+"\"] = \""+objKeyValue.getValue()+"\";" );
				}
				sbAbnormalStyle.append( "\n\t\t\t\t"+strId+".setDataStyle(htStyle);" );
			}

			if ( arFixedStyle.size() > 0 )
			{
				sbAbnormalStyle.append( "\n\t\t\t\tvar htStyle = new Hashtable();" );
				for ( KeyValue objKeyValue: arFixedStyle )
				{
					sbAbnormalStyle.append( "htStyle[\""+objKeyValue.getKey()+"\"] = \""+objKeyValue.getValue()+"\";" );
				}
				sbAbnormalStyle.append( "\n\t\t\t\t"+strId+".setFixedStyle(htStyle);" );
			}

		}


		// Values are inserted between double quotes as they are, with no escaping.
		return sbAbnormalStyle.toString();
	}

}
