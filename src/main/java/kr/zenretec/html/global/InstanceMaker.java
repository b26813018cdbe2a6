package kr.zenretec.html.global;

import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.TypeLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;
import kr.zenretec.html.HtmlMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>InstanceMaker은 ElementMaker를 상속받아 설정된 함수를 오버라이딩하여 Instance
 * 관련된 스크립트를 생성해 주는 역할을 한다.</p>
 * 
 * <p>{@link ModelMaker}를 통해 생성되고 호출된다.</p>
 * 
 * <p>InstanceMaker는 xforms:instance Node를 XForms
 * 객체 스크립트에 맞게 변경해주는 역할을 수행한다.</p>
 * 
 * <p>instance의 첫 번째 엘리먼트 자식을 데이터로 사용하며, 엘리먼트 자식이
 * 없으면 빈 instance 스크립트를 리턴한다.</p>
 * 
 * <p>주요 메소드 설명</p> 
 * <li>public String makeElementDefineScript()<br/>
 *     Instance 연결 스크립트를 생성한다.</li>
 * 
 * @see HtmlMaker
 * @see ModelMaker
 * @see ElementMaker
 */
public class InstanceMaker extends ElementMaker {

    /**
     * <p>xnControl을 xnContainer에 붙이고 xnContainer를 모델 노드 목록에 추가한다.
     * 리턴은 null이다.</p>
     */
    @Override
    public Node make(Node xnContainer, Node xnControl) {
        xnContainer.appendChild(xnControl);
        
        HtmlMaker.s_alModelNode.add(xnContainer);
        
        return null;
    }

    /**
     * <p>Instance 스크립트를 생성해 주는 함수이다.
     * 해당 함수의 리턴 스트링은
     * 하나의 root 엘리먼트를 기준으로 스트링을 생성한다.</p>
     */
    @Override
    public String makeElementDefineScript(Node xnInstance, String strParentId) {
        String strId = XmlLib.getAttribute(xnInstance, "id");
        // A missing or empty attribute gives false. Any other value goes through TypeLib.toBoolean
        // and is written unquoted as a script literal.
        boolean bPreserveWhiteSpace = StringLib.isEmpty(XmlLib.getAttribute(xnInstance, "preservewhitespace")) ? false : TypeLib.toBoolean(XmlLib.getAttribute(xnInstance, "preservewhitespace"));
        
        NodeList xlRootNode = xnInstance.getChildNodes();
        Node xnRootNode = null;
        for(int i = 0; i < xlRootNode.getLength(); i++) {
            if(Node.ELEMENT_NODE == xlRootNode.item(i).getNodeType()) {
                xnRootNode = xlRootNode.item(i);
                break;
            }
        }
        StringBuffer sbInstanceScript = new StringBuffer(1024);
        
        // An instance without an element child gives an empty instance.
        String strRootNode = xnRootNode == null ? "" : XmlLib.nodeToStringForInstance(xnRootNode);
        // A backslash goes in front of each <, / and >. Inside the script string literal the
        // backslash drops out, so the text is unchanged. For example, </a> becomes \<\/a\>.
        strRootNode = strRootNode.replace("<", "\\<");
        strRootNode = strRootNode.replace("/", "\\/");
        strRootNode = strRootNode.replace(">", "\\>");
        
        // Argument order: parent id, id, whitespace flag, tag name, two empty strings, then the
        // serialized root element.
        sbInstanceScript.append( "\n\t\t\t\t" + strId + " = new XFormsInstance(" );
        sbInstanceScript.append( "\"" + strParentId + "\", " );
        sbInstanceScript.append( "\"" + strId + "\", " );
        sbInstanceScript.append( bPreserveWhiteSpace + ", " );
        sbInstanceScript.append( "\"xforms:instance\", ");
        sbInstanceScript.append( "\"\", ");
        sbInstanceScript.append( "\"\", ");
        sbInstanceScript.append( "\"" + strRootNode + "\");" );

        return sbInstanceScript.toString();
    }
}
