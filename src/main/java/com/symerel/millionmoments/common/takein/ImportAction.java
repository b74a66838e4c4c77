/*
 * Starts importing one ImportItem, for example by logging in first.
 */
package com.symerel.millionmoments.common.takein;

public interface ImportAction {
	void perform();
}
