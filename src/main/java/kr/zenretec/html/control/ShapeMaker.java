/*
 * Renders a shape control as a div with default geometry and border styles, and emits the script
 * that creates its client-side object. make normalizes the control's appearance attribute in
 * place. makeElementDefineScript reads that attribute back, so it sees only rectangle, ellipse or
 * roundrect when make has run first. Only rectangles stay visible in the markup; other shapes get
 * a hidden div. Every shape also gets the inner child div that makeSubNodes adds.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

public class ShapeMaker extends ElementMaker 
{
	@Override
	public Node make(Node xnContainer, Node xnControl) {
		Node xnShape = HtmlLib.createChild(xnContainer, "div");
		// Calls ElementMaker's makeAttributes directly, so an override of makeAttributes in a
		// subclass of this class is not used here.
		super.makeAttributes(xnShape, xnControl);
		
		makeStyles(xnShape, xnControl);
		
		String strAppearance = HtmlLib.getAttribute(xnControl, "appearance");
		// Any other appearance, including an empty one, is rewritten to rectangle on the control
		// element itself. A roundrect gets corner sizes of "0" when ellipsewidth or ellipseheight
		// is missing.
		if(!strAppearance.equals("rectangle") && !strAppearance.equals("ellipse") && !strAppearance.equals("roundrect"))
		{
			HtmlLib.setAttribute(xnControl, "appearance", "rectangle");
		}
		else
		{
			if(strAppearance.equals("roundrect"))
			{
				if(HtmlLib.getAttribute(xnControl, "ellipsewidth").equals(""))
					HtmlLib.setAttribute(xnControl, "ellipsewidth", "0");
				if(HtmlLib.getAttribute(xnControl, "ellipseheight").equals(""))
					HtmlLib.setAttribute(xnControl, "ellipseheight", "0");
			}
		}
		
		// Read again after normalization, so only ellipse and roundrect divs are hidden.
		if(!HtmlLib.getAttribute(xnControl, "appearance").equals("rectangle")) {
			HtmlLib.setStyle(xnShape, "visibility", "hidden");			
		}
		
		makeSubNodes(xnShape, xnControl);

		return xnShape;
	}
	
	@Override
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
		
		String strId = HtmlLib.getAttribute(xnControl, "id");
		Node xnChildDiv = HtmlLib.createChild(xnControlHtml, "div");	
		// The inner div id is "HE_" plus the control id plus "_ChildDiv", so id "shp" gives
		// "HE_shp_ChildDiv".
		HtmlLib.setAttribute(xnChildDiv, "id", "HE_" + strId + "_ChildDiv");	
	}
	@Override
	public String makeElementDefineScript(Node xnControl, String strParentId) 
	{
		String strID = XmlLib.getAttribute(xnControl, "id");
			
		String strNavindex = XmlLib.getAttribute(xnControl, "navindex");
		// A missing navindex becomes -1, written without quotes as a number.
		strNavindex = StringLib.isEmpty(strNavindex) ? "-1" : strNavindex;	
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
		String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;	
		
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsShape(");
		sbControlScript.append("\"" + strParentId + "\", ");
		// Four empty strings fill the leading positional arguments of the constructor.
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "appearance") + "\", ");			 
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");	
		sbControlScript.append("false, ");	
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ellipseheight") + "\", ");	
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "ellipsewidth")+ "\", ");							
		sbControlScript.append("\"" + strID + "\", ");	
		sbControlScript.append(strNavindex + ", ");					
		sbControlScript.append("\"" + strStyle + "\", ");	
		sbControlScript.append("\"xforms:shape\", ");	
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute")+ "\"");
		sbControlScript.append(");");

		return sbControlScript.toString();
	}
	/**
	 * Gives each unset style on the div a default: zero position and size, and a 1px solid black
	 * border. Styles already present on the div are kept.
	 */
	protected void makeStyles(Node xnShape, Node xnControl) {		
		if(HtmlLib.getStyle(xnShape, "left").equals(""))
			HtmlLib.setStyle(xnShape, "left", "0px");
		if(HtmlLib.getStyle(xnShape, "top").equals(""))
			HtmlLib.setStyle(xnShape, "top", "0px");
		if(HtmlLib.getStyle(xnShape, "width").equals(""))
			HtmlLib.setStyle(xnShape, "width", "0px");
		if(HtmlLib.getStyle(xnShape, "height").equals(""))
			HtmlLib.setStyle(xnShape, "height", "0px");
		if(HtmlLib.getStyle(xnShape, "border-color").equals(""))
			HtmlLib.setStyle(xnShape, "border-color", "#000000");
		if(HtmlLib.getStyle(xnShape, "border-width").equals(""))
			HtmlLib.setStyle(xnShape, "border-width", "1px");
		if(HtmlLib.getStyle(xnShape, "border-style").equals(""))
			HtmlLib.setStyle(xnShape, "border-style", "solid");				
	}
}
