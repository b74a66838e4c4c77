/*
 * Holds the album.setAlbumInfo call: album_id picks the album, album_title and message carry the
 * values to set, and Response is empty.
 */
package com.symerel.common.web.auone.photoapi;

/* "auone.photoapi.album.setAlbumInfo" */
public class AlbumSetAlbumInfo extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.setAlbumInfo";
	public String format = "json";
	public int album_id;
	public String album_title;
	public String message;	
	
	// Response
	
	public Response response;
	
	public static class Response extends ApiBase {
	
		// Place holder only.
	}	
}
