package com.tallemex.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities having to do with input
 */
public class InputUtilities {

  /**
   * Reads one byte at a time, so nothing past the line break is taken from the stream.
   * 
   * @return The next line without its line break, or null at the end of the stream
   */
  public static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) != -1 && b != '\n')
      line.write(b);

    if (b == -1 && line.size() == 0)
      return null;

    String s = new String(line.toByteArray());
    return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
  }
}
