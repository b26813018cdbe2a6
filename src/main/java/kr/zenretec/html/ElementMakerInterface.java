/*
 * Contract each control maker provides to BodyMaker: build a control's HTML nodes and emit its
 * declare, define and abnormal-style scripts.
 */
package kr.zenretec.html;

import org.w3c.dom.Node;

public interface ElementMakerInterface {
	public boolean isUserAttribute( String key );

	public String makeElementDefineScript(Node xnControl, String strParentId);
	
	public Node make(Node xnParent, Node xnControl);

	public String makeAbnormalStyle( Node xnChild ); 

	public String makeElementDeclareScript(Node xnControl);
	
	public String makeElementDeclareScriptForImport(Node xnControl);
	
}
