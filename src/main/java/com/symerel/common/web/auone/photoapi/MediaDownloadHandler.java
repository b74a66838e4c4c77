/*
 * A mime4j content handler that the parser calls once for each body part of a multipart media
 * download, in stream order. JSON and text parts are parsed into a MediaDownload.Response. Every
 * other part is copied to the next file in the given list. The filled files and the response field
 * are its only results.
 */
package com.symerel.common.web.auone.photoapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.parser.AbstractContentHandler;
import org.apache.james.mime4j.parser.MimeStreamParser;
import org.apache.james.mime4j.stream.BodyDescriptor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the parts of a media download answer: the JSON part becomes the response, and each other
 * part is written to the next file of the list.
 */
final class MediaDownloadHandler extends AbstractContentHandler {

  private final List<File> files;
  /**
   * The parser this handler is set on.
   */
  final MimeStreamParser parser;
  /**
   * Index of the next file to fill; it only grows, so each file receives at most one part.
   */
  private int nextFile;

  /**
   * Set once the JSON part has been read; stays null when the answer has none.
   */
  MediaDownload.Response response;

  MediaDownloadHandler(
      final List<File> files,
      final MimeStreamParser parser) {

    this.files = files;
    this.parser = parser;
    this.nextFile = 0;
    this.response = null;
  }

  @Override
  public final void body(
      final BodyDescriptor bd,
      final InputStream is) throws MimeException, IOException {

    String mimeType = bd.getMimeType();

    // Example: with two files and parts JSON, image, image, image, the JSON part sets the
    // response, the first two images fill files 0 and 1, and the third image is skipped. Text
    // parts are also parsed as JSON.
    if (mimeType.equals("application/json") || mimeType.startsWith("text/")) {

      // A part with no charset parameter is read as UTF-8; an unknown charset name makes
      // Charset.forName throw.
      String charset = bd.getCharset() != null ? bd.getCharset() : "UTF-8";
      try {
        JSONObject json = new JSONObject(IOUtils.toString(is, Charset.forName(charset)));
        // An error answer has no media list and leaves the response unset.
        if (json.has("media_list")) {
          // A later JSON part that also has a media list replaces the earlier response.
          response = new MediaDownload.Response(json);
        }
      } catch (JSONException e) {
        // Malformed JSON becomes a MimeException, which stops the parse.
        throw new MimeException(e);
      }
    } else if (nextFile < files.size()) {

      // Parts beyond the list of files are skipped.
      FileUtils.copyInputStreamToFile(is, files.get(nextFile++));
    }
  }
}
