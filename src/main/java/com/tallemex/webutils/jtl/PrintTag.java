/*
 * A JSP tag without a body that evaluates a Java expression against the request's fields and
 * writes the result to the page output as text.
 */
package com.tallemex.webutils.jtl;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PrintTag extends TagSupport {
    private static final long serialVersionUID = 661226872806522710L;

    String expression;

    @Override
    public int doStartTag() throws JspException {
        try {
        	Object result = InternalUtilities.evaluateExpression(Object.class, expression, pageContext);
	        // String.valueOf turns a null result into the text null.
	        pageContext.getOut().print(String.valueOf(result));
	        return SKIP_BODY;
    	} catch (Exception e) {
    		throw new JspException(e);
    	}
    }

    public void setValue(String value) {
        expression = value;
    }

    @Override
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

}
