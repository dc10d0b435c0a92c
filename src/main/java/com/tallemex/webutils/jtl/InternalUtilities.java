/*
 * Compiles and evaluates one Java expression with the commons-compiler expression evaluator. It
 * passes as parameters the servlet context, request and response under the names context, request
 * and response, followed by every field currently visible on the request's FieldStack. Names,
 * values and classes are built as three parallel lists, so the same index describes one parameter
 * in each.
 */
package com.tallemex.webutils.jtl;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import org.codehaus.commons.compiler.CompilerFactoryFactory;
import org.codehaus.commons.compiler.IExpressionEvaluator;
import org.jdom2.JDOMException;

class InternalUtilities {
	public static <T> T evaluateExpression(Class<T> returnType, String expression,
            PageContext pageContext)
            throws Exception {
        List<String> fieldNames = Lists.newArrayList("context","request","response");
        List<Object> fieldValues = Lists.newArrayList(pageContext.getServletContext(),pageContext.getRequest(),pageContext.getResponse());
        List<Class<?>> fieldClasses = Lists.newArrayList(pageContext.getServletContext().getClass(),pageContext.getRequest().getClass(),pageContext.getResponse().getClass());
        
        for(Map.Entry<String, Object> entry : FieldStack.get(pageContext).entrySet()) {
            fieldNames.add(entry.getKey());
            fieldValues.add(entry.getValue());
            // A null field has no runtime class, so it is declared as Object.
            fieldClasses.add(entry.getValue() == null ? Object.class : entry.getValue().getClass());
        }

        IExpressionEvaluator evaluator = CompilerFactoryFactory.getDefaultCompilerFactory().newExpressionEvaluator();
        evaluator.setExpressionType(returnType);
        evaluator.setParameters(fieldNames.toArray(new String[0]), fieldClasses.toArray(new Class<?>[0]));
        evaluator.setThrownExceptions(new Class[]{
                Throwable.class,
                JDOMException.class
        }); 

        // The expression is compiled anew on every call.
        evaluator.cook(expression);
        return returnType.cast(evaluator.evaluate(fieldValues.toArray()));
    }

	

}
