/*
 * Selection mapper for the Photo Collection import: it turns the listed photos into the IntBitSet
 * that markPicturesInBook returns for the book bound to the current tag.
 */
package com.symerel.millionmoments.common.takein;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.core.dao.AppDatabase;

/**
 * Maps the list it is given to the result of markPicturesInBook for the book bound to the album.
 */
final class BookPictureMapper implements Function1 {

	final DocomoImportSource source;

	BookPictureMapper(DocomoImportSource source) {
		this.source = source;
	}

	@Override
	public final Object apply(Object p) {
		IndexedList list = (IndexedList)p;

		// serviceId and bookId are read on every call, so the result follows the most recent
		// importItem of the source.
		return new AppDatabase().markPicturesInBook(
			source.serviceId, source.bookId, list);
	}
}
