/*
 * Holds the album.setCover call: album_id names the album and album_media_id the media for its
 * cover; Response is empty.
 */
package com.symerel.common.web.auone.photoapi;

/* "auone.photoapi.album.setCover" */
public class AlbumSetCover extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.setCover";
	public String format = "json";
	public int album_id;
	public int album_media_id;	
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
	
		// Place holder only.
	}
}
