/*
 * Turns an xforms:model element and its children into page script and records model nodes for
 * later use. Each child is handed to a maker picked by its node name (#text, instance, submission
 * or bind) through a per-instance cache. Children are visited in document order, and each maker's
 * output is appended in turn. The model node, or a deep copy of it, is added to the shared static
 * list HtmlMaker.s_alModelNode.
 */
package kr.zenretec.html.global;

import java.util.HashMap;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.html.ElementMaker;
import kr.zenretec.html.ElementMakerInterface;
import kr.zenretec.html.HtmlMaker;
import kr.zenretec.html.TextNodeMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>xforms:model을 처리하기 위한 클래스이다.</p>
 * 
 * <p>하위의 instance, submission, bind 노드는 각각의 Maker를 통해 처리한다.</p>
 * 
 * @see HtmlMaker
 * @see ElementMaker
 */
public class ModelMaker extends ElementMaker{

    /**
     * Caches one maker per node name. getMaker fills it lazily, so each name creates its maker at
     * most once per ModelMaker.
     */
    HashMap<String,ElementMakerInterface> m_hmMakerPool = new HashMap<String,ElementMakerInterface>();
    
    /* (non-Javadoc)
     * @see kr.zenretec.html.ElementMaker#make(org.w3c.dom.Node, org.w3c.dom.Node)
     */
    @Override
    public Node make(Node xnHead, Node xnModel){
        super.makeSubNodes(xnHead, xnModel);
        
        // The deep copy holds the model's subtree as it stands after makeSubNodes has run.
        Node xnModelClone = xnModel.cloneNode(true);
        HtmlMaker.s_alModelNode.add(xnModelClone);
        
        return null;
    }

    /* (non-Javadoc)
     * @see kr.zenretec.html.ElementMaker#makeElementDeclareScript(org.w3c.dom.Node)
     */
    @Override
    public String makeElementDeclareScript(Node xnControl){

        // Starts with the superclass's script for the model itself, then appends each child's
        // declare script.
        String strControlDefineScript = super.makeElementDeclareScript(xnControl);
        NodeList xlChild = xnControl.getChildNodes();
        for( int i = 0; i < xlChild.getLength(); i++){

            Node xnChild = xlChild.item(i);
            String strNodeName = xnChild.getNodeName();

            ElementMakerInterface objMaker = getMaker(strNodeName);
            if(objMaker != null){
                strControlDefineScript = strControlDefineScript + objMaker.makeElementDeclareScript(xnChild);
            }
        }
        return strControlDefineScript;
    }
    
    /**
     * <p>모델에 대한 초기화 스크립트를 생성해 준다.
     * xforms:model 엘리먼트 구현 시  XFormsModel
     * 객체에 대한 스크립트를 생성해 준다.</p>
     */
    @Override
    public String makeElementDefineScript(Node xnElement, String strParentId) {
        StringBuilder sbInitModelScript = new StringBuilder();
        
        String strId = HtmlLib.getAttribute(xnElement, "id");
        String strAutoCData = HtmlLib.getAttribute(xnElement, "autocdata");
        // The value is inserted without quotes, so it must read as a script literal: no attribute
        // gives false, and "true" gives true.
        strAutoCData = StringLib.isEmpty(strAutoCData) ? "false" : strAutoCData;
        
        // With id "m1" this emits m1 = new XFormsModel("head", false, "m1", "xforms:model"); and
        // then model = m1;, so model refers to the most recently defined model.
        sbInitModelScript.append( "\n\t\t\t\t" + strId + " = new XFormsModel(\"head\", " + strAutoCData + ", \"" + strId + "\", \"xforms:model\");");
        sbInitModelScript.append( "\n\t\t\t\tmodel = " + strId + ";" );

        NodeList xlChild = xnElement.getChildNodes();
        for (int j = 0; j < xlChild.getLength(); j++)
        {
            Node xnChild = xlChild.item(j);
            String strNodeName = xnChild.getNodeName();
            
            ElementMakerInterface objMaker = getMaker(strNodeName);
            if(objMaker != null){
                // The model id is passed as the parent id, so an instance child's script starts
                // new XFormsInstance("m1", ...).
                sbInitModelScript.append(objMaker.makeElementDefineScript(xnChild, strId));
            }
        }
        return sbInitModelScript.toString();
    }

    @Override
    public String makeElementDeclareScriptForImport(Node xnElement) {
        // Starts empty, unlike makeElementDeclareScript, so only the children's import scripts are
        // returned.
        String strControlDefineScript = "";
        
        NodeList alChild = xnElement.getChildNodes();
        for (int i = 0; i < alChild.getLength(); i++)
        {
            Node xnChild = alChild.item(i);
            String strNodeName = xnChild.getNodeName();
            
            ElementMakerInterface objMaker = getMaker(strNodeName);
            if(objMaker != null){
                strControlDefineScript = strControlDefineScript + objMaker.makeElementDeclareScriptForImport(xnChild);
            }
        }
        return strControlDefineScript;
    }
    
    /**
     * <p>#text와 instance를 건너뛰고 처음 만나는 다른 노드 하나만 처리한다.</p>
     */
    public void makeForImport(Node xnHead, Node xnModel){
        // The node itself is added here, not a copy as in make.
        HtmlMaker.s_alModelNode.add(xnModel);
        
        NodeList xlNode = xnModel.getChildNodes();
        for (int i = 0; i < xlNode.getLength(); i++)
        {
            Node xnChild = xlNode.item(i);
            String strNodeName = xnChild.getNodeName();
            if("#text".equals(strNodeName)){
                continue;
            }else if("instance".equals(strNodeName)){
                continue;
            }else{
                ElementMakerInterface objMaker = getMaker(strNodeName);
                if(objMaker != null){
                    objMaker.make(xnHead, xnChild);
                }
                // Stops after the first child that is neither text nor instance, even when that
                // child has no maker.
                break;
            }
        }
    }
    
    /**
     * Checks the pool first. On a miss it creates a maker for the four known names; any other name
     * yields null, which callers skip.
     */
    private ElementMakerInterface getMaker(String strNodeName){
        ElementMakerInterface objMaker = m_hmMakerPool.get(strNodeName);
        if(objMaker == null){
            if("#text".equals(strNodeName)){
                objMaker = new TextNodeMaker();
            }else if("instance".equals(strNodeName)){
                objMaker = new InstanceMaker();
            }else if("submission".equals(strNodeName)){
                objMaker = new SubmissionMaker();
            }else if("bind".equals(strNodeName)){
                objMaker = new BindMaker();
            }

            m_hmMakerPool.put(strNodeName, objMaker);
        }
        
        return objMaker;
    }
}
