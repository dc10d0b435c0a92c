/*
 * Checks that getChild returns the one file whose whole name matches a pattern, and throws
 * IllegalStateException when no file or several files match.
 */
package com.tallemex.file;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegexFilenameFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testGetChild() throws Exception {
		folder.newFile("report-1.txt");
		folder.newFile("report-2.txt");
		Assert.assertEquals("report-2.txt", RegexFilenameFilter.getChild(folder.getRoot(), ".*2\\.txt").getName());
		// the whole name must match, so "report-1" matches none
		for (String pattern : new String[] { "report-1", "report-.*" }) {
			try {
				RegexFilenameFilter.getChild(folder.getRoot(), pattern);
				Assert.fail(pattern);
			} catch (IllegalStateException e) {
			}
		}
	}
}
