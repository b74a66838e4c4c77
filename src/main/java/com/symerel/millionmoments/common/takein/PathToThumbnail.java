/*
 * Maps a file path string to a rotated micro thumbnail bitmap for the import grid.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.ScMediaStoreImages.Kind;

import java.io.File;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

final class PathToThumbnail implements Function1 {
	@Override
	public final Object apply(Object o) {
    	// The input must be a String path, and a null media lookup fails the assertion instead of
    	// returning null.
    	File imageFile = new File((String)o);
    	ScMediaStoreImages fileObj = ScMediaStoreImages.fromFile(imageFile);
    	if (fileObj == null) { throw new AssertionError(); }
    	return fileObj.getRotatedThumbnail(Kind.MICRO, null);
	}	
}
