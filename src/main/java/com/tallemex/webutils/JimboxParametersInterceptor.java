/*
 * A deprecated Struts 2 interceptor that replaces the inherited parameter handling: it wraps the
 * request parameters in an ArgumentTree, applies its callSetters to the current action, then
 * continues the invocation and returns its result code.
 */
package com.tallemex.webutils;

import com.tallemex.util.ArgumentTree;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.ParametersInterceptor;

import java.util.Map;

@Deprecated
public class JimboxParametersInterceptor extends ParametersInterceptor { 
	
	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Map<String,String[]> argumentMap = ActionContext.getContext().getParameters();
		ArgumentTree argumentTree = new ArgumentTree(argumentMap);
		argumentTree.callSetters(invocation.getAction());
		return invocation.invoke();
	}
}
