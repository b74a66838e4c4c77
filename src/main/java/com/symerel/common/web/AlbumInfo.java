/*
 * Immutable holder whose three fields are set once in the constructor; no argument is checked, so
 * either string may be null.
 */
package com.symerel.common.web;

/**
 * One folder or album of a service, as an item request reports it: the service's id for it, whether
 * it is a folder, and its path (or name) on the service.
 */
public final class AlbumInfo
{
	public final String id;
	public final boolean isDir;
	public final String path;

	public AlbumInfo(String id, boolean isDir, String path)
	{
		this.id = id;
		this.isDir = isDir;
		this.path = path;
	}
}
