/*
 * Gathers attribute names as public string constants, one per name, so callers share one spelling.
 * The class has only fields. Each is static final and set from a literal, so Java inlines the
 * value into every class that reads it. A changed value reaches those classes only once they are
 * recompiled. Values are case-sensitive and are matched exactly as written.
 */
package kr.zenretec.html.define;

public class AttributeName
{
	public static final String ACCESSKEY			= "accesskey";
	public static final String ACSIZE				= "acsize";
	public static final String ACTION				= "action";
	public static final String ALERT				= "alert";
	public static final String ALIGN				= "align";
	public static final String ALLOWTRANSPARENCY	= "allowtransparency";
	public static final String ALT					= "alt";
	public static final String ARCHIVE				= "archive";
	public static final String ARCSIZE				= "arcsize";
	public static final String ATTRIBUTE			= "attribute";
	public static final String AUTORESIZE			= "autoresize";
	public static final String BACKGROUND			= "background";
	/**
	 * Constant names mix styles, with or without underscores, but only the value counts at run
	 * time; bgcolor has no underscore.
	 */
	public static final String BG_COLOR				= "bgcolor";
	public static final String BIND					= "bind";
	public static final String BORDER				= "border";
	public static final String BORDER_COLOR_DARK    = "bordercolordark";
	/**
	 * bordercolordark, bordercolorlight and bordercolor are three separate strings. A lookup of
	 * one never finds an attribute stored under another.
	 */
	public static final String BORDER_COLOR_LIGHT	= "bordercolorlight";
	public static final String BORDERCOLOR			= "bordercolor";
	public static final String CELLPADDING			= "cellpadding";
	public static final String CELLSPACING			= "cellspacing";
	public static final String CHECKED				= "checked";
	public static final String CLASS				= "class";
	/**
	 * CLASSID and CLSID hold different strings and are not interchangeable.
	 */
	public static final String CLASSID  			= "classid";
	public static final String CLSID    			= "clsid";
	public static final String CODE     			= "code";
	public static final String CODEBASE				= "codebase";
	public static final String COLOR				= "color";
	public static final String COLOR2				= "color2";
	public static final String COLS					= "cols";
	public static final String COLSPAN				= "colspan";
	public static final String CONTENT				= "content";
	public static final String CONTROL1				= "control1";
	public static final String CONTROL2				= "control2";
	public static final String COORDS				= "coords";
	public static final String DASHSTYLE			= "dashstyle";
	public static final String DEFER				= "defer";
	public static final String DIRECTION			= "direction";
	public static final String DISABLED				= "disabled";
	/**
	 * Unlike most values here, this one keeps an upper-case letter. An equals comparison against
	 * it fails for an all-lower-case elementname.
	 */
	public static final String ELEMENTNAME  		= "elementName";
	public static final String ELLIPSIS				= "ellipsis";
	public static final String ENCTYPE				= "enctype";
	public static final String ENDANGLE  			= "endangle";
	public static final String ENDARROW				= "endarrow";
    public static final String EVENT                = "event";
	public static final String FILLCOLOR			= "fillcolor";
	public static final String FILLTYPE				= "filltype";

	public static final String FOR      			= "for";
	public static final String FORMAT   			= "format";
	public static final String FRAMEBORDER			= "frameborder";
	public static final String FROM     			= "from";
	public static final String HEIGHT   			= "height";
	public static final String HELF     			= "helf";
	public static final String HINT     			= "hint";
	public static final String HREF     			= "href";
	public static final String HSPACE   			= "hspace";
	public static final String ID						= "id";
	public static final String LABEL    			= "label";
	public static final String LANGUAGE 			= "language";
	/**
	 * Written as maxLength with a capital L. Exact matching means maxlength does not match it.
	 */
	public static final String MAXLENGTH			= "maxLength";
	/**
	 * All upper case, unlike its neighbours. Code comparing with equals must use this exact
	 * casing.
	 */
	public static final String MAYSCRIPT            = "MAYSCRIPT";
	public static final String METHOD				= "method";
	public static final String NAME					= "name";
	public static final String NAVINDEX				= "navindex";
	public static final String NOWRAP				= "nowrap";
	public static final String OFFSET				= "offset";
	/**
	 * Just the two letters on. Every ON_ value below begins with them.
	 */
	public static final String ON					= "on";
	public static final String ON_BEFOREUNLOAD		= "onbeforeunload";
	public static final String ON_BLUR				= "onblur";
	public static final String ON_CHANGE			= "onchange";
	public static final String ON_CLICK				= "onclick";
	public static final String ON_CONTEXT_MENU		= "oncontextmenu";
	public static final String ON_DBLCLICK			= "ondblclick";
	public static final String ON_DRAG				= "ondrag";
	/**
	 * ON_DRAG_START and ON_DRAGSTART hold the same string, so equals treats the two names alike.
	 * Changing only one of them would make them name different attributes.
	 */
	public static final String ON_DRAG_START		= "ondragstart";
	public static final String ON_DRAGSTART			= "ondragstart";
	public static final String ON_FOCUS			    = "onfocus";
	public static final String ON_FOCUS_OUT			= "onfocusout";
	public static final String ON_KEY_DOWN			= "onkeydown";
	public static final String ON_KEY_PRESS			= "onkeypress";
	public static final String ON_KEY_UP			= "onkeyup";
	public static final String ON_LOAD			    = "onload";
	public static final String ON_MOUSE_DOWN		= "onmousedown";
	public static final String ON_MOUSE_ENTER		= "onmouseenter";
	public static final String ON_MOUSE_MOVE		= "onmousemove";
	public static final String ON_MOUSE_OUT		    = "onmouseout";
	public static final String ON_MOUSE_OVER		= "onmouseover";
	public static final String ON_MOUSE_UP			= "onmouseup";
	public static final String ON_MOUSE_WHEEL		= "onmousewheel";

    public static final String ON_MOVE              = "onmove";
	public static final String ON_PASTE			    = "onpaste";
	public static final String ON_PROPERTY_CHANGE	= "onpropertychange";
	public static final String ON_RESIZE			= "onresize";
	public static final String ON_RESIZE_END		= "onresizeend";
	public static final String ON_SCROLL			= "onscroll";
	public static final String ON_SELECT			= "onselect";
	/**
	 * ON_SELECT_START and ON_SELECTSTART share one value, so the two names refer to one attribute.
	 * Changing only one would split them.
	 */
	public static final String ON_SELECT_START		= "onselectstart";
	public static final String ON_SELECTSTART		= "onselectstart";
	public static final String ON_UNLOAD			= "onunload";
	public static final String OPACITY				= "opacity";
	public static final String POINTS				= "points";
	public static final String READONLY				= "readonly";
	public static final String REF					= "ref";
	public static final String REFRESH				= "refresh";
	public static final String REL					= "rel";
	public static final String ROUNDMODE			= "roundmode";
	public static final String ROUNDPOSITION		= "roundposition";
	public static final String ROWSPAN				= "rowspan";
	/**
	 * Mixed case (scrollAmount), while the neighbouring scrolldelay and scrolling are all lower
	 * case. Each must be matched in its own casing.
	 */
	public static final String SCROLLAMOUNT			= "scrollAmount";
	public static final String SCROLLDELAY			= "scrolldelay";
	public static final String SCROLLING			= "scrolling";
	public static final String SELECTED 			= "selected";
	public static final String SHAPE				= "shape";
	public static final String SIZE					= "size";
	public static final String SRC					= "src";
	public static final String STARTANGLE			= "startangle";
	public static final String STARTARROW			= "startarrow";
	public static final String STROKECOLOR			= "strokecolor";
	public static final String STROKEWEIGHT			= "strokeweight";
	public static final String STYLE				= "style";
	public static final String TAG                  = "tag";
	public static final String TARGET				= "target";
	public static final String TITLE				= "title";
	public static final String TO					= "to";
	public static final String TYPE					= "type";
	public static final String USEMAP				= "usemap";
	public static final String VALIGN				= "valign";
	public static final String VALUE				= "value";
	/**
	 * VALIGN and VERTICALALIGN are separate strings. An attribute stored under one is not found by
	 * a lookup of the other.
	 */
	public static final String VERTICALALIGN		= "verticalalign";
	public static final String VISIBLE				= "visible";
	public static final String VSPACE				= "vspace";
	public static final String WIDTH				= "width";
	public static final String WRAP					= "wrap";

}
