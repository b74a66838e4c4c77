/*
 * Orders ImportItem objects by fileName using String.compareTo. The comparison is case-sensitive,
 * so "B.jpg" sorts before "a.jpg". Both arguments must be ImportItem, or the casts throw.
 */
package com.symerel.millionmoments.common.takein;

import java.util.Comparator;

final class FileNameComparator implements Comparator {

	final DocomoImportSource owner;
	
	FileNameComparator(DocomoImportSource owner) {
		this.owner = owner;
	}

    @Override
    public final int compare(Object item1, Object item2) {
    	final ImportItem i1 = (ImportItem)item1;
    	final ImportItem i2 = (ImportItem)item2;

    	return i1.fileName.compareTo(i2.fileName);
    }
}
