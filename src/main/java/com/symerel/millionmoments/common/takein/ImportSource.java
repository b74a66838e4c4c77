/*
 * Describes one import source shown on the service flipper, with its title, status, listing and
 * item import.
 */
package com.symerel.millionmoments.common.takein;

public interface ImportSource {

	String getTitle();

	String getStatus();

	void cancel();

	void loadList();

	void importItem(final ImportItem item);
	
}
