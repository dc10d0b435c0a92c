package com.tallemex.data;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtilities {
  /**
   * A short method for converting an integer into a String and adding the leading zeros necessary to convert it to the
   * same value in a fixed number of digits
   * 
   * Examples: 1 -> "01" 1 -> "001" 1 -> "0001"
   * 
   * @param i
   *          Integer to convert
   * @param digits
   *          Number of digits to fit the integer to
   * @return Zero-padded string
   */
  public static String addLeadingZeros(int i, int digits) {
    return addLeadingZeros("" + i, digits);
  }
  
  /**
   * Strings already at or over the width are returned unchanged and never cut, so ("12345", 3)
   * stays "12345".
   */
  public static String addLeadingZeros(String s, int digits) {
    while (s.length() < digits)
      s = "0" + s;
    return s;
  }
  
  /**
   * Formats the time of day as HH:MM:SS.
   * 
   * @param time Cal Clock
   * @return <i>obvious formatting</i>
   */
  public static String readableTime(Calendar time) {
    /* Time 12:30:20 */
    return addLeadingZeros(time.get(Calendar.HOUR_OF_DAY), 2) + ":" + addLeadingZeros(time.get(Calendar.MINUTE), 2)
        + ":" + addLeadingZeros(time.get(Calendar.SECOND), 2);
  }

  /**
   * Formats the date as YYYY-MM-DD.
   * 
   * @param time Cal Clock
   * @return <i>obvious formatting</i>
   */
  public static String readableDate(Calendar time) {
    /* Date 2003-05-23 */
    return addLeadingZeros(time.get(Calendar.YEAR), 4) + "-" +
        /* Calendar months are 0-based */
        addLeadingZeros((time.get(Calendar.MONTH) + 1), 2) + "-" + addLeadingZeros(time.get(Calendar.DAY_OF_MONTH), 2);
  }
  
  public static String[] parse(String input, String pattern) {
    Matcher m = Pattern.compile(pattern).matcher(input);
    
    // The whole input must match the pattern. The groups below then come from the first match that
    // find() reports.
    if (!input.matches(pattern))
      throw new RuntimeException("ERROR 392: Input does not match regular expression");
    
    m.find();
    
    // Group 0, the full match, is left out. Pattern "(\\d+)-(\\d+)" on "12-34" gives {"12", "34"}.
    String[] output = new String[m.groupCount()];
    
    for (int i = 0; i < output.length; i++)
      output[i] = m.group(i + 1);
    
    return output;
  }
  
  public static String asciiToXML(String input) {
    // The ampersand must be replaced first, or the ampersands added by the later entities would be
    // escaped again.
    input = input.replaceAll("&", "&amp;");
    input = input.replaceAll("<", "&lt;");
    input = input.replaceAll(">", "&gt;");
    // The regex \" matches a plain double quote and \' a plain single quote.
    input = input.replaceAll("\\\"", "&quot;");
    input = input.replaceAll("\\'", "&apos;");
    return input;
  }
  
  /**
   * Entries are joined by string concatenation, so a null entry prints as "null" and an empty
   * array gives "[]".
   */
  public static String parseArray(Object[] array) {
    String output = "";
    
    for (int i = 0; i < array.length; i++) {
      output += array[i];
      if (i < array.length - 1)
        output += ", ";
    }
    
    return "[" + output + "]";
  }
  
  /**
   * Bytes print as signed decimals, so {1, -1} gives "[1, -1]".
   */
  public static String parseArray(byte[] array) {
    String output = "";
    
    for (int i = 0; i < array.length; i++) {
      output += array[i];
      if (i < array.length - 1)
        output += ", ";
    }
    
    return "[" + output + "]";
  }
}
