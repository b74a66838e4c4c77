/*
 * Holds the media.search call and two reply shapes. The request mixes UrlValue text filters,
 * String bounds for a latitude and longitude box, base_lat, base_long and radius, date ranges for
 * taken and posted dates, and nested enums for kind, sharing and sort. Response carries full Media
 * entries with albums and faces, while SimpleResponse keeps only id, title and two dates per
 * Media. Both page with page, per_page and has_next_page.
 */
package com.symerel.common.web.auone.photoapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/* "auone.photoapi.media.search" */
public class MediaSearch extends ApiBase {

	
	// Inputs
	
	public String method = "auone.photoapi.media.search";
	public String format = "json";
	public String media_id;
	
	// Search
	
	public MediaKind media_kind;
	public UrlValue media_title;
	public UrlValue comment;
	public UrlValue tag_raw;
	public UrlValue album_title;
	public UrlValue comment_user;
	public String face_id;
	public String min_latitude;
	public String max_latitude;
	public String min_longitude;
	public String max_longitude;
	public String base_lat;
	public String base_long;
	public String radius;
	public SharedStatus shared_status;
	public Date min_taken_date;
	public Date max_taken_date;
	public Date min_posted_date;
	public Date max_posted_date;
	public Sort sort;
	public int page;
	public int per_page;
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Constructors
		
		public Response(JSONObject json) throws JSONException {
			
			// Only Response takes a JSONObject here, handing it to the ApiBase constructor;
			// SimpleResponse has just the implicit no-arg constructor.
			super(json);
		}
		
		// Fields 1
		
		public int media_list_count;	
		
		public Media[] media_list;
		public static class Media extends ApiBase {
			
			public String id;
			public MediaKind media_kind;	
			public Date create_date;
			public Date update_date;
			public String title;
			public Date taken_date;
			public Date posted_date;
			public SharedStatus shared_status;
			
			// Nested
			
			public Album[] album_list;			
			public static class Album extends ApiBase {
				
				public String id;
				public String title;
				public Date create_date;
				public Date update_date;				
			}			
			/**
			 * Held apart from album_list, so it need not match that array's length.
			 */
			public int album_list_count;	
			
			public Face[] face_list;
			public static	class Face extends ApiBase {
				
				public String id;
				public Date create_date;
				public Date update_date;
			}
		}
		
		// Fields 2
		
		public int per_page;
		public int page;		
		public Boolean has_next_page;	
	}
	
	// Responses
	
	public static class SimpleResponse extends ApiBase {
		
		public int media_list_count;	
		
		public Media[] media_list;
		public static class Media extends ApiBase {
			
			public String id;
			public String title;	
			public Date taken_date;
			public Date posted_date;	
		}
		
		public int per_page;
		public int page;		
		public Boolean has_next_page;
	}
	
	// Enums
	
	public static enum MediaKind {
		
		photo,
		video;		
	}
	
	public static enum SharedStatus {
		
		not_shared,
		share,
		shared;		
	}
	
	public static enum Sort {
		
		/**
		 * Each Sort value names a field and a direction, e.g. taken_date_desc sorts by taken date
		 * from newest to oldest.
		 */
		taken_date_asc,
		taken_date_desc,
		posted_date_asc,
		posted_date_desc,
		media_title_asc,
		media_title_desc;		
	}
}
