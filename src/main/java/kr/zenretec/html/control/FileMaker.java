/*
 * Renders a file control as a div that holds an absolutely placed 80x25 box with a button inside,
 * and builds the script that creates the matching XFormsFile object. make sets the outer div's
 * overflow, applies the base attributes, and then makeSubNodes adds the box and the button. Their
 * ids are "HE_" plus the control id plus ".attach" or ".virtual". The layout and the script read
 * showlist and itemmargin with the same defaults.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.TypeLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

public class FileMaker extends ElementMaker
{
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
		Node xnFile = HtmlLib.createChild(xnContainer, "div");

		HtmlLib.setStyle(xnFile, "overflow", "hidden");

		super.makeAttributes(xnFile, xnControl);

		makeSubNodes(xnFile, xnControl);

		return xnFile;
	}

	protected void makeSubNodes(Node xnControlHtml, Node xnControl)
	{
		super.makeSubNodes(xnControlHtml, xnControl);

		// default values START
		String strID = XmlLib.getAttribute(xnControl, "id");

		String strShowList = XmlLib.getAttribute(xnControl, "showlist");
		strShowList = StringLib.isEmpty(strShowList) ? "true" : strShowList;

		// The margin becomes a number by removing "px" and "%": "5px" gives 5 and "10%" gives 10,
		// and either is written back as pixels, for example right:10px.
		String strItemMargin = XmlLib.getAttribute(xnControl, "itemmargin");
		strItemMargin = StringLib.isEmpty(strItemMargin) ? "5px" : strItemMargin;

		// default values END

		int nItemMargin = TypeLib.toInt(strItemMargin.replace("px", "").replace("%", ""));

		Node xnFileButton = HtmlLib.createChild(xnControlHtml, "div");
		HtmlLib.setAttribute(xnFileButton, "id", "HE_" + strID + ".attach");

		HtmlLib.setStyle(xnFileButton, "overflow", "hidden");
		HtmlLib.setStyle(xnFileButton, "background-repeat", "no-repeat");
		HtmlLib.setStyle(xnFileButton, "background-position", "center");
		HtmlLib.setStyle(xnFileButton, "position", "absolute");
		HtmlLib.setStyle(xnFileButton, "width", "80px");
		HtmlLib.setStyle(xnFileButton, "height", "25px");
		HtmlLib.setStyle(xnFileButton, "top", "50%");

		// Only the exact string "true" counts; any other value, "TRUE" included, takes the else
		// branch. When the list is shown, the box sits the margin's width from the right edge;
		// otherwise its left edge is at the middle.
		if (strShowList.equals("true"))
		{
			HtmlLib.setStyle(xnFileButton, "right", nItemMargin + "px");
		}
		else
		{
			HtmlLib.setStyle(xnFileButton, "left", "50%");
		}

		// The button fills the box from 0,0, and it gets a label only when the text attribute is
		// non-empty.
		Node xnFileButtonVirtual = HtmlLib.createChild(xnFileButton, "button");
		HtmlLib.setAttribute(xnFileButtonVirtual, "id", "HE_" + strID + ".virtual");

		HtmlLib.setStyle(xnFileButtonVirtual, "position", "absolute");
		HtmlLib.setStyle(xnFileButtonVirtual, "left", "0px");
		HtmlLib.setStyle(xnFileButtonVirtual, "top", "0px");
		HtmlLib.setStyle(xnFileButtonVirtual, "width", "100%");
		HtmlLib.setStyle(xnFileButtonVirtual, "height", "100%");

		String strText = XmlLib.getAttribute(xnControl, "text");
		if (!StringLib.isEmpty(strText))
		{
			HtmlLib.setTextValue(xnFileButtonVirtual, strText);
		}
	}

	/**
	 * Builds one "<id> = new XFormsFile(...);" statement and visits no children. Text is escaped
	 * only when non-empty, and style is always passed through scriptStringEscape.
	 */
	public String makeElementDefineScript(Node xnControl, String strParentId)
	{
		// default values START
		String strText = XmlLib.getAttribute(xnControl, "text");
		strText = StringLib.isEmpty(strText) ? "" : StringLib.scriptStringEscape(strText);
		String strID = XmlLib.getAttribute(xnControl, "id");
		String strItemMargin = XmlLib.getAttribute(xnControl, "itemmargin");
		strItemMargin = StringLib.isEmpty(strItemMargin) ? "5px" : strItemMargin;
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;
		String strShowList = XmlLib.getAttribute(xnControl, "showlist");
		strShowList = StringLib.isEmpty(strShowList) ? "true" : strShowList;
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;
		// default values END

		StringBuilder sbControlScript = new StringBuilder();

		sbControlScript.append("\n\t\t\t\t").append(strID).append(" = ");
		sbControlScript.append("new XFormsFile(");

		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "alert") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "help") + "\", ");
		sbControlScript.append("\"" + getAlertHelpHintText(xnControl, "hint") + "\", ");

		sbControlScript.append("\"" + strText + "\", ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "accesskey") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "bind") + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
		sbControlScript.append("false, "); // strDisabled == false
		sbControlScript.append("\"" + strID + "\", ");
		// itemmargin goes in as the raw string, "10%" for example, while the layout turned it into
		// a pixel value.
		sbControlScript.append("\"" + strItemMargin + "\", ");
		sbControlScript.append(strNavindex + ", ");

		// These positions, like the disabled one above, get fixed values whatever the control's
		// attributes say.
		sbControlScript.append("\"hidden\", ");

		sbControlScript.append("false, ");

		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ref") + "\", ");

		sbControlScript.append("\"auto\", ");
		sbControlScript.append("\"blend 300\", ");

		// showlist is inserted unquoted, so its value, "true" by default, is read as script and
		// not as a string.
		sbControlScript.append(strShowList + ", ");

		sbControlScript.append("\"" + strStyle + "\", ");

		sbControlScript.append("\"xforms:file\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");

		sbControlScript.append(");");
		return sbControlScript.toString();
	}
}
