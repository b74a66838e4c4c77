/*
 * Maps a listing of web photos to the set of positions already stored as pictures of this source's
 * service; the import panel uses it as its starting selection.
 */
package com.symerel.millionmoments.common.takein;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.core.dao.AppDatabase;

final class PhotoPictureMapper implements Function1 {
	
	final WebImportSource source;
	
	PhotoPictureMapper(WebImportSource source){
		this.source = source;
	}

	@Override
	public final Object apply(Object p) {
		// The argument must be an IndexedList; anything else fails with a ClassCastException.
		IndexedList list = (IndexedList)p;
		
		return new AppDatabase().markPicturesOfService(
			source.serviceId, list);
	}
}
