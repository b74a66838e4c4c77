/*
 * Holds the album.getMedia call: album_id, here a String, with page and per_page picks a page. The
 * reply lists Media entries with title and dates, plus has_next_page to signal further pages.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.album.getMedia" */
public class AlbumGetMedia extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.getMedia";
	public String format = "json";	
	public String album_id;
	public int page;	
	public int per_page;
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Fields
		
		public Boolean has_next_page;
		public Integer page;
		public Integer per_page;
		
		// Nested
		
		public Media[] media_list;
		public static class Media extends ApiBase {
			
			public String id;
			public String title;	
			public Date create_date;
			public Date update_date;
		}
	}
}
