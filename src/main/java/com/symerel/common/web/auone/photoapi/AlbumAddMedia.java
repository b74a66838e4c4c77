/*
 * Holds the album.addMedia call: input fields pick the album and the media to link, and an empty
 * nested Response stands for the reply.
 */
package com.symerel.common.web.auone.photoapi;

/* "auone.photoapi.album.addMedia" */
public class AlbumAddMedia extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.addMedia";
	public String format = "json";
	public int album_id;	
	public String media_id;	
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
	
		// Place holder only.
	}
}
