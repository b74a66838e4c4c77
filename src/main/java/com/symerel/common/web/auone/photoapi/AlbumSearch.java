/*
 * Describes the album.search call: text filters are UrlValue fields, and the date fields bound
 * creation and sharing ranges. The nested enums fix the allowed media kind, sharing state and sort
 * order. The reply returns a page of matching Album entries with has_next_page for paging.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.album.search" */
public class AlbumSearch extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.album.search";
	public String format = "json";
	public UrlValue album_title;
	public UrlValue message;	
	public MediaKind media_kind;
	public String owner;
	public SharedStatus shared_status;
	public Date min_create_date;
	public Date max_create_date;
	public Date min_shared_date;
	public Date max_shared_date;
	/**
	 * Each Sort value pairs a field with a direction, e.g. create_date_desc or owner_asc.
	 */
	public Sort sort;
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
			public String owner;
			/**
			 * Primitive int, so it reads 0 rather than null when never set.
			 */
			public int media_count;
			public String album_media_id;
			public SharedStatus shared_status;
			public Date create_date;
			public Date update_date;
		}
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
		
		create_date_asc,
		create_date_desc,
		shared_date_asc,
		shared_date_desc,
		album_name_asc,
		album_name_desc,
		owner_asc,
		owner_desc;
	}
}
