/*
 * Holds the album.create call: name, message and media fields form the request, and the reply
 * nests the new album's id under Response.album.
 */
package com.symerel.common.web.auone.photoapi;

/* "auone.photoapi.album.create" */
public class AlbumCreate extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.create";
	public String format = "json";
	public String album_name;	
	public int album_media_id;	
	public String message;
	public String media_id;
	
	// Response
	
	public Response response;
	
	public static class Response extends ApiBase {
		
		// Fields
		
		public Album album;
		
		// Nested
		
		public static class Album extends ApiBase {
			
			/**
			 * Boxed Integer, so it stays null unless a value is set.
			 */
			public Integer id;
		}
	}
}
