package com.tallemex.webutils.jtl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.servlet.jsp.PageContext;

public class FieldStack {
	private static final String FIELD_STACK_ATTRIBUTE = "JIMBOX-JTL-FIELDSTACK-237896428375692";
	Stack<Hashtable<String, Object>> delegate = new Stack<Hashtable<String, Object>>();
	private FieldStack() {

	}
	
	public static FieldStack get(PageContext pageContext) {
		FieldStack stack = (FieldStack) pageContext.getRequest().getAttribute(FIELD_STACK_ATTRIBUTE);
		if (stack == null) {
			stack = new FieldStack();
		}
		pageContext.getRequest().setAttribute(FIELD_STACK_ATTRIBUTE, stack);
		return stack;
	}

	public void pushField(String field, Object value) {
		Hashtable<String, Object> frame = new Hashtable<String, Object>();
		frame.put(field, value);
		delegate.add(frame);
	}

	public void popFrame() {
		delegate.pop();
	}

	public Map<String,Object> getFields() {
		Map<String, Object> fields = new HashMap<String, Object>();
		for(Hashtable<String, Object> frame : delegate) {
			for(Map.Entry<String, Object> entry : frame.entrySet()) {
				if (!fields.containsKey(entry.getKey())) {
					fields.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return fields;
	}

	public Set<Map.Entry<String, Object>> entrySet() {
		return getFields().entrySet();
	}

	public Object get(String key) {
		return getFields().get(key);
	}
}
