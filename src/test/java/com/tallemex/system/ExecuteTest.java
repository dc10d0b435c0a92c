package com.tallemex.system;

import org.junit.Assert;
import org.junit.Test;

public class ExecuteTest {
	@Test
	public void testExecute() {
		Assert.assertEquals("hello world\n", Execute.execute("echo", "hello", "world"));
		try {
			Execute.execute("sh", "-c", "echo out; echo failed >&2");
			Assert.fail();
		} catch (RuntimeException e) {
			Assert.assertEquals("failed\n", e.getMessage());
		}
	}
}
