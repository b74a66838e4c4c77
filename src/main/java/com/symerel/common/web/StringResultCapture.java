/*
 * Stores the string an upload request reports into a Box that uploadFile reads after the request
 * chain finishes.
 */
package com.symerel.common.web;

import org.eclipse.xtext.xbase.lib.Procedures;

import com.symerel.common.lang.Box;

final class StringResultCapture implements Procedures.Procedure1<String>
{
	final MediaServiceBase service;
	private final Box<String> holder;

	StringResultCapture(MediaServiceBase service, Box<String> holder)
	{
		this.service = service;
		this.holder = holder;
	}

	@Override
	public final void apply(String s)
	{
		holder.value = s;
	}
}
