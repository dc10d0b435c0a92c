/*
 * Runs shell commands through Execute.execute: standard output comes back as the result, and
 * anything on standard error becomes the exception message.
 */
package com.tallemex.system;

import org.junit.Assert;
import org.junit.Test;

public class ExecuteTest {
	@Test(timeout = 60000)
	public void testExecute() {
		// The newline from echo is kept.
		Assert.assertEquals("hello world\n", Execute.execute("echo", "hello", "world"));
		try {
			// Output on stderr makes the call throw with that text, even though stdout was written
			// too.
			Execute.execute("sh", "-c", "echo out; echo failed >&2");
			Assert.fail();
		} catch (RuntimeException e) {
			Assert.assertEquals("failed\n", e.getMessage());
		}
		// more than a pipe holds, written to stderr before stdout
		try {
			Execute.execute("sh", "-c", "head -c 100000 /dev/zero | tr '\\0' x >&2; echo done");
			Assert.fail();
		} catch (RuntimeException e) {
			Assert.assertEquals(100001, e.getMessage().length());
		}
	}
}
