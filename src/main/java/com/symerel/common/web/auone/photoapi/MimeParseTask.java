/*
 * Runs the MIME parser over a response stream on its own thread, and closes the stream afterwards
 * whether parsing succeeds or fails.
 */
package com.symerel.common.web.auone.photoapi;

import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.parser.MimeStreamParser;

final class MimeParseTask implements Runnable {

  final MimeThumbnailLoader loader;

  private final MimeStreamParser parser;
  private final InputStream stream;

  MimeParseTask(
      final MimeThumbnailLoader loader,
      final InputStream stream,
      final MimeStreamParser parser) {

    this.loader = loader;
    this.stream = stream;
    this.parser = parser;
  }

  @Override
  public final void run() {

    try {

      parser.parse(stream);
    } catch (MimeException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      // Catching every Exception lets the thread end normally, and the loader's isAlive polling
      // takes that end as the sign that parsing is over.
      e.printStackTrace();
    } finally {

      try {
        stream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
