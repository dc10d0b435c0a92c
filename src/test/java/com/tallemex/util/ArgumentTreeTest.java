/*
 * Builds an ArgumentTree from request-style parameters. Bracketed names must nest into subtrees,
 * and callSetters must hand each top-level value to the matching setter of a bean.
 */
package com.tallemex.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class ArgumentTreeTest {
	/**
	 * Also used as the base of StrutsTest's action. setAge returns a value and gets the parameter
	 * "none"; nothing is asserted about it.
	 */
	public static class Bean {
		public String name;
		public Map<?, ?> emails;
		public List<?> tags;
		public void setName(String name) {
			this.name = name;
		}
		public void setEmails(Map<?, ?> emails) {
			this.emails = emails;
		}
		public void setTags(List<?> tags) {
			this.tags = tags;
		}
		public boolean setAge(String age) {
			return false;
		}
	}

	@Test(timeout = 10000)
	public void testArgumentTree() {
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("name", new String[] { "Alex" });
		// Two bracket levels make emails a subtree whose home entry is itself a subtree holding
		// value.
		parameters.put("emails[home][value]", new String[] { "a@example.com" });
		parameters.put("emails[work]", new String[] { "b@example.com" });
		// A name with several values arrives as a list.
		parameters.put("tags", new String[] { "x", "y" });
		parameters.put("age", new String[] { "none" });
		ArgumentTree tree = new ArgumentTree(parameters);
		ArgumentTree emails = (ArgumentTree) tree.get("emails");
		Assert.assertEquals("a@example.com", ((ArgumentTree) emails.get("home")).get("value"));
		// A leaf with one value is stored as a plain string.
		Assert.assertEquals("b@example.com", emails.get("work"));

		Bean bean = new Bean();
		tree.callSetters(bean);
		Assert.assertEquals("Alex", bean.name);
		// The setter receives the same subtree object that get returned.
		Assert.assertSame(emails, bean.emails);
		Assert.assertEquals(Arrays.asList("x", "y"), bean.tags);
	}
}
