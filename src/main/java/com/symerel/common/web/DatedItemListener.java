/*
 * Callback for one named item and its update time, fed by page requests.
 */
package com.symerel.common.web;

import java.util.Date;

public interface DatedItemListener
{
	void onDatedItem(String name, Date updateTime);
}
