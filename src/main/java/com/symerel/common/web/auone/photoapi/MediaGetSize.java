/*
 * Holds the media.getSize call: media_id picks the media. Each returned Media lists Size entries,
 * and each Size gives a width, a height and a Label of original, large, medium or small.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.media.getSize" */
public class MediaGetSize extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.media.getSize";
	public String format = "json";
	public String media_id;
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Fields
		
		public Media[] media_list;
		public static class Media extends ApiBase {
			
			public String id;
			public Size[] size_list;
			public static class Size extends ApiBase {
				
				/**
				 * Primitive ints, so width and height read 0 when never set.
				 */
				public int width;
				public int height;
				public Label label;
			}
			public Date create_date;
			public Date update_date;
		}		
	}
	
	// Enums
	
	public static enum Label {
		
		original,
		large,
		medium,
		small;
	}
}
