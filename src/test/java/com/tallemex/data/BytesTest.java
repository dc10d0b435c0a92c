/*
 * Checks the byte helpers against fixed values: binary and hex text, integers built from bytes,
 * the sign of negative bytes and the four-byte limit on hex longs.
 */
package com.tallemex.data;

import org.junit.Assert;
import org.junit.Test;

public class BytesTest {
  @Test
  public void testBinaryStrings() {
    // 5 gives 00000101 and -1 gives 11111111, so each byte becomes eight zero-padded digits, first
    // byte first.
    Assert.assertEquals("0000010111111111", BinaryUtilities.fromBytes((byte) 5, (byte) -1));
    // 10000010 is 130 unsigned, which wraps to 130 - 256 = -126 in a signed byte.
    Assert.assertEquals((byte) -126, ByteUtilities.parseBinaryByte("10000010"));
    Assert.assertEquals((byte) 5, ByteUtilities.parseBinaryByte("101"));
  }

  @Test
  public void testHex() {
    Assert.assertEquals("00ff10", HexUtilities.format("00:ff 10"));
    Assert.assertEquals("00ff10", HexUtilities.fromBytes((byte) 0, (byte) -1, (byte) 16));
    Assert.assertArrayEquals(new byte[] { 0, -1, 16 }, HexUtilities.toBytes("00ff10"));
    // Four ff bytes come back unsigned as 4294967295 rather than -1, while toShort reads ffff as
    // signed.
    Assert.assertEquals(4294967295L, HexUtilities.toLong("ffffffff"));
    Assert.assertEquals(-1, HexUtilities.toShort("ffff"));
    // fewer bytes read as if behind leading zero bytes
    Assert.assertEquals(255, HexUtilities.toLong("ff"));
    Assert.assertEquals(255, HexUtilities.toShort("ff"));
    try {
      HexUtilities.toLong("0102030405");
      Assert.fail();
    } catch (RuntimeException e) {
      Assert.assertEquals("A long can only be four bytes long", e.getMessage());
    }
  }

  @Test
  public void testParseBytes() {
    // fe with a leading ff reads as signed -2, but ff 00 00 01 gives 0xFF000001 = 4278190081 as an
    // unsigned long.
    Assert.assertEquals(-2, IntegerUtilities.parseBytes((byte) -1, (byte) -2));
    Assert.assertEquals(4278190081L, IntegerUtilities.parseBytes((byte) -1, (byte) 0, (byte) 0, (byte) 1));
  }
}
