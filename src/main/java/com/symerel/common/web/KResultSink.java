/*
 * Stores the AlbumInfo from an item request into a Box that fetchItemFrom reads after the chain
 * ends.
 */
package com.symerel.common.web;

import org.eclipse.xtext.xbase.lib.Procedures;

import com.symerel.common.lang.Box;

final class KResultSink implements Procedures.Procedure1<AlbumInfo>
{

	final MediaServiceBase service;
	private final Box<AlbumInfo> holder;

	KResultSink(MediaServiceBase service, Box<AlbumInfo> holder)
	{
		this.service = service;
		this.holder = holder;
	}

	@Override
	public final void apply(AlbumInfo albumInfo)
	{
		holder.value = albumInfo;
	}
}
