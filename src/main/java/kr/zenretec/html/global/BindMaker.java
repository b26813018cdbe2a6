package kr.zenretec.html.global;

import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.ElementMaker;

import org.w3c.dom.Node;

/**
 * <p><strong>BindMaker</strong>는 XForms의 bind를 처리하기 위한 클래스이다.</p>
 * 
 * <p>{@link ModelMaker}를 통해 생성되고 호출된다.</p>
 * 
 * @see ElementMaker
 * @see ModelMaker
 */
public class BindMaker extends ElementMaker {

    /**
     * <p>현 클래스 내에서는 아무것도 생성하지 않는다.
     * 리턴은 null이다.</p>
     */
    @Override
    public Node make(Node xnContainer, Node xnControl) {
        return null;
    }

    /**
     * <p>XFormsBind parameters injection
     * &lt;xforms:bind&gt;의 id, ref, calculate, constraint, readonly,
     * relevant, required, type, script attribute를 파라미터로서 XFormsBind객체가
     * 생성될 때 사용된다.
     * 따옴표는 &amp;quot;로, 줄바꿈은 공백으로 바뀐다.</p>
     */
    @Override
    public String makeElementDefineScript(Node xnBind, String strParentId) {
        // Every value below ends up inside a double-quoted script string. A double quote becomes
        // &quot; so it cannot close the literal early, and a newline becomes a space so the
        // literal stays on one line. An empty attribute becomes "".
        String strID = XmlLib.getAttribute(xnBind, "id");
        String strRef = XmlLib.getAttribute(xnBind, "ref");
        strRef = StringLib.isEmpty(strRef) ? "" : strRef.replace("\"", "&quot;");
        strRef = StringLib.isEmpty(strRef) ? "" : strRef.replace("\n", " ");
        String strCalculate = XmlLib.getAttribute(xnBind, "calculate");
        strCalculate = StringLib.isEmpty(strCalculate) ? "" : strCalculate.replace("\"", "&quot;");
        strCalculate = StringLib.isEmpty(strCalculate) ? "" : strCalculate.replace("\n"," ");
        String strConstraint = XmlLib.getAttribute(xnBind, "constraint");
        strConstraint = StringLib.isEmpty(strConstraint) ? "" : strConstraint.replace("\"", "&quot;");
        strConstraint = StringLib.isEmpty(strConstraint) ? "" : strConstraint.replace("\n", " ");
        String strReadonly = XmlLib.getAttribute(xnBind, "readonly");
        strReadonly = StringLib.isEmpty(strReadonly) ? "" : strReadonly.replace("\"", "&quot;");
        strReadonly = StringLib.isEmpty(strReadonly) ? "" : strReadonly.replace("\n", " ");
        String strRelevant = XmlLib.getAttribute(xnBind, "relevant");
        strRelevant = StringLib.isEmpty(strRelevant) ? "" : strRelevant.replace("\"", "&quot;");
        strRelevant = StringLib.isEmpty(strRelevant) ? "" : strRelevant.replace("\n", " ");
        String strRequired = XmlLib.getAttribute(xnBind, "required");
        strRequired = StringLib.isEmpty(strRequired) ? "" : strRequired.replace("\"", "&quot;");
        strRequired = StringLib.isEmpty(strRequired) ? "" : strRequired.replace("\n", " ");
        String strType = XmlLib.getAttribute(xnBind, "type");
        // Type is only defaulted to "", with no quote or newline replacement.
        strType = StringLib.isEmpty(strType) ? "" : strType;
        String strScript = XmlLib.getAttribute(xnBind, "script");
        strScript = StringLib.isEmpty(strScript) ? "" : strScript.replace("\"", "&quot;");
        strScript = StringLib.isEmpty(strScript) ? "": strScript.replace("\n"," ");
        
        StringBuilder sbBindScript = new StringBuilder();
        // The argument order must match the XFormsBind constructor: parent id, id, tag name, ref,
        // calculate, constraint, readonly, relevant, required, type, script.
        sbBindScript.append( "\n\t\t\t\t" + strID + " = new XFormsBind(" );

        sbBindScript.append( "\"" + strParentId + "\", " );
        sbBindScript.append( "\"" + strID + "\", " );
        sbBindScript.append( "\"xforms:bind\", " );
        sbBindScript.append( "\"" + strRef + "\", " );
        sbBindScript.append( "\"" + strCalculate+ "\", " );
        sbBindScript.append( "\"" + strConstraint + "\", " );
        sbBindScript.append( "\"" + strReadonly + "\", " );
        sbBindScript.append( "\"" + strRelevant + "\", " );
        sbBindScript.append( "\"" + strRequired + "\", " );
        sbBindScript.append( "\"" + strType + "\", " );
        sbBindScript.append( "\"" + strScript + "\");" );

        return sbBindScript.toString();
    }

}
