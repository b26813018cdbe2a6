/*
 * Turns the body element of an XML form description into an HTML body element and the script that
 * builds the matching client objects. make creates the body node, sets default styles, and renders
 * shape children before all other children. It then adds hidden upload and Excel forms and frames.
 * The declare and define script methods walk the same direct children and concatenate each child
 * maker's output. All methods get child makers through getMaker, which keeps one lazily created
 * maker per node name in m_hmMakerPool. The ForImport variants render or script the children into
 * a container the caller supplies, without building a body of their own.
 */
package kr.zenretec.html;

import java.util.HashMap;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.control.BoolMaker;
import kr.zenretec.html.control.BrowserMaker;
import kr.zenretec.html.control.ButtonMaker;
import kr.zenretec.html.control.CalendarMaker;
import kr.zenretec.html.control.CaptionMaker;
import kr.zenretec.html.control.CaseMaker;
import kr.zenretec.html.control.DataGridMaker;
import kr.zenretec.html.control.FileMaker;
import kr.zenretec.html.control.GroupMaker;
import kr.zenretec.html.control.IViewerMaker;
import kr.zenretec.html.control.ImageMaker;
import kr.zenretec.html.control.ImportMaker;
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
import kr.zenretec.html.control.table.TableMaker;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Renderer for the form's body element; the control makers it hands children to are named in
 * getMaker.
 */
public class BodyMaker extends ElementMaker
{
    /**
     * Cache from node name to maker, filled by getMaker. A name with no maker is stored as null,
     * so each lookup of that name goes through the chain again and still returns null.
     */
    HashMap<String, ElementMakerInterface> m_hmMakerPool = new HashMap<String, ElementMakerInterface>();
    
    
    /**
     * Builds the body under xnHTML from the body description xnElement and returns it; the order
     * of the passes sets the order of the HTML children.
     */
    public Node make( Node xnHTML, Node xnElement )
    {
        Node xnBody = HtmlLib.createChild( xnHTML, "body" );
        

        super.makeAttributes( xnBody, xnElement );
        
        // Width and height default to 100% only when the attributes copied above did not set them;
        // getStyle is compared to "" to mean "not set".
        if( HtmlLib.getStyle( xnBody, "width" ).equals( "" ) )
            HtmlLib.setStyle( xnBody, "width", "100%" );
        if( HtmlLib.getStyle( xnBody, "height" ).equals( "" ) )
            HtmlLib.setStyle( xnBody, "height", "100%" );
        // Margins are filled in only where nothing is set. With no margin, margin-left or
        // margin-top, the whole margin becomes 0px. With only margin-left set (e.g. 5px), just
        // margin-top becomes 0px. With only margin-top set, just margin-left becomes 0px. If
        // margin is set, or both sides are set, nothing changes.
        if( HtmlLib.getStyle( xnBody, "margin" ).equals( "" ) && HtmlLib.getStyle( xnBody, "margin-left" ).equals( "" ) && HtmlLib.getStyle( xnBody, "margin-top" ).equals( "" ) )
        	HtmlLib.setStyle( xnBody, "margin", "0px" );
        else if( HtmlLib.getStyle( xnBody, "margin" ).equals( "" ) && !HtmlLib.getStyle( xnBody, "margin-left" ).equals( "" ) && HtmlLib.getStyle( xnBody, "margin-top" ).equals( "" ) )
        	HtmlLib.setStyle( xnBody, "margin-top", "0px" );
        else if( HtmlLib.getStyle( xnBody, "margin" ).equals( "" ) && HtmlLib.getStyle( xnBody, "margin-left" ).equals( "" ) && !HtmlLib.getStyle( xnBody, "margin-top" ).equals( "" ) )
        	HtmlLib.setStyle( xnBody, "margin-left", "0px" );
        
        // The body starts hidden, and page load and unload are routed to the XFormsModel script
        // handlers.
        HtmlLib.setStyle(xnBody, "visibility", "hidden");
        HtmlLib.setAttribute(xnBody, "onload", "XFormsModel.onload();");
        HtmlLib.setAttribute(xnBody, "onunload", "XFormsModel.onunload();");

        // When the static Chrome Frame flag is on, the CFInstall check script is added before any
        // sub nodes or controls.
        if(HtmlMaker.s_bUseChromeFrame) {
            Node xnChromeScript = HtmlLib.createChild(xnBody, "script");
            HtmlLib.setTextValue(xnChromeScript, "CFInstall.check({mode: \"overlay\"});");
        }

        // The superclass's sub nodes go in before any control child, so they come first in the
        // body.
        super.makeSubNodes( xnBody, xnElement );
        
        NodeList alChild = xnElement.getChildNodes();

        // First pass renders only shape children, so every shape precedes all other controls in
        // the body whatever its place in the source.
        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            
            if( "shape".equals( strNodeName ) )
            {
                
    	        ElementMakerInterface objMaker = getMaker( strNodeName );
    	        
    	        
    	        if( objMaker != null )
    	        	objMaker.make( xnBody, xnChild );
            }
        }
        
        // Second pass handles every non-shape child in source order, including text nodes, which
        // get a TextNodeMaker.
        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            if( "shape".equals( strNodeName ) )
                continue;
            
            
	        // A child whose name has no maker produces no control output here, but it can still be
	        // copied below as raw HTML.
	        ElementMakerInterface objMaker = getMaker( strNodeName );
	        
	        
	        if( objMaker != null )
	        	objMaker.make( xnBody, xnChild );
	        
            // A child marked isHtml="true" is copied as an empty HTML element of the same name,
            // with every attribute except isHtml. Its own children are not copied. If its name
            // also has a maker, the child appears twice: once as the maker's output and once as
            // the copy.
            if( "true".equals( XmlLib.getAttribute( xnChild, "isHtml" ) ) )
            {
                Node xnHtmlNode = XmlLib.createChild( xnBody, HtmlLib.getNodeName( xnChild ) );
                NamedNodeMap nmAttributeNodes = xnChild.getAttributes();
                for( int j=0; j<nmAttributeNodes.getLength(); j++ )
                {
                    Node xnAttributeNode = nmAttributeNodes.item( j );
                    if( !"isHtml".equals( XmlLib.getNodeName( xnAttributeNode ) ) )
                        XmlLib.setAttribute( xnHtmlNode, XmlLib.getNodeName( xnAttributeNode ), XmlLib.getTextValue( xnAttributeNode ) );
                }
            }

        }
        
        
        // A random suffix from 0 to 9999 links the forms to a frame: the upload and Excel forms
        // both target "HE___TF_UploadFrame_" plus this number, which is the upload iframe's name.
        // Both forms therefore post into that same hidden iframe.
        int nRandomData = (int)( Math.random() * 10000 );
        // Whitespace text nodes only indent the generated markup.
        XmlLib.createTextChild( xnBody, "\n\t\t" );
		Node xnUploadForm = HtmlLib.createChild( xnBody, "form" );
		HtmlLib.setAttribute( xnUploadForm, "id", "HE___TF_UploadForm" );
		// The upload action is relative to the application name held in HtmlMaker.s_strAppName.
		HtmlLib.setAttribute( xnUploadForm, "action", HtmlMaker.s_strAppName + "/FileUpload.tfs");
		HtmlLib.setAttribute( xnUploadForm, "method", "post" );
		HtmlLib.setAttribute( xnUploadForm, "enctype", "multipart/form-data" );
		HtmlLib.setAttribute( xnUploadForm, "target", "HE___TF_UploadFrame_" + nRandomData);
		HtmlLib.setStyle(xnUploadForm, "display", "none" );
		XmlLib.createTextChild( xnBody, "\n\t\t" );
    	Node xnUploadFrame = HtmlLib.createChild( xnBody, "iframe" );
		// The frame's id carries no suffix, so script can find it by a fixed id, while its name
		// matches the forms' target.
		HtmlLib.setAttribute( xnUploadFrame, "id", "HE___TF_UploadFrame" );
		HtmlLib.setAttribute( xnUploadFrame, "name", "HE___TF_UploadFrame_" + nRandomData);
		HtmlLib.setStyle( xnUploadFrame, "display", "none" );
		HtmlLib.setStyle( xnUploadFrame, "position", "absolute" );
		
		XmlLib.createTextChild( xnBody, "\n\t\t" );
		// The image upload and Load Excel frames use fixed ids and names that match each other,
		// with no random suffix.
		Node xnImageUploadFrame = HtmlLib.createChild( xnBody, "iframe" );
		HtmlLib.setAttribute( xnImageUploadFrame, "id", "HE___TF_ImageUploadFrame");
		HtmlLib.setAttribute( xnImageUploadFrame, "name", "HE___TF_ImageUploadFrame");
		HtmlLib.setStyle( xnImageUploadFrame, "display", "none" );
		HtmlLib.setStyle( xnImageUploadFrame, "position", "absolute" );
		XmlLib.createTextChild( xnBody, "\n\t" );
		
		XmlLib.createTextChild( xnBody, "\n\t\t" );
		Node xnLoadExcelFrame = HtmlLib.createChild( xnBody, "iframe" );
		HtmlLib.setAttribute( xnLoadExcelFrame, "id", "HE___TF_LoadExcel");
		HtmlLib.setAttribute( xnLoadExcelFrame, "name", "HE___TF_LoadExcel");
		HtmlLib.setStyle( xnLoadExcelFrame, "display", "none" );
		HtmlLib.setStyle( xnLoadExcelFrame, "position", "absolute" );
		XmlLib.createTextChild( xnBody, "\n\t" );

		XmlLib.createTextChild( xnBody, "\n\t\t" );
		// Excel download form; it posts to ExcelSave.tfs as multipart data, into the same hidden
		// frame as the upload form.
		Node xnExcelDownloadForm = HtmlLib.createChild( xnBody, "form" );
		HtmlLib.setAttribute( xnExcelDownloadForm, "id", "HE___TF_ExcelDownload" );
		HtmlLib.setAttribute( xnExcelDownloadForm, "action", HtmlMaker.s_strAppName + "/ExcelSave.tfs");
		HtmlLib.setAttribute( xnExcelDownloadForm, "method", "post" );
		HtmlLib.setAttribute( xnExcelDownloadForm, "enctype", "multipart/form-data" );
		HtmlLib.setAttribute( xnExcelDownloadForm, "target", "HE___TF_UploadFrame_" + nRandomData);
		HtmlLib.setStyle(xnExcelDownloadForm, "display", "none" );
        // Two hidden fields are posted as Name and Data; their ids let page script set them before
        // the form is submitted.
        Node xnName = HtmlLib.createChild( xnExcelDownloadForm, "input" );
        HtmlLib.setAttribute( xnName, "type", "hidden");
        HtmlLib.setAttribute( xnName, "id", "HE___TF_ExcelDownload_Name");
        HtmlLib.setAttribute( xnName, "name", "Name");
        Node xnData = HtmlLib.createChild( xnExcelDownloadForm, "input" );
        HtmlLib.setAttribute( xnData, "type", "hidden");
        HtmlLib.setAttribute( xnData, "id", "HE___TF_ExcelDownload_Data");
        HtmlLib.setAttribute( xnData, "name", "Data");
        
        return xnBody;
    }
    

    /**
     * Returns the superclass's declare script followed by each direct child's declare script, in
     * child order. Children without a maker add nothing.
     */
    @Override
	public String makeElementDeclareScript( Node xnControl)
	{
        
        String strControlDefineScript = super.makeElementDeclareScript(xnControl);
        
        
        NodeList alChild = xnControl.getChildNodes();

        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            
	        ElementMakerInterface objMaker = getMaker( strNodeName );
	        
	        
	        if( objMaker != null )
	        {
	            
	            strControlDefineScript += objMaker.makeElementDeclareScript(xnChild);
	        }
        }
		return strControlDefineScript;
	}
    
    /**
     * Emits the script statement "id = new XHtmlBody(...)" with 19 positional arguments. It then
     * appends each direct child's define and abnormal-style scripts, with this body's id as the
     * child's parent id.
     */
    @Override
	public String makeElementDefineScript(Node xnElement, String strParentId)
	{
        
		// The id serves both as the script variable's name and as one of the arguments, so it must
		// be a usable script identifier.
		String strId = HtmlLib.getAttribute( xnElement, "id" );

        
		String strAutoRefresh = XmlLib.getAttribute( xnElement, "autorefresh" );
		// Unset attributes get defaults: autorefresh true, disabled false, navindex -1, overflow
		// scroll, scroll auto, selected false, visibility visible. For example, with no
		// autorefresh attribute, the value true is written as an unquoted literal.
		strAutoRefresh = StringLib.isEmpty( strAutoRefresh ) ? "true" : strAutoRefresh;
        
        
		String strDisabled = XmlLib.getAttribute( xnElement, "disabled" );
		strDisabled = StringLib.isEmpty( strDisabled ) ? "false" : strDisabled;
		
        
		String strNavindex = XmlLib.getAttribute( xnElement, "navindex" );
		strNavindex = StringLib.isEmpty( strNavindex ) ? "-1" : strNavindex;
        
        
        
        
		String strOverflow = XmlLib.getAttribute( xnElement, "overflow" );
		strOverflow = StringLib.isEmpty( strOverflow ) ? "scroll" : strOverflow;
		
		
		String strScroll = XmlLib.getAttribute( xnElement, "scroll" );
		strScroll = StringLib.isEmpty( strScroll ) ? "auto" : strScroll;

        
		// selected is read and defaulted but is not among the arguments written below.
		String strSelected = XmlLib.getAttribute( xnElement, "selected" );		
		strSelected = StringLib.isEmpty( strSelected ) ? "false" : strSelected;
        
		
		// style is passed through scriptStringEscape before it is placed inside double quotes; the
		// other quoted attributes are inserted as read.
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute( xnElement, "style" ));
        
        
		
		
		
		String strVisibility = XmlLib.getAttribute(xnElement, "visibility");
		strVisibility = StringLib.isEmpty( strVisibility ) ? "visible" : strVisibility;

		
		
		// Argument positions alone match each value to its parameter, so adding or reordering a
		// value moves every later argument. autorefresh, disabled and navindex go in unquoted as
		// script literals; the rest are quoted strings.
		StringBuilder sbControlScript = new StringBuilder( "\n\t\t\t\t" + strId + " = new XHtmlBody(" );
        
        sbControlScript.append( "\"" + strParentId + "\", " );
        
		sbControlScript.append( "\"" + getAlertHelpHintText( xnElement, "alert" ) + "\", ");		
        
        sbControlScript.append( "\"" + getAlertHelpHintText( xnElement, "help" ) + "\", ");
        
        sbControlScript.append( "\"" + getAlertHelpHintText( xnElement, "hint" ) + "\", ");
		
        sbControlScript.append( "\"" + XmlLib.getAttribute( xnElement, "accesskey" ) + "\", ");
        
        sbControlScript.append( strAutoRefresh + ", ");
        
        sbControlScript.append( "\"" + XmlLib.getAttribute( xnElement, "class" ) + "\", ");
        
        sbControlScript.append( strDisabled + ", ");
        
        sbControlScript.append( "\"" + strId + "\", ");
        
        sbControlScript.append( strNavindex + ", ");
        
        sbControlScript.append( "\"" + strOverflow + "\", ");
        
        sbControlScript.append( "\"" + XmlLib.getAttribute( xnElement, "print-bottommargin" ) + "\", ");
        
        sbControlScript.append( "\"" + XmlLib.getAttribute( xnElement, "print-leftmargin" ) + "\", ");
        
        sbControlScript.append( "\"" + XmlLib.getAttribute( xnElement, "print-rightmargin" ) + "\", ");
        
        sbControlScript.append( "\"" + XmlLib.getAttribute( xnElement, "print-topmargin" ) + "\", ");
        
        sbControlScript.append( "\"" + strScroll + "\", ");
        
        sbControlScript.append( "\"" + strStyle + "\", ");
        
        // The element type is always written as the fixed string "xhtml:body".
        sbControlScript.append( "\"xhtml:body\", ");
        
        sbControlScript.append( "\"" + strVisibility + "\"");
		
		sbControlScript.append( ");");
        
        
        NodeList alChild = xnElement.getChildNodes();

        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            
	        ElementMakerInterface objMaker = getMaker( strNodeName );
	        
	        
	        // Each child's define script is followed at once by its abnormal-style script, child
	        // by child.
	        if( objMaker != null )
	        {
	            sbControlScript.append(objMaker.makeElementDefineScript( xnChild, strId));
	            sbControlScript.append(objMaker.makeAbnormalStyle(xnChild));
	        }
        }

		
		return sbControlScript.toString();
	}
	
    /**
     * Produces the same output as makeElementDeclareScript: the superclass declare script plus
     * each direct child's declare script.
     */
    public String makeElementDeclareScriptForImport( Node xnElement)
	{
        
        String strControlDefineScript = super.makeElementDeclareScript(xnElement);
                
        
        NodeList alChild = xnElement.getChildNodes();

        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            
	        ElementMakerInterface objMaker = getMaker( strNodeName );
	        
	        
	        if( objMaker != null )
	        {
	            
	            strControlDefineScript += objMaker.makeElementDeclareScript(xnChild);
	        }
        }
		return strControlDefineScript;
	}
    
    /**
     * Renders the children straight into xnContainer without creating a body. Shapes are not moved
     * to the front, isHtml copying is not done, and no default styles, forms or frames are added.
     */
    public void makeForImport(Node xnContainer, Node xnElement)
	{
        super.makeSubNodes( xnContainer, xnElement );
                
        NodeList alChild = xnElement.getChildNodes();

        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            
	        ElementMakerInterface objMaker = getMaker( strNodeName );
	        
	        if( objMaker != null)
	            objMaker.make( xnContainer, xnChild );
	    
        }
    }
    
	/**
	 * Returns only the children's define scripts, each given the caller's strParentId. There is no
	 * XHtmlBody statement and no abnormal-style script.
	 */
	public String makeElementDefineScriptForImport(Node xnElement, String strParentId)
	{
		
		StringBuilder sbControlScript = new StringBuilder();
		

        
        
        NodeList alChild = xnElement.getChildNodes();

        for( int i=0; i<alChild.getLength(); i++ )
        {
            
            Node xnChild = alChild.item( i );
            String strNodeName = xnChild.getNodeName();
            
            
	        ElementMakerInterface objMaker = getMaker( strNodeName );
	        
	        
	        if( objMaker != null )
	        {
	            sbControlScript.append(objMaker.makeElementDefineScript( xnChild, strParentId));
	        }
        }

		
		return sbControlScript.toString();
	}
    

	
	/**
	 * Returns the cached maker for an exact, case-sensitive node name, creating and caching it on
	 * first use. Every child with that name then shares one maker instance. Returns null for names
	 * not in the chain.
	 */
	protected ElementMakerInterface getMaker( String strNodeName )
    {
        
        ElementMakerInterface objMaker = m_hmMakerPool.get( strNodeName );
	    
        if( objMaker == null )
        {
            
            // "#text" is the DOM node name of text nodes, so whitespace and text between controls
            // is rendered through TextNodeMaker.
            if( "#text".equals( strNodeName ) )
            {
		        objMaker = new TextNodeMaker();
            }
            else if( "input".equals( strNodeName ) )
            {
		        objMaker = new InputMaker();
		 
            }
            else if( "secret".equals( strNodeName ) )
            {
		        objMaker = new SecretMaker();
		 
            }
            else if( "caption".equals( strNodeName ) )
            {
		        objMaker = new CaptionMaker();
            }
            else if( "button".equals( strNodeName ) )
            {
		        objMaker = new ButtonMaker();
            }
            else if( "output".equals( strNodeName ) )
            {
		        objMaker = new OutputMaker();
            }
            else if( "textarea".equals( strNodeName ) )
            {
		        objMaker = new TextareaMaker();
            }
            else if( "select".equals( strNodeName ) )
            {
		        objMaker = new SelectMaker();
            }
            else if( "select1".equals( strNodeName ) )
            {
		        objMaker = new Select1Maker();
            }
            else if( "line".equals( strNodeName ) )
            {
		        objMaker = new LineMaker();
            }
            else if( "img".equals( strNodeName ) )
            {
		        objMaker = new ImageMaker();
            }
            else if( "bool".equals( strNodeName ) )
            {
		        objMaker = new BoolMaker();
            }
            else if( "datagrid".equals( strNodeName ) )
            {
		        objMaker = new DataGridMaker();
            }
            else if( "object".equals( strNodeName ) )
            {
		        objMaker = new ObjectMaker();
            }
            else if( "calendar".equals( strNodeName ) )
            {
		        objMaker = new CalendarMaker();
            }
            else if( "browser".equals( strNodeName ) )
            {
		        objMaker = new BrowserMaker();
            }
            else if( "switch".equals( strNodeName ) )
            {
		        objMaker = new SwitchMaker();
            }
            else if( "case".equals( strNodeName ) )
            {
		        objMaker = new CaseMaker();
            }
            else if( "group".equals( strNodeName ) )
            {
		        objMaker = new GroupMaker();
            }
            else if( "iviewer".equals( strNodeName ) )
            {
		        objMaker = new IViewerMaker();
            }
            else if( "treeview".equals( strNodeName ) )
            {
		        objMaker = new TreeViewMaker();
            }
            else if( "table".equals( strNodeName ) )
            {
		        objMaker = new TableMaker();
            }
            else if( "file".equals( strNodeName ) )
            {
		        objMaker = new FileMaker();
            }
            else if( "shape".equals( strNodeName ) )
            {
		        objMaker = new ShapeMaker();
            }
            else if( "import".equals( strNodeName ) )
            {
		        objMaker = new ImportMaker();
            }
 	        // Whatever the chain produced is stored, including null for an unknown name.
 	        m_hmMakerPool.put( strNodeName, objMaker );
        }
        
        
        return objMaker;
    }
}
