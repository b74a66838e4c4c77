package com.symerel.common.android.widget;

import android.graphics.Bitmap;

import java.util.BitSet;

final class BitmapCache {
	BitmapCache(int size) {
		this.size = size;
		bitmaps = new Bitmap[size];
		freeSlots = new BitSet(size);
		pendingSlots = new BitSet(size);
		freeSlots.set(0, size);
	}
	
	// -1 when there are no available slots.
	//
	final synchronized int acquireSlot() {
		int slot = pendingSlots.nextSetBit(0);  // return value of -1 if none
		if (slot == -1)
			slot = freeSlots.nextSetBit(0);
		if (slot != -1) {
			freeSlots.clear(slot);
			pendingSlots.clear(slot);
		}
		return slot;
	}
	
	final synchronized void updateWindow(int firstVisible, int endAfterVisible) {
		pendingSlots.clear();
		pendingSlots.or(freeSlots);
		if (firstVisible > 0)
			pendingSlots.clear(0, firstVisible - 1);
		// The end is clipped only when it lies inside the cache.
		if (endAfterVisible > 0 && endAfterVisible < size)
			pendingSlots.clear(endAfterVisible, size);
	}
	
	int size;
	Bitmap[] bitmaps;
	BitSet freeSlots;     // slots not yet handed to a loader
	BitSet pendingSlots;  // free slots near the visible window, handed out first
}
