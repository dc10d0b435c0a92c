package com.tallemex.data;

import java.io.UnsupportedEncodingException;

public class HexUtilities {
  final static byte[] HEX_CHAR_TABLE = { (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
      (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
      (byte) 'f' };

  /**
   * Strips colon and space separators from a hex string
   * 
   * @param s
   *          String to format
   * @return Formatted String
   */
  public static String format(String s) {
    s = s.replaceAll(":", "");
    s = s.replaceAll(" ", "");
    return s;
  }

  public static String fromBytes(byte... bytes) {
    byte[] hex = new byte[2 * bytes.length];
    int index = 0;

    for (byte b : bytes) {
      int v = b & 0xFF;
      // The high nibble comes first, in lower-case digits; byte -1 becomes v = 255 and gives "ff".
      hex[index++] = HEX_CHAR_TABLE[v >>> 4];
      hex[index++] = HEX_CHAR_TABLE[v & 0xF];
    }

    try {
      return new String(hex, "ASCII");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte toByte(String s) {
    return (byte) Integer.parseInt(s, 16);
  }

  public static byte[] toBytes(String s) {
    // An odd trailing character is ignored, so "abc" yields the single byte 0xab. Each pair parses
    // to 0..255, and the cast wraps values above 127 to negatives.
    byte dec[] = new byte[s.length() / 2];

    for (int i = 0; i < dec.length; i++)
      dec[i] = toByte(s.substring(2 * i, 2 * i + 2));

    return dec;
  }

  public static long toLong(String s) {
    byte[] array = toBytes(s);

    if (array.length > 4)
      throw new RuntimeException("A long can only be four bytes long");

    // Fewer than four bytes are read as if behind leading zero bytes, so "ff" gives 255. Masking
    // keeps each byte unsigned, so "ffffffff" gives 4294967295.
    byte[] padded = new byte[4];
    System.arraycopy(array, 0, padded, 4 - array.length, array.length);
    array = padded;
    long l = 0;

    l |= array[0] & 0xFF;
    l <<= 8;
    l |= array[1] & 0xFF;
    l <<= 8;
    l |= array[2] & 0xFF;
    l <<= 8;
    l |= array[3] & 0xFF;

    return l;
  }

  public static short toShort(String s) {
    byte[] array = toBytes(s);

    if (array.length > 2)
      throw new RuntimeException("A short can only be two bytes long");

    // Fewer than two bytes are read as if behind a leading zero byte, so "ff" gives 255. For
    // "ffff", each compound step narrows to short, so the result is -1, not 65535.
    byte[] padded = new byte[2];
    System.arraycopy(array, 0, padded, 2 - array.length, array.length);
    array = padded;
    short sh = 0;

    sh |= array[0] & 0xFF;
    sh <<= 8;
    sh |= array[1] & 0xFF;

    return sh;
  }
}
