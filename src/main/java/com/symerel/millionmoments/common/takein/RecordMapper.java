/*
 * Maps the whole source list to the result of marking pictures by path name, using a new database
 * object on each call.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.core.dao.AppDatabase;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

final class RecordMapper implements Function1 {
	@Override
	public final Object apply(Object o) {
		IndexedList cursor = (IndexedList)o;
		return new AppDatabase().markPicturesByPathName(cursor);
	}
}
