/*
 * Orders files by name in descending string order. When names sort by their timestamp, the newest
 * backup comes first.
 */
package com.symerel.millionmoments.backup;

import java.io.File;
import java.util.Comparator;

final class BackupDateComparator implements Comparator<File> {

	@Override
	public final int compare(final File object1, final File object2) {
		return object2.getName().compareTo(object1.getName());
	}
}
