package com.tallemex.data;

/**
 * Helpers for turning raw bytes into strings of binary digits.
 */
public class BinaryUtilities {
  /**
   * Converts the bits of a byte to a binary string
   * 
   * @param b
   *          Byte being converted to string
   * @return String representation of binary
   */
  public static String fromByte(byte b) {
    // Each byte yields exactly eight digits, most significant bit first; for example byte -1 gives
    // "11111111" and byte 5 gives "00000101".
    int i = (b & 0xFF); // i range: 0 - 255

    // Pad to the full 8 bits of a byte
    return StringUtilities.addLeadingZeros(Integer.toBinaryString(i), 8);
  }

  /**
   * Converts a series of bytes to a String of binary
   * 
   * @param raw
   *          Bytes to convert
   * @return Informational String representation
   */
  public static String fromBytes(byte... raw) {
    String binary = "";

    // Bytes are joined in order, so bytes {1, -1} give "0000000111111111".
    for (byte b : raw)
      binary += fromByte(b);

    return binary.trim();
  }
}
