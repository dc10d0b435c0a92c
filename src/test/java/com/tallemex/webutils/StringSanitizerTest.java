/*
 * Checks that StringSanitizer escapes HTML and turns bare domains, URLs and email addresses into
 * links.
 */
package com.tallemex.webutils;

import org.junit.Assert;
import org.junit.Test;

public class StringSanitizerTest {
  @Test
  public void testSanitize() {
    Assert.assertEquals("&lt;b&gt;Go&lt;/b&gt; to <a href=\"http://www.example.com\">www.example.com</a>, "
        + "<a href=\"http://example.org/a\">http://example.org/a</a> or <a href=\"mailto:me@example.net\">me@example.net</a>",
        StringSanitizer.sanitize("<b>Go</b> to www.example.com, http://example.org/a or me@example.net"));
    // Line breaks are kept as they are, and & is escaped.
    Assert.assertEquals("one\r\ntwo &amp; three", StringSanitizer.sanitize("one\r\ntwo & three"));
  }
}
