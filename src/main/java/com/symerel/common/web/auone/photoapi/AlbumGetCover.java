/*
 * Holds the album.getCover call: album_id picks the album, and the reply nests the cover's media
 * id under Response.album_media.
 */
package com.symerel.common.web.auone.photoapi;

/* "auone.photoapi.album.getCover" */
public class AlbumGetCover extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.getCover";
	public String format = "json";
	public int album_id;	
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		public AlbumMedia album_media;
		public static class AlbumMedia extends ApiBase {
			
			public int id;
		}
	}
}
