/*
 * Tests the string helpers: zero padding, date and time text, XML escaping, array printing,
 * splitting by regex groups and appending to a file.
 */
package com.tallemex.data;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringUtilitiesTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void testStrings() {
    Assert.assertEquals("007", StringUtilities.addLeadingZeros(7, 3));
    // Padding never shortens: a value already wider than the width comes back unchanged.
    Assert.assertEquals("12345", StringUtilities.addLeadingZeros("12345", 3));
    // Calendar months count from zero, so MAY is index 4 yet prints as 05.
    Calendar time = new GregorianCalendar(2003, Calendar.MAY, 3, 9, 5, 7);
    Assert.assertEquals("2003-05-03", StringUtilities.readableDate(time));
    Assert.assertEquals("09:05:07", StringUtilities.readableTime(time));
    Assert.assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; Jerry&apos;s&lt;/a&gt;",
        StringUtilities.asciiToXML("<a href=\"x\">Tom & Jerry's</a>"));
    // null elements print as "null", and bytes print as signed numbers.
    Assert.assertEquals("[1, null]", StringUtilities.parseArray(new Object[] { 1, null }));
    Assert.assertEquals("[1, -1]", StringUtilities.parseArray(new byte[] { 1, -1 }));
  }

  @Test
  public void testParse() {
    Assert.assertArrayEquals(new String[] { "12", "34" }, StringUtilities.parse("12-34", "(\\d+)-(\\d+)"));
    try {
      // The whole input must match, so the trailing space makes parse throw instead of returning
      // the groups.
      StringUtilities.parse("12-34 ", "(\\d+)-(\\d+)");
      Assert.fail();
    } catch (RuntimeException e) {
      Assert.assertEquals("ERROR 392: Input does not match regular expression", e.getMessage());
    }
  }

  @Test
  public void testAppend() throws Exception {
    File file = new File(folder.getRoot(), "log.txt");
    // The file does not exist before the first append, so append must create it and then add to it
    // in order.
    OutputUtilities.append(file, "one\n");
    OutputUtilities.append(file, "two\n");
    Assert.assertEquals("one\ntwo\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }
}
