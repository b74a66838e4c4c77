/*
 * Copies a downloaded stream into a sibling file with a .downloading suffix, then moves that file
 * over the target. The target path is touched only after the whole body has been copied.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.lang.collect.StreamReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

final class FileDownloadHandler implements StreamReader {
  final ContentGetRequest request;
  private final File targetFile;
  File tempFile;

  FileDownloadHandler(ContentGetRequest request, File file) {
    this.request = request;
    this.targetFile = file;
    // For example, /x/a.jpg is downloaded into /x/a.jpg.downloading.
    this.tempFile = new File(file.getAbsolutePath() + ".downloading");
  }

  @Override
  public final Object read(InputStream input) throws IOException {
    FileUtils.copyInputStreamToFile(input, this.tempFile);
    // The target is deleted first, because File.renameTo can fail when the destination already
    // exists on some platforms.
    this.targetFile.delete();
    this.tempFile.renameTo(this.targetFile);
    return null;
  }
}
