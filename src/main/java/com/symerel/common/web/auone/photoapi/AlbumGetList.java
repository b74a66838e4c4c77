/*
 * Holds the album.getList call: page and per_page choose a page of albums. The reply lists Album
 * entries, each with a sharing state from the nested enum, and has_next_page tells whether another
 * page follows.
 */
package com.symerel.common.web.auone.photoapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/* "auone.photoapi.album.getList" */
public class AlbumGetList extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.getList";
	public String format = "json";
	public int page;	
	public int per_page;
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Constructors
		
		public Response(JSONObject json) throws JSONException {
			
			// Hands the parsed reply straight to the ApiBase constructor; any JSONException it
			// throws reaches the caller.
			super(json);
		}
		
		// Fields
		
		public Boolean has_next_page;
		public Integer page;
		public Integer per_page;
		
		// Nested
		
		public Album[] album_list;
		public static class Album extends ApiBase {
			
			public String id;
			public String title;	
			public String message;	
			public SharedStatus shared_status;
			public String album_media_id;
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
