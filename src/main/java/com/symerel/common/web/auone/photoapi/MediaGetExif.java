/*
 * Holds the media.getExif call: media_id plus the opitonal_exif flag form the request. Each
 * returned Media splits its data into base EXIF details and an optional block. The base details
 * hold size, orientation, original taken date, resolution, MIME type and a GPS offset.
 */
package com.symerel.common.web.auone.photoapi;

import java.util.Date;

/* "auone.photoapi.media.getExif" */
public class MediaGetExif extends ApiBase {

	
	// Input
	
	public String method = "auone.photoapi.media.getExif";
	public String format = "json";
	public String media_id;
	public Boolean opitonal_exif;
	
	// Response
	
	public Response response;
	public static class Response extends ApiBase {
		
		// Fields
		
		public Media[] media_list;
		public static class Media extends ApiBase {
			
			public Integer id;
			public BaseExifInfo base_exif_info;
			public OptionalExifInfo optional_exif_info;
			public Date create_date;
			public Date update_date;
			
			// Nested
			
			public static class BaseExifInfo extends ApiBase {
				
				public int width;
				public int height;
				public int media_orientation;
				public Date taken_date_original;
				public GpsOffset gps_offset;					
				/**
				 * Longitude and latitude each come as a _ref String and three numbered String
				 * parts, _0 to _2, all kept as Strings.
				 */
				public static class GpsOffset extends ApiBase {
					
					public String longitude_ref;
					public String longitude_0;
					public String longitude_1;
					public String longitude_2;
					public String latitude_ref;
					public String latitude_0;
					public String latitude_1;
					public String latitude_2;
				}
				public String x_resolution;
				public String y_resolution;
				public String mime_type;
				public Date create_date;
				public Date update_date;
			}
			
			/**
			 * Separate from BaseExifInfo, so the extra data sits in its own object under
			 * optional_exif_info.
			 */
			public static class OptionalExifInfo extends ApiBase {
				
				public String variable_info;
			}
		}
	}
}
