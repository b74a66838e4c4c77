package com.symerel.common.extensions;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

  /**
   * Given an InputStream, this reads it fully (closing it), md5 hashes it and returns the 16-byte hash,
   * if everything works out. This is presumably a characteristic "fingerprint" of the underlying stream
   * or file.
   *
   * @throws IOException  if an error occurs reading from the stream
   */
  public final static byte[] md5(final InputStream photoStream) throws IOException {
    try {
      // Every Java platform is required to provide MD5, which is why a missing algorithm is
      // treated as impossible.
      final MessageDigest digester = MessageDigest.getInstance("MD5");
      final DigestInputStream wrappedStream = new DigestInputStream(new BufferedInputStream(photoStream), digester);
      try {
        // The stream is read one byte at a time, but the buffered stream keeps this from costing
        // one read call per byte.
        while (wrappedStream.read() != -1) {
          // noop
        }
        final byte[] digest = digester.digest();
        assert digest != null;
        return digest;
      } finally {
        // Closing the wrapper also closes the caller's stream.
        wrappedStream.close();
      }
    } catch (NoSuchAlgorithmException e) {
      // shouldn't happen
      throw new AssertionError(e);
    }
  }

}
