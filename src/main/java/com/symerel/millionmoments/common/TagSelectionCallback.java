/*
 * Receives the chosen tag ids as the set bits of a BitSet.
 */
package com.symerel.millionmoments.common;

import java.util.BitSet;

public interface TagSelectionCallback {
	public void onTagsSelected(BitSet tags);
}
