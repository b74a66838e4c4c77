/*
 * Holds the media.download call: media_id and a ThumbSize of large, medium or small form the
 * request. The reply lists Media entries with their kind, file names and dates. Response can be
 * built from a JSONObject.
 */
package com.symerel.common.web.auone.photoapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/* "auone.photoapi.media.download" */
public class MediaDownload extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.media.download";
	public String format = "json";
	public String media_id;
	public ThumbSize thumb_size;	
	
	// Response
	
	public Response response;
	
	public static class Response extends ApiBase {
		
		public Response(JSONObject json) throws JSONException {
			
			// Passes the JSONObject to the ApiBase constructor; any JSONException it throws
			// reaches the caller.
			super(json);
		}
		
		public Media[] media_list;
		
		public static class Media extends ApiBase {
			
			public String id;
			public MediaKind media_kind;
			public String media_data_file_name;
			public String file_nametitle;
			public Date create_date;
			public Date update_date;
		}	
	}
	
	// Enums
	
	public static enum MediaKind {
		
		photo,
		video;
	}
	
	public static enum ThumbSize {
		
		large,
		medium,
		small;
	}	
}
