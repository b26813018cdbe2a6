/*
 * Turns an XForms switch node into an HTML div and into two client JavaScript fragments, a
 * declaration script and a definition script, passing every direct child named "case" to one
 * shared CaseMaker. make creates the div, copies attributes through the base class, then
 * makeSubNodes appends each case's HTML inside it. Both script methods put the switch's own script
 * first and then each case's script in document order. getNodeName returns the qualified name, so
 * a child counts as a case only when its name is exactly "case" with no prefix.
 */
package kr.zenretec.html.control;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * kr.zenretec.html.control 패키지의 SwitchMaker 클래스
 */
public class SwitchMaker extends ElementMaker {
    /**
     * One CaseMaker instance is reused for every case child of every switch this maker handles, so
     * any state it keeps is shared across those calls.
     */
    CaseMaker m_objCaseMaker = new CaseMaker();

    /**
     * @param xnContainer
     *            div가 부착될 부모 노드
     * @param xnControl
     *            XForms의 xforms:switch 노드
     */
    @Override
    public Node make(Node xnContainer, Node xnControl) {
        Node xnSwitch = HtmlLib.createChild(xnContainer, "div");
        super.makeAttributes(xnSwitch, xnControl);
        // Children are built after attributes, so each case's HTML nests inside the finished
        // switch div.
        makeSubNodes(xnSwitch, xnControl);

        return xnSwitch;
    }

    /**
     * XForms xforms:switch의 클라이언트 엘리먼트 선언 자바스크립트 생성함수
     * 
     * @param xnControl
     *            xforms:switch 노드
     * @return 생성된 선언 자바스크립트 문자열
     */
    @Override
    public String makeElementDeclareScript(Node xnControl) {
        String strControlDefineScript = super.makeElementDeclareScript(xnControl);
        // switch의 case 처리 - 하위 케이스 엘리먼트 스크립트 선언
        NodeList xlChildNode = xnControl.getChildNodes();
        // The switch's own declaration comes first, then each case's declaration in child order.
        for (int i = 0; i < xlChildNode.getLength(); i++) {
            Node xnCase = xlChildNode.item(i);
            String strNodeName = xnCase.getNodeName();
            if ("case".equals(strNodeName))
                strControlDefineScript += m_objCaseMaker.makeElementDeclareScript(xnCase);
        }
        return strControlDefineScript;
    }

    /**
     * XForms xforms:switch의 클라이언트 엘리먼트 생성 자바스크립트 생성함수
     * 
     * @param xnControl
     *            xforms:switch 노드
     * @param strParentId
     *            switch가 부착될 부모 엘리먼트 아이디
     * @return 생성된 자바스크립트 문자열
     */
    @Override
    public String makeElementDefineScript(Node xnControl, String strParentId) {
        String strID = XmlLib.getAttribute(xnControl, "id");
        String strDisabled = XmlLib.getAttribute(xnControl, "disabled");
        // An empty disabled value becomes "false"; the value is appended without quotes, so it
        // lands in the script as a literal.
        strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;
        // Only style goes through scriptStringEscape; the other string values are wrapped in
        // double quotes as they are.
        String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnControl, "style"));
        String strVisibility = XmlLib.getAttribute(xnControl, "visibility");
        strVisibility = StringLib.isEmpty(strVisibility) ? "visible" : strVisibility;

        // The client constructor takes eight positional arguments: parent id, class, disabled, id,
        // style, the fixed type name "xforms:switch", visibility (default "visible") and the
        // user-defined attribute string.
        StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strID + " = new XFormsSwitch(");
        sbControlScript.append("\"" + strParentId + "\", ");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "class") + "\", ");
        sbControlScript.append(strDisabled + ", ");
        sbControlScript.append("\"" + strID + "\", ");
        sbControlScript.append("\"" + strStyle + "\", ");
        sbControlScript.append("\"xforms:switch\", ");
        sbControlScript.append("\"" + strVisibility + "\",");
        sbControlScript.append("\"" + XmlLib.getAttribute(xnControl, "_user_define_attribute") + "\"");
        sbControlScript.append(");");

        // switch의 케이스 처리 - 하위 케이스 엘리먼트 스크립트 정의
        NodeList xlChildNode = xnControl.getChildNodes();
        for (int i = 0; i < xlChildNode.getLength(); i++) {
            Node xnCase = xlChildNode.item(i);
            String strNodeName = xnCase.getNodeName();
            // Each case's definition receives this switch's id as its parent id and is appended
            // after the switch constructor call.
            if ("case".equals(strNodeName))
                sbControlScript.append(m_objCaseMaker.makeElementDefineScript(xnCase, strID));
        }
        return sbControlScript.toString();
    }

    @Override
    protected void makeSubNodes(Node xnSwitch, Node xnControl) {
        // Base-class sub-node handling runs first, so whatever it adds comes before the case
        // elements.
        super.makeSubNodes(xnSwitch, xnControl);

        NodeList xlChildNode = xnControl.getChildNodes();
        for (int i = 0; i < xlChildNode.getLength(); i++) {
            Node xnCase = xlChildNode.item(i);
            String strNodeName = xnCase.getNodeName();
            if ("case".equals(strNodeName))
                m_objCaseMaker.make(xnSwitch, xnCase);
        }
    }
}
