/*
 * Holds the media.getInfo call: media_id with page and per_page forms the request. Each returned
 * Media carries its title and message, a list of Album entries and a list of TagRaw entries, each
 * with its own dates, and the reply pages with has_next_page.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.media.getInfo" */
public class MediaGetInfo extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.media.getInfo";
	public String format = "json";
	public String media_id;
	public int page;
	public int per_page;
	
	// Response
	
	public Response response;	
	public static class Response extends ApiBase {
		
		// Fields
		
		public Media[] media_list;
		
		public Boolean has_next_page;
		public Integer page;
		public Integer per_page;
		
		public static class Media extends ApiBase {
			
			public Integer id;
			public String title;
			public String message;
			
			public Album[] album_list;			
			public static class Album extends ApiBase {
				
				public Integer id;
				public String title;
				public Date create_date;
				public Date update_date;
			}
			
			public TagRaw[] tag_raw_list;			
			/**
			 * TagRaw pairs a tag String with a raw String, along with its own id and dates.
			 */
			public static class TagRaw extends ApiBase {
				
				public Integer id;
				public String tag;	
				public String raw;
				public Date create_date;
				public Date update_date;	
			}
			
			public Date create_date;
			public Date update_date;
		}		
	}
}
