/*
 * Stores the string a text request reports into a Box that fetchText reads once the request chain
 * ends.
 */
package com.symerel.common.web;

import org.eclipse.xtext.xbase.lib.Procedures;

import com.symerel.common.lang.Box;

final class TextResultCapture implements Procedures.Procedure1<String>
{
	final MediaServiceBase service;
	private final Box<String> holder;

	TextResultCapture(MediaServiceBase service, Box<String> holder)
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
