/*
 * A JSP body tag that runs its body once per element of an Iterable or object array produced by a
 * Java expression. Each pass exposes the current element, and optionally the iterator, as fields
 * on the request's FieldStack so expressions in the body can read them. doStartTag pushes the
 * frames for the first pass; doAfterBody pops them and pushes the next, stopping when the iterator
 * is exhausted.
 */
package com.tallemex.webutils.jtl;

import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ForeachTag extends BodyTagSupport {
    private static final long serialVersionUID = 661226872806522710L;

    String collectionExpression;
    /**
     * Kept between doStartTag and the doAfterBody calls that advance it.
     */
    Iterator<?> iterator;
    String elementFieldName;
    String iteratorFieldName;
    
    @Override
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    @Override
    public int doStartTag() throws JspException {
    	try {
	        Object result = InternalUtilities.evaluateExpression(Object.class, collectionExpression, pageContext);
	        if (result == null) {
	        	throw new NullPointerException("Expected type collection but got null while evaluating expression: "+collectionExpression);
	        }
	        if (result instanceof Iterable<?>) {
	            iterator = ((Iterable<?>) result).iterator();
	        } else if (result instanceof Object[]) {
	        	iterator = Arrays.asList((Object[])result).iterator();
	        } else {
        		throw new IllegalArgumentException("Expected type collection but got "+result.getClass().getCanonicalName()+" while evaluating expression: "+collectionExpression);
        	}
        } catch (Exception e) {
        	throw new JspException(e);
        }
        // An empty collection skips the body and pushes nothing, so no frames are left to pop.
        if(!iterator.hasNext()) {
            return SKIP_BODY;
        } else {
        	FieldStack.get(pageContext).pushField(elementFieldName, iterator.next());
        	if (iteratorFieldName != null) {
        		FieldStack.get(pageContext).pushField(iteratorFieldName, iterator);
        	}
            return EVAL_BODY_INCLUDE;
        }
    }
    
    @Override
    public int doAfterBody() throws JspException {
    	FieldStack stack = FieldStack.get(pageContext);
    	stack.popFrame();
    	// the iterator field sits in its own frame on top of the element frame
    	if (iteratorFieldName != null) {
    		stack.popFrame();
    	}
 
        // On the last element the frames are already popped, leaving the stack as it was before
        // doStartTag.
        if(!iterator.hasNext()) {
            return SKIP_BODY;
        } else {
        	FieldStack.get(pageContext).pushField(elementFieldName, iterator.next());
        	if (iteratorFieldName != null) {
        		FieldStack.get(pageContext).pushField(iteratorFieldName, iterator);
        	}
            return EVAL_BODY_AGAIN;
        }
        
    }
    
    public void setCollection(String expression) {
    	this.collectionExpression = expression;
    }

    public void setElement(String fieldName) {
        this.elementFieldName = fieldName;
    }

    public void setIterator(String fieldName) {
    	this.iteratorFieldName = fieldName;
    }


}
