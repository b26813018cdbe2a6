/*
 * Builds an HTML td cell for a table cell control and the script that creates its XFormsTD object,
 * then delegates each child control to a maker chosen by node name. In the HTML, children are
 * placed inside a full-size div wrapper rather than directly in the td. The cell id is not read
 * from the source node. It is pushed in through setId by the row maker and used only in the define
 * script. Makers for child controls are created lazily and cached per TdMaker instance, so one
 * maker object per node name serves every cell this instance handles.
 */
package kr.zenretec.html.control.table;

import java.util.HashMap;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMakerInterface;
import kr.zenretec.html.TextNodeMaker;
import kr.zenretec.html.control.BoolMaker;
import kr.zenretec.html.control.BrowserMaker;
import kr.zenretec.html.control.ButtonMaker;
import kr.zenretec.html.control.CalendarMaker;
import kr.zenretec.html.control.CaptionMaker;
import kr.zenretec.html.control.CaseMaker;
import kr.zenretec.html.control.DataGridMaker;
import kr.zenretec.html.control.GroupMaker;
import kr.zenretec.html.control.ImageMaker;
import kr.zenretec.html.control.InputMaker;
import kr.zenretec.html.control.LineMaker;
import kr.zenretec.html.control.ObjectMaker;
import kr.zenretec.html.control.OutputMaker;
import kr.zenretec.html.control.SecretMaker;
import kr.zenretec.html.control.Select1Maker;
import kr.zenretec.html.control.SelectMaker;
import kr.zenretec.html.control.ShapeMaker;
import kr.zenretec.html.control.SwitchMaker;
import kr.zenretec.html.control.TextareaMaker;
import kr.zenretec.html.control.TreeViewMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TdMaker extends GroupMaker {
	/**
	 * Cache from child node name to its maker, filled by getMaker. Names with no maker are stored
	 * with a null value.
	 */
	HashMap<String, ElementMakerInterface> m_hmMakerPool = new HashMap<String, ElementMakerInterface>();
	/**
	 * Cell id assigned by the row, such as t1_0_1. It stays null until setId is first called.
	 */
	private String m_strId;

	/**
	 * Must be called before makeElementDefineScript for each cell, since this instance is reused
	 * across cells.
	 */
	public void setId(String strId) {
		m_strId = strId;
	}

	/**
	 * The td itself gets the inherited attributes and sub nodes. Child controls are then rendered
	 * into an inner div, not into the td.
	 */
	public Node make(Node xnContainer, Node xnControl) {
		Node xnTD = HtmlLib.createChild(xnContainer, "td");
		makeAttributes(xnTD, xnControl);
		makeSubNodes(xnTD, xnControl);

		// The relative, 100% by 100%, overflow-hidden div gives child controls a positioning box
		// clipped to the cell's size.
		Node xnDiv = HtmlLib.createChild(xnTD, "div");
		HtmlLib.setAttribute(xnDiv, "style", "position:relative; top:0; left:0; width:100%; height:100%; overflow:hidden;");

		/*
		 * Sub Node 의 Make를 호출한다.
		 */
		NodeList xlChild = xnControl.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++) {
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			// Children whose node name has no maker, for example an unlisted element name, are
			// skipped without output.
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null) {
				objMaker.make(xnDiv, xnChild);
			}
		}
		return xnTD;
	}

	protected void makeAttributes(Node xnHtmlNode, Node xnControl) {
		super.makeAttributes(xnHtmlNode, xnControl);
	}

	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	// 자신이 생성한 HTML Element에 대해 선언부를 생성한다.
	public String makeElementDeclareScript(Node xnControl) {
		// Starts with the inherited declaration for the cell, then appends the declarations of
		// every child that has a maker, in document order.
		String strControlDefineScript = super.makeElementDeclareScript(xnControl);

		NodeList alChild = xnControl.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null) {
				strControlDefineScript += objMaker.makeElementDeclareScript(xnChild);
			}
		}
		return strControlDefineScript;
	}

	/**
	 * Writes "id = new XFormsTD(...);" using the id set by the row, not any id attribute on the
	 * node. Empty attributes get the same defaults as the table control.
	 */
	public String makeElementDefineScript(Node xnControl, String strParentId) {
		StringBuilder sbControlScript = new StringBuilder();
		sbControlScript.append("\n\t\t\t\t" + m_strId + " = new XFormsTD(");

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
		
		// Arguments are positional and, unlike the table, include no cellspacing argument.
		// disabled, navindex and popup are written unquoted.
		sbControlScript.append("\"" + strParentId + "\", ");			// parent
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append("\"" + m_strId + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strOverflow + "\", ");
		sbControlScript.append(strPopup + ", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");
		sbControlScript.append("\"" + strScroll + "\", ");
		sbControlScript.append("\"" + strShowEffect + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		// Fixed type tag identifying the script object as a table cell.
		sbControlScript.append("\"xforms:td\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");

		/*
		 * Sub Node 의 Make Script를 연결한다.
		 */
		NodeList alChild = xnControl.getChildNodes();
		for (int i = 0; i < alChild.getLength(); i++) {
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();
			// Child scripts are passed this cell's id as their parent, so each child is created
			// under the XFormsTD built just above.
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null) {
				sbControlScript.append(objMaker.makeElementDefineScript(xnChild, m_strId));
				sbControlScript.append(objMaker.makeAbnormalStyle(xnChild));
			}

		}

		return sbControlScript.toString();
	}

	/**
	 * Returns the cached maker for a node name, creating one on the first lookup. Returns null for
	 * names outside the fixed list.
	 */
	private ElementMakerInterface getMaker(String strNodeName) {
		ElementMakerInterface objMaker = m_hmMakerPool.get(strNodeName);
		if (objMaker == null) {
			// This check stands apart from the else-if chain. "#text" matches none of the later
			// names, so it keeps the TextNodeMaker.
			if ("#text".equals(strNodeName)) {
				objMaker = new TextNodeMaker();
			}
			if ("input".equals(strNodeName)) {
				objMaker = new InputMaker();
			} else if ("secret".equals(strNodeName)) {
				objMaker = new SecretMaker();
			} else if ("caption".equals(strNodeName)) {
				objMaker = new CaptionMaker();
			} else if ("button".equals(strNodeName)) {
				objMaker = new ButtonMaker();
			} else if ("output".equals(strNodeName)) {
				objMaker = new OutputMaker();
			} else if ("textarea".equals(strNodeName)) {
				objMaker = new TextareaMaker();
			} else if ("select".equals(strNodeName)) {
				objMaker = new SelectMaker();
			} else if ("select1".equals(strNodeName)) {
				objMaker = new Select1Maker();
			} else if ("line".equals(strNodeName)) {
				objMaker = new LineMaker();
			} else if ("img".equals(strNodeName)) {
				objMaker = new ImageMaker();
			} else if ("bool".equals(strNodeName)) {
				objMaker = new BoolMaker();
			} else if ("datagrid".equals(strNodeName)) {
				objMaker = new DataGridMaker();
			} else if ("object".equals(strNodeName)) {
				objMaker = new ObjectMaker();
			} else if ("calendar".equals(strNodeName)) {
				objMaker = new CalendarMaker();
			} else if ("browser".equals(strNodeName)) {
				objMaker = new BrowserMaker();
			} else if ("switch".equals(strNodeName)) {
				objMaker = new SwitchMaker();
			} else if ("case".equals(strNodeName)) {
				objMaker = new CaseMaker();
			} else if ("group".equals(strNodeName)) {
				objMaker = new GroupMaker();
			} else if ("shape".equals(strNodeName)) {
				objMaker = new ShapeMaker();
			} else if ("treeview".equals(strNodeName)) {
				objMaker = new TreeViewMaker();
			}
			// A null result is cached as well. Because a cached null still reads back as null,
			// unknown names go through the chain again on each lookup and again yield null.
			m_hmMakerPool.put(strNodeName, objMaker);
		}
		return objMaker;
	}
}
