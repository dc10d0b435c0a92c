/*
 * A JSP tag that includes its body only when a Java boolean expression, evaluated with the
 * request's FieldStack fields in scope, is true.
 */
package com.tallemex.webutils.jtl;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IfTag extends BodyTagSupport {
    private static final long serialVersionUID = 661226872806522710L;

    String expression;

    @Override
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    @Override
    public int doStartTag() throws JspException {
    	Boolean result;
    	try {
	        result = InternalUtilities.evaluateExpression(Boolean.class, expression, pageContext);
	        // A null Boolean is rejected here so the unboxing in if(result) cannot throw; like
	        // every evaluation failure, it reaches the page as a JspException.
	        if (result == null) {
	        	throw new NullPointerException("Expected type boolean but got null");
	        }
        } catch (Exception e) {
        	throw new JspException(e);
        }
        if(result) {
            return EVAL_BODY_INCLUDE;
        } else {
            return SKIP_BODY;
        }
    }

    public void setValue(String value) {
        this.expression = value;
    }


}
