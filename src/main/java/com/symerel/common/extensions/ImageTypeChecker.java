package com.symerel.common.extensions;

import java.io.File;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * A simple helper class that helps with checking a file extension to see what kind of image it is.
 *
 * Currently very basic and only checks for JPEG extensions.
 *
 * Instances of this class are immutable.
 * 
 */
public final class ImageTypeChecker {

  /**
   * This reads FileUtils2's assertion status, not this class's own, when deciding whether to check
   * the extension.
   */
  private final static boolean assertionsDisabled = !FileUtils2.class.desiredAssertionStatus();
  private final static Pattern IMAGE_EXTENSIONS = RegexUtils.compile("(?i)JPE?G|PNG|GIF|BMP");
  private final static Pattern PNG_PATTERN = RegexUtils.compile("(?i)PNG");
  private final static Pattern GIF_PATTERN = RegexUtils.compile("(?i)GIF");
  private final static Pattern BMP_PATTERN = RegexUtils.compile("(?i)BMP");
  private final static Pattern JPEG_PATTERN = RegexUtils.compile("(?i)JPE?G");

  private final String extension;

  private ImageTypeChecker(final File file) {
    // A file with no extension gives an empty string, not null.
    final String ext = FilenameUtils.getExtension(file.getAbsolutePath());
    if (!assertionsDisabled && ext == null)
      throw new AssertionError();
    extension = ext;
  }

  public final static ImageTypeChecker of(final File file) {
    return new ImageTypeChecker(file);
  }

  public final boolean isJpeg() {
    // matches() requires the whole extension to match, so "jpg" and "JPEG" pass but "jpgx" does
    // not.
    return JPEG_PATTERN.matcher(extension).matches();
  }

}
