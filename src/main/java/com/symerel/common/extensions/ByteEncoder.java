package com.symerel.common.extensions;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Converts bytes to and from lower-case hexadecimal text.
 */
public final class ByteEncoder {

  public final static String encode(byte[] data) {
    return new String(Hex.encodeHex(data));
  }

  public final static byte[] decode(String hex) {
    try {
      return Hex.decodeHex(hex.toCharArray());
    } catch (DecoderException e) {
      throw new IllegalArgumentException(e);
    }
  }

}
