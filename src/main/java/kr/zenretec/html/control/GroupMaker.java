/*
 * Turns a group control node into a div whose child controls are rendered by makers chosen by node
 * name. It also builds the script that creates an XFormsGroup object, followed by the script of
 * each recognised child. make and makeElementDefineScript both walk the direct children in
 * document order through getMaker, which creates makers lazily and keeps them in a per-instance
 * pool. CaseMaker extends this class but keeps its own pool and lookup: this list knows "file" and
 * not "iviewer".
 */
package kr.zenretec.html.control;

import java.util.HashMap;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;
import kr.zenretec.html.ElementMakerInterface;
import kr.zenretec.html.control.table.TableMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupMaker extends ElementMaker
{
	/**
	 * Holds one maker per node name for the life of this instance, reused for every child with
	 * that name; a null value marks a name that has no maker.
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
		Node xnGroup = HtmlLib.createChild(xnContainer, "div");

		// Calls ElementMaker's makeAttributes directly, so a subclass override of makeAttributes
		// is not used here, while makeSubNodes below dispatches to any override.
		super.makeAttributes(xnGroup, xnControl);

		makeSubNodes(xnGroup, xnControl);

        NodeList alChild = xnControl.getChildNodes();

        for (int i = 0; i < alChild.getLength(); i++)
        {
            Node xnChild = alChild.item(i);
            String strNodeName = xnChild.getNodeName();

            // Text, comment and unknown element names give null and are skipped; each recognised
            // child is rendered inside the group div in document order.
            ElementMakerInterface objMaker = getMaker(strNodeName);
            if (objMaker != null)
            {
                objMaker.makeElementDeclareScript(xnChild);
                objMaker.make(xnGroup, xnChild);
            }
        }

		return xnGroup;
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
	 * Creates a maker on first request and stores it; "group" and "case" children get new makers
	 * with their own pools. An unlisted name stores null, which the check above treats as a miss,
	 * so that name runs the list on every lookup and stays null.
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
			else if ("file".equals(strNodeName))
			{
				objMaker = new FileMaker();
			}
			else if ("import".equals(strNodeName))
			{
				objMaker = new ImportMaker();
			}

			m_hmMakerPool.put(strNodeName, objMaker);
		}
		return objMaker;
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

		String strId = HtmlLib.getAttribute(xnControl, "id");

		StringBuilder sbControlScript = new StringBuilder();

		sbControlScript.append("\n\t\t\t\t").append(strId).append(" = ");
		sbControlScript.append("new XFormsGroup(");

		// Empty attributes fall back to disabled false, navindex -1, overflow scroll, popup false,
		// scroll auto, showeffect "blend 300" and visibility visible. Disabled, navindex and popup
		// are written without quotes, so their values land in the script as literals.
		String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strOverflow = XmlLib.getAttribute(xnControl, "overflow");
		strOverflow = StringLib.isEmpty(strOverflow) ? "scroll" : strOverflow;
		String strPopup = XmlLib.getAttribute(xnControl, "popup");
		strPopup = StringLib.isEmpty(strPopup) ? "false" : strPopup;
		String strScroll = XmlLib.getAttribute(xnControl, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "auto" : strScroll;
		String strShowEffect = XmlLib.getAttribute(xnControl, "showeffect");
		strShowEffect = StringLib.isEmpty(strShowEffect) ? "blend 300" : strShowEffect;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

		// The arguments are positional, so reordering these lines changes which value each
		// constructor parameter gets; with id "g1" and nothing else set, the middle reads false,
		// "g1", -1, "scroll", false.
		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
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
		sbControlScript.append("\"xforms:group\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");

		NodeList alChild = xnControl.getChildNodes();

		for (int i = 0; i < alChild.getLength(); i++)
		{
			Node xnChild = alChild.item(i);
			String strNodeName = xnChild.getNodeName();

			// Each recognised child adds its define statement, with this group's id as parent id,
			// then its abnormal-style script, so all child statements follow the group's own.
			ElementMakerInterface objMaker = getMaker(strNodeName);
			if (objMaker != null)
			{
				sbControlScript.append(objMaker.makeElementDefineScript(xnChild, strId));

				sbControlScript.append(objMaker.makeAbnormalStyle(xnChild));
			}
		}

		return sbControlScript.toString();
	}
}
