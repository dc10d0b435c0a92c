package com.tallemex.webutils.jtl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.servlet.jsp.PageContext;

public class FieldStack {
	private static final String FIELD_STACK_ATTRIBUTE = "JIMBOX-JTL-FIELDSTACK-237896428375692";
	// HashMap frames, unlike Hashtable, take a field whose value is null
	Stack<HashMap<String, Object>> delegate = new Stack<HashMap<String, Object>>();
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
		HashMap<String, Object> frame = new HashMap<String, Object>();
		frame.put(field, value);
		delegate.add(frame);
	}

	public void popFrame() {
		delegate.pop();
	}

	public Map<String,Object> getFields() {
		Map<String, Object> fields = new HashMap<String, Object>();
		// frames are read from the bottom up, so a field pushed later hides one of the same name
		for(HashMap<String, Object> frame : delegate) {
			for(Map.Entry<String, Object> entry : frame.entrySet()) {
				fields.put(entry.getKey(), entry.getValue());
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
