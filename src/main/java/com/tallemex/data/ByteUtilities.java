/*
 * Converts binary digit strings to bytes and widens bytes to unsigned values.
 */
package com.tallemex.data;

public class ByteUtilities {
  public static byte parseBinaryByte(String s) {
    if (s.length() > 8 || s.length() < 1) {
      throw new IndexOutOfBoundsException("Binary string length (" + s.length() + ") must be bounded by [1,8]");
    }

    boolean neg = false;

    if (s.length() == 8) {
      neg = (s.charAt(0) == '1');
      s = s.substring(1);
    }

    byte output = Byte.parseByte(s, 2);

    // A leading 1 in eight digits subtracts 128: "11111111" parses its last seven as 127, giving
    // -1.
    return neg ? (byte) (output - 128) : output;
  }

  public static short toUnsigned(byte i) {
    return (short) (i & 0xFF);
  }
}
