/*
 * Writes the count reported by the count request into the refresh task's totalCount, the maximum
 * shown in progress updates.
 */
package com.symerel.common.web;

import org.eclipse.xtext.xbase.lib.Procedures;

final class ProgressCapture implements Procedures.Procedure1<Integer>
{
	final FirstPageFetcher owner;

	ProgressCapture(FirstPageFetcher owner)
	{
		this.owner = owner;
	}

	@Override
	public final void apply(Integer integer)
	{
		owner.task.totalCount = integer;
	}
}
