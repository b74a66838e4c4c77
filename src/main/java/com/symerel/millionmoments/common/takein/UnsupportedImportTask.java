package com.symerel.millionmoments.common.takein;

/**
 * An import action that always throws UnsupportedOperationException when performed.
 * YahooBoxImportSource returns it for every item.
 */
final class UnsupportedImportTask implements ImportAction {

	final YahooBoxImportSource owner;

	UnsupportedImportTask(YahooBoxImportSource owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		throw new UnsupportedOperationException();
	}
}
