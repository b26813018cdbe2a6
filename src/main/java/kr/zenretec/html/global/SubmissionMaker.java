package kr.zenretec.html.global;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

/**
 * <p><strong>SubmissionMaker</strong>는 XForms의 Submission을 생성하기 위한 클래스이다.</p>
 * 
 * <p>{@link ModelMaker}를 통해 생성되고 호출된다.</p>
 * 
 * <p>SubmissionMaker는 XFormsSubmission객체를 생성하기 위한 makeElementDefineScript() 메소드를 가지고 있다.</p>
 * 
 * @see ElementMaker
 * @see ModelMaker
 */
public class SubmissionMaker extends ElementMaker {

    /**
     * <p>현 클래스 내에서는 아무것도 생성하지 않는다.
     * 리턴은 null이다.</p>
     */
    @Override
    public Node make(Node xnContainer, Node xnControl) {
        return null;
    }

    /**
     * <p>Submission 객체를 파라미터 삽입된 스크립트를 생성해준다.
     * Submission 엘리먼트가 가지고 있는 id, action, add, encoding, id,
     * mediatype, method, ref, replace, resultref, type attribute를 파라미터로 사용한다.</p>
     */
    @Override
    public String makeElementDefineScript(Node xnSubmission, String strParentId) {
        
        // This value only names the script variable; the id argument below is read again through
        // HtmlLib.
        String strId = XmlLib.getAttribute(xnSubmission, "id");
        
        // The extra leading newline leaves a blank line before each submission.
        StringBuilder sbSubmissionScript = new StringBuilder("\n");
        // Argument order for XFormsSubmission: parent id, action, add, encoding, id, mediatype,
        // method, ref, replace, resultref, tag name, type. The tag name sits before the last
        // argument here, unlike the bind and instance scripts.
        sbSubmissionScript.append( "\n\t\t\t\t" + strId + " = new XFormsSubmission(" );
        sbSubmissionScript.append( "\"" + strParentId + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "action") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "add") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "encoding") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "id") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "mediatype") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "method") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "ref") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "replace") + "\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "resultref") + "\"," );
        sbSubmissionScript.append( "\"xforms:submission\"," );
        sbSubmissionScript.append( "\"" + HtmlLib.getAttribute(xnSubmission, "type") + "\"" );
        sbSubmissionScript.append( ");" );
        
        return sbSubmissionScript.toString();
    }

}
