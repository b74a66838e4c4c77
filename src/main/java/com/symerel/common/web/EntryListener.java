/*
 * Callback for one entry's id, path and size, passed through fetchEntries.
 */
package com.symerel.common.web;

public interface EntryListener
{
	void onItem(String id, String path, Integer size);
}
