package com.tallemex.data;

public class IntegerUtilities {

  /**
   * Parses two input bytes into the corresponding short (integer)
   * 
   * @param high The high bits (byte 1)
   * @param low The low bits (byte 2)
   * @return The data as an integer
   */
  public static final short parseBytes(byte high, byte low) {
    // The result is signed, because each compound assignment narrows back to short; high 0xFF and
    // low 0xFF give -1.
    short i = 0;

    i |= high & 0xFF;
    i <<= 8;
    i |= low & 0xFF;

    return i;
  }

  /**
   * Parses four input bytes into the corresponding integer (long)
   * 
   * NOTE: The high bytes and low bytes are inputted in order
   * 
   * @param b1 The high bits (first byte)
   * @param b2 The second byte (still higher than the rest)
   * @param b3 The third byte (slightly lower than two)
   * @param b4 The low bits (fourth byte)
   * @return The data as an integer
   */
  public static final long parseBytes(byte b1, byte b2, byte b3, byte b4) {
    // Masking keeps every byte unsigned, so the result is never negative; four 0xFF bytes give
    // 4294967295.
    long l = 0;

    l |= b1 & 0xFF;
    l <<= 8;
    l |= b2 & 0xFF;
    l <<= 8;
    l |= b3 & 0xFF;
    l <<= 8;
    l |= b4 & 0xFF;

    return l;
  }

}
