/*
 * Stores the integer a count request reports into the caller's Box, so fetchCount can read it
 * after the request loop ends.
 */
package com.symerel.common.web;

import org.eclipse.xtext.xbase.lib.Procedures;

import com.symerel.common.lang.Box;

final class IntegerResultCapture implements Procedures.Procedure1<Integer>
{
	final MediaServiceBase service;
	private final Box<Integer> holder;

	IntegerResultCapture(MediaServiceBase service, Box<Integer> holder)
	{
		this.service = service;
		this.holder = holder;
	}

	@Override
	public final void apply(Integer integer)
	{
		holder.value = integer;
	}
}
