/*
 * Downloads one thumbnail as a single-step request chain. buildRequest asks for a medium or large
 * image of one media id and keeps the signed GET in request. handleResponse streams the multipart
 * reply through a MIME parser whose handler writes the image into the given file. Parsing runs on
 * a separate thread while the calling thread waits for it. The file is kept only when the handler
 * reports at least one media item; otherwise any partly written file is deleted.
 */
package com.symerel.common.web.auone.photoapi;

import com.symerel.common.web.BlockingDownloadQueue;
import com.symerel.common.web.HttpRequestStep;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.james.mime4j.parser.MimeStreamParser;
import org.apache.james.mime4j.stream.MimeConfig;

final class MimeThumbnailLoader implements HttpRequestStep {

  final AuOnePhotoClient api;

  HttpGet request;

  private final BlockingDownloadQueue.BitmapKind kind;
  private final String mediaId;
  private final File file;

  MimeThumbnailLoader(
      final AuOnePhotoClient api,
      final String mediaId,
      final BlockingDownloadQueue.BitmapKind kind,
      final File file) {

    this.api = api;
    this.mediaId = mediaId;
    this.kind = kind;
    this.file = file;

    this.request = null;
  }

  @Override
  public final HttpRequestStep handleResponse(
      final HttpResponse response) {

    HttpEntity entity = response.getEntity();
    Header contentType = entity.getContentType();

    boolean success = false;

    try {

      InputStream input = entity.getContent();
      MimeConfig config = new MimeConfig();
      // Headless parsing takes the body's structure from the response's Content-Type value,
      // because the entity content starts without MIME headers of its own.
      config.setHeadlessParsing(contentType.getValue());
      MimeStreamParser parser = new MimeStreamParser(config);
      List<File> fileList = new ArrayList<File>();
      fileList.add(file);
      MediaDownloadHandler mh = new MediaDownloadHandler(fileList, parser);
      parser.setContentHandler(mh);
      Thread task = new Thread(new MimeParseTask(this, input, parser));
      task.start();
      // Checks every 100 ms whether the parse thread has ended, and reads the handler's response
      // only then, so it is never read mid-parse.
      do {
        if (!task.isAlive()) {

          MediaDownload.Response result = mh.response;
          success = result != null && result.media_list.length > 0;
          break;
        }
        Thread.sleep(100);
      } while (true);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {

      try {
        entity.consumeContent();
      } catch (IOException e) {
        e.printStackTrace();
      }

      // On any failure, including a null response, an empty media list or an interrupt, the target
      // file is removed so no partial thumbnail remains.
      if (!success && file.exists()) {

        file.delete();
      }
    }

    // Always null, because one response completes the download.
    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {

    MediaDownload params = new MediaDownload();

    params.media_id = mediaId;

    int size;

    // Only the mini and large kinds are accepted; any other kind ends in an AssertionError.
    switch (kind) {
      case MINI:
        size = 1;
        break;
      case LARGE:
        size = 2;
        break;
      default:
        throw new AssertionError();
    }

    if (kind != null)
      switch (size) {
        // MINI gives size 1 and falls through to medium, while LARGE gives size 2 and maps to
        // large.
        case 2:
          params.thumb_size = MediaDownload.ThumbSize.large;
          break;
        default:
          params.thumb_size = MediaDownload.ThumbSize.medium;
      }
    else
      params.thumb_size = null;

    params.toHttpGet().getURI();

    request = params.toHttpGet();

    return AuOnePhotoClient.signRequest(request);
  }
}
