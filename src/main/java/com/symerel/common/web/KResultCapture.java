/*
 * Stores the AlbumInfo delivered by a named-item request into a Box that fetchItem reads once the
 * request chain finishes.
 */
package com.symerel.common.web;

import org.eclipse.xtext.xbase.lib.Procedures;

import com.symerel.common.lang.Box;

final class KResultCapture implements Procedures.Procedure1<AlbumInfo>
{

	final MediaServiceBase service;
	private final Box<AlbumInfo> holder;

	KResultCapture(MediaServiceBase service, Box<AlbumInfo> holder)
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
