/*
 * A JSP tag that evaluates a Java expression once and binds the result to a named field on the
 * request's FieldStack while its body runs; doStartTag pushes the frame and doEndTag pops it.
 */
package com.tallemex.webutils.jtl;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PushTag extends TagSupport {
    private static final long serialVersionUID = 661226872806522710L;

    String variableName;
    String expression;

    @Override
    public int doEndTag() throws JspException {
    	FieldStack.get(pageContext).popFrame();
        return EVAL_PAGE;
    }

    @Override
    public int doStartTag() throws JspException {
    	try {
	        // The expression is evaluated before the frame is pushed, so it sees only the outer
	        // fields.
	        FieldStack.get(pageContext).pushField(variableName,  InternalUtilities.evaluateExpression(Object.class, expression, pageContext));
	        return EVAL_BODY_INCLUDE;
    	} catch (Exception e) {
    		throw new JspException(e);
    	}
    }

    public void setVariable(String variableName) {
        this.variableName = variableName;
    }
    
    public void setValue(String value) {
        this.expression = value;
    }

}
