/*
 * Reads and writes the EXIF orientation of image files, keeping a static per-path cache of the
 * result, and reads the capture date. The cache is not synchronized and entries are never removed
 * here; setOrientation updates it after writing so later reads match the file.
 */
package com.symerel.common;

import android.media.ExifInterface;

import com.symerel.common.extensions.ScOrientation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public final class ExifUtils {
	/**
	 * 100 is only the initial capacity, not a size limit.
	 */
	private static LinkedHashMap<String, ScOrientation> orientationCache = new LinkedHashMap<String, ScOrientation>(100);
	
	public static ScOrientation getOrientation(String imagePath) throws IOException {
		ScOrientation entry = orientationCache.get(imagePath);
		if (entry == null) {
			ExifInterface exif = new ExifInterface(imagePath);
			// A missing tag defaults to normal; any value other than the three rotations, mirrored
			// ones included, maps to _0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				entry = ScOrientation._180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				entry = ScOrientation._90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				entry = ScOrientation._270;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
			default:
				entry = ScOrientation._0;
				break;
			}
			orientationCache.put(imagePath, entry);
		}
		return entry;
	}
	
	public static void setOrientation(String imagePath, ScOrientation orientation) throws IOException {
		ExifInterface exif = new ExifInterface(imagePath);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation.exifOrientation));
		exif.saveAttributes();
		orientationCache.put(imagePath, orientation);
	}
	
	public static Date getDateTaken(String imagePath) throws IOException {
		ExifInterface exif = new ExifInterface(imagePath);
		String dateString = exif.getAttribute(ExifInterface.TAG_DATETIME);
		Date date = null;
		
		// An all-zero date string, or one that fails to parse, yields null.
		if (dateString != null && !dateString.equals("0000:00:00 00:00:00")) {
			try {
				date = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss").parse(dateString);
			} catch (ParseException exception) {}
		}
		return date;
	}
}
