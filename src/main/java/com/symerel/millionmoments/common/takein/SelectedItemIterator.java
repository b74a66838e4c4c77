/*
 * Steps through only those source items whose positions are set in the bit set, counting how many
 * it has returned.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.collect.IndexedList;
import com.symerel.common.lang.collect.Sequence;

import java.util.BitSet;

final class SelectedItemIterator implements Sequence {
		
	final ImportPanel owner;
	
	private final BitSet selected;
	private final IndexedList source;
	
	int returnedCount;
	int nextIndex;

	SelectedItemIterator(ImportPanel owner, BitSet selected, IndexedList source) {
		this.owner = owner;
		this.selected = selected;
		this.source = source;
		returnedCount = 0;		
		nextIndex = 0;
	}

	@Override
	public final int size() {
		// The size is the number of set bits; e.g. bits 2 and 5 give 2.
		return selected.cardinality();
	}
	
	@Override
	public final int index() {
		return this.returnedCount;
	}

	@Override
	public final Object current() {
		Object result;
    	// Each call advances: with bits 2 and 5, calls return item 2, then item 5, then null, and
    	// index stays 2.
    	int nextSelected = this.selected.nextSetBit(nextIndex);
    	if (nextSelected == -1) {
    		result = null;
    	} else {
			returnedCount += 1;
			nextIndex = nextSelected + 1;
    		result = source.get(nextSelected);
    	}
		return result;
	}
}
