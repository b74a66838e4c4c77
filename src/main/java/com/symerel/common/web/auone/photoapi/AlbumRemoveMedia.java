/*
 * Holds the album.removeMedia call: album_id and media_id name the album and media to unlink; the
 * nested Response is empty.
 */
package com.symerel.common.web.auone.photoapi;

/* "auone.photoapi.album.removeMedia" */
public class AlbumRemoveMedia extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.removeMedia";
	public String format = "json";
	public int album_id;
	public String media_id;	
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Place holder only.		
	}
}
