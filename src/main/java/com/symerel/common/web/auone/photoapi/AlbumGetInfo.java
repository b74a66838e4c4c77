/*
 * Holds the album.getInfo call: album_id with page and per_page forms the request. The reply
 * carries the album's text and dates, its sharing state as a SharedStatus value, and a page of
 * Share entries.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.album.getInfo" */
public class AlbumGetInfo extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.getInfo";
	public String format = "json";
	public int album_id;
	public int page;	
	public int per_page;
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Fields
		
		public String title;	
		public String message;	
		public String password;	
		public Date create_date;
		public Date update_date;
		public String owner;
		public SharedStatus shared_status;
		public String share_url;
		/**
		 * Boxed types such as this stay null until set, unlike the int inputs, which default to 0.
		 */
		public Boolean has_next_page;
		public Integer page;
		public Integer per_page;
		
		// Nested
		
		public Share[] share_list;
		public static class Share extends ApiBase {
			
			public String share_name;	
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
