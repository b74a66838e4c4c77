/*
 * Loading job for one image: subclasses fetch the file asynchronously, decode it and cancel;
 * enqueue sets request.
 */
package com.symerel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

public abstract class ImageTask {
	
	public abstract Future<File> fetchFile();
	public abstract Bitmap decode(String path, BitmapFactory.Options decodeOptions) throws IOException;
	
	public abstract void cancel();
	
	CachedImage request;

	
}
