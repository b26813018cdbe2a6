/*
 * Turns a case control node into a div that fills its parent, and builds the script that creates
 * the matching XFormsCase object. make writes the div, its attributes and the inherited sub-nodes,
 * then hands each child control to a maker chosen by node name. The two script methods walk the
 * same children through the same lookup, so the HTML and the script cover the same child controls.
 * Makers come from a per-instance pool that getMaker fills lazily. It is separate from
 * GroupMaker's pool, and this lookup knows "iviewer" but not "file", so a file child of a case is
 * skipped.
 */
package kr.zenretec.html.control;

import java.util.HashMap;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMakerInterface;
import kr.zenretec.html.control.table.TableMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reuses the group's makeSubNodes chain but not its make or getMaker: make does its own child walk
 * here, and getMaker is private in both classes, so each class uses its own.
 */
public class CaseMaker extends GroupMaker
{
	/**
	 * Hides GroupMaker's field of the same name, so lookups here never see makers cached by the
	 * group code; a value is null for a name that has no maker.
	 */
	HashMap<String, ElementMakerInterface> m_hmMakerPool = new HashMap<String, ElementMakerInterface>();

	/**
	 * <html:div>의 엘리먼트를 생성한다.
	 * 
	 * @param xnContainer
	 *            생성 할 <html:div>의 부모 엘리먼트
	 * @param xnControl
	 *            xnControl
	 * @return 생성 한 <html:div> 엘리먼트
	 */
	public Node make(Node xnContainer, Node xnControl)
	{
		Node xnCase = HtmlLib.createChild(xnContainer, "div");

		makeAttributes(xnCase, xnControl);

		makeSubNodes(xnCase, xnControl);

		NodeList xlChild = xnControl.getChildNodes();
		for (int i = 0; i < xlChild.getLength(); i++)
		{
			Node xnChild = xlChild.item(i);
			String strNodeName = xnChild.getNodeName();
			// Text, comment and unknown element names give null and are skipped; each recognised
			// child is built inside the case div in document order.
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null)
			{
				objMaker.make(xnCase, xnChild);
			}
		}

		return xnCase;
	}

	/**
	 * <html:div>의 속성들을 설정한다.
	 * 
	 * @param xnHtmlNode
	 *            설정 속성 대상이 되는 <html:div> 엘리먼트
	 * @param xnControl
	 *            xnControl
	 */
	protected void makeAttributes(Node xnHtmlNode, Node xnControl)
	{
		// Base attributes go first. The style set below is then built from the control's own style
		// attribute, so "top:10px" becomes "top:10px; position:absolute; left:0px; top:0px;
		// width:100%; height:100%;".
		super.makeAttributes(xnHtmlNode, xnControl);

		String strStyle = HtmlLib.getAttribute(xnControl, "style");
		// Appended after the control's own style so these declarations come last and win. The case
		// always covers its parent at 0,0 with full width and height, whatever position or size
		// the style gave. A style not ending in ";" gets "; " first.
		strStyle += ("".equals(strStyle.trim()) || strStyle.trim().endsWith(";") ? "" : "; ") + "position:absolute; left:0px; top:0px; width:100%; height:100%;";
		HtmlLib.setAttribute(xnHtmlNode, "style", strStyle);

	}

	/**
	 * <html:div>의 자식들을 설정한다.
	 * 
	 * @param xnControlHtml
	 *            설정 대상이 되는 부모 엘리먼트
	 * @param xnControl
	 *            xnControl
	 */
	protected void makeSubNodes(Node xnControlHtml, Node xnControl)
	{
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	/**
	 * element를 생성하는 자바 스크립트 문을 만든다.
	 * 
	 * @param xnControl
	 *            xnControl
	 * @return element를 생성 하는 자바스크립트 구문
	 */
	public String makeElementDeclareScript(Node xnControl)
	{
		// GroupMaker does not override this method, so the start is ElementMaker's declaration;
		// each recognised child's declaration is appended in document order.
		String strControlDefineScript = super.makeElementDeclareScript(xnControl);

		NodeList alChild = xnControl.getChildNodes();

		for (int i = 0; i < alChild.getLength(); i++)
		{
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();

			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null)
			{
				strControlDefineScript += objMaker.makeElementDeclareScript(xnChild);
			}
		}

		return strControlDefineScript;
	}

	/**
	 * element를 설정하는 자바 스크립트 문을 만든다.
	 * 
	 * @param xnControl
	 *            xnControl
	 * @param strParentId
	 *            부모 엘리먼트의 id
	 * @return element를 설정 하는 자바스크립트 구문
	 */
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		// The id names the script variable, is passed as the id argument, and becomes the parent
		// id of every child statement built below.
		String strId = HtmlLib.getAttribute(xnControl, "id");

		StringBuilder sbControlScript = new StringBuilder();
		sbControlScript.append("\n\t\t\t\t").append(strId).append(" = ");
		sbControlScript.append("new XFormsCase(");

		// Empty attributes fall back to disabled false, navindex -1, overflow scroll, scroll auto,
		// selected false and visibility visible. Disabled and navindex are written unquoted, so
		// they land as a boolean and a number; selected is quoted and arrives as a string.
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strOverflow = XmlLib.getAttribute(xnControl, "overflow");
		strOverflow = StringLib.isEmpty(strOverflow) ? "scroll" : strOverflow;
		String strScroll = XmlLib.getAttribute(xnControl, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "auto" : strScroll;
		String strSelected = XmlLib.getAttribute(xnControl, "selected");
		strSelected = StringLib.isEmpty(strSelected) ? "false" : strSelected;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		// The arguments are positional, so reordering these lines changes which value each
		// constructor parameter gets; with id "c1" and nothing else set, the middle reads false,
		// "c1", -1, "scroll", "auto", "false".
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append("\"" + strId + "\", ");
		sbControlScript.append(strNavindex + ", ");
		sbControlScript.append("\"" + strOverflow + "\", ");
		sbControlScript.append("\"" + strScroll + "\", ");
		sbControlScript.append("\"" + strSelected + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:case\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");

		NodeList alChild = xnControl.getChildNodes();

		for (int i = 0; i < alChild.getLength(); i++)
		{
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();

			// The child statements follow the case's own, each given this case's id as parent id
			// and followed by the child's abnormal-style script.
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null)
			{
				sbControlScript.append(objMaker.makeElementDefineScript(xnChild, strId));

				sbControlScript.append(objMaker.makeAbnormalStyle(xnChild));
			}
		}

		return sbControlScript.toString();
	}

	/**
	 * Creates a maker on first request and stores it, so one instance serves every child of that
	 * name; a "case" child gets a new CaseMaker with its own pool. An unlisted name stores null,
	 * which the check above treats as a miss, so it runs the list again each time and stays null.
	 */
	private ElementMakerInterface getMaker(String strNodeName)
	{
		ElementMakerInterface objMaker = m_hmMakerPool.get(strNodeName);

		if (objMaker == null)
		{
			if ("input".equals(strNodeName))
			{
				objMaker = new InputMaker();
			}
			else if ("secret".equals(strNodeName))
			{
				objMaker = new SecretMaker();
			}
			else if ("caption".equals(strNodeName))
			{
				objMaker = new CaptionMaker();
			}
			else if ("button".equals(strNodeName))
			{
				objMaker = new ButtonMaker();
			}
			else if ("output".equals(strNodeName))
			{
				objMaker = new OutputMaker();
			}
			else if ("textarea".equals(strNodeName))
			{
				objMaker = new TextareaMaker();
			}
			else if ("select".equals(strNodeName))
			{
				objMaker = new SelectMaker();
			}
			else if ("select1".equals(strNodeName))
			{
				objMaker = new Select1Maker();
			}
			else if ("line".equals(strNodeName))
			{
				objMaker = new LineMaker();
			}
			else if ("img".equals(strNodeName))
			{
				objMaker = new ImageMaker();
			}
			else if ("bool".equals(strNodeName))
			{
				objMaker = new BoolMaker();
			}
			else if ("datagrid".equals(strNodeName))
			{
				objMaker = new DataGridMaker();
			}
			else if ("object".equals(strNodeName))
			{
				objMaker = new ObjectMaker();
			}
			else if ("calendar".equals(strNodeName))
			{
				objMaker = new CalendarMaker();
			}
			else if ("browser".equals(strNodeName)) // BrowserControl
			{
				objMaker = new BrowserMaker();
			}
			else if ("switch".equals(strNodeName)) // SwitchControl
			{
				objMaker = new SwitchMaker();
			}
			else if ("case".equals(strNodeName)) // CaseControl
			{
				objMaker = new CaseMaker();
			}
			else if ("group".equals(strNodeName)) // GroupControl
			{
				objMaker = new GroupMaker();
			}
			else if ("shape".equals(strNodeName)) // ShapeControl
			{
				objMaker = new ShapeMaker();
			}
			else if ("treeview".equals(strNodeName))
			{
				objMaker = new TreeViewMaker();
			}
			else if ("table".equals(strNodeName))
			{
				objMaker = new TableMaker();
			}
			else if ("import".equals(strNodeName))
			{
				objMaker = new ImportMaker();
			}
			else if ("iviewer".equals(strNodeName))
			{
				objMaker = new IViewerMaker();
			}

			m_hmMakerPool.put(strNodeName, objMaker);
		}

		return objMaker;
	}
}
