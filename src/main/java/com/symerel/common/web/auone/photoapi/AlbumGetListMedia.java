/*
 * Carries the album.getListMedia call: media_id with page and per_page forms the request. The
 * reply returns a page of Album entries, each with a sharing state from the nested enum, plus
 * has_next_page for paging.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.album.getListMedia" */
public class AlbumGetListMedia extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.getListMedia";
	public String format = "json";
	public int media_id;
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
		
		public Album[] album_list;
		public static class Album extends ApiBase {
			
			public String id;
			public String title;
			public SharedStatus shared_status;
			public Date create_date;
			public Date update_date;
		}
	}
	
	// Enums
	
	public static enum SharedStatus {
		
		not_shared,
		share,
		shared;
	}
}
