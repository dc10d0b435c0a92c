package com.tallemex.util;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class ArgumentTreeTest {
	public static class Bean {
		public String name;
		public Map<?, ?> emails;
		public void setName(String name) {
			this.name = name;
		}
		public void setEmails(Map<?, ?> emails) {
			this.emails = emails;
		}
	}

	@Test
	public void testArgumentTree() {
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("name", new String[] { "Alex" });
		parameters.put("emails[home][value]", new String[] { "a@example.com" });
		parameters.put("emails[work]", new String[] { "b@example.com" });
		ArgumentTree tree = new ArgumentTree(parameters);
		ArgumentTree emails = (ArgumentTree) tree.get("emails");
		Assert.assertEquals("a@example.com", ((ArgumentTree) emails.get("home")).get("value"));
		Assert.assertEquals("b@example.com", emails.get("work"));

		Bean bean = new Bean();
		tree.callSetters(bean);
		Assert.assertEquals("Alex", bean.name);
		Assert.assertSame(emails, bean.emails);
	}
}
