/*
 * Callbacks for progress text, for each dated item, and for the end of a refresh.
 */
package com.symerel.common.web;

import java.util.Date;

/**
 * Base status callbacks shared by refresh listeners.
 */
public interface SyncEventListener
{
	void onStatus(String itemTitle);
	void onDatedEntry(String itemTitle, Date updateTime);
	void onFinished();
}
