/*
 * Describes the shape of a Graph API photo list reply, filled by FacebookJsonDto through field
 * names. Each Data entry carries the photo's owner, sizes, links and timestamps, each Image is one
 * available rendition, and Paging keeps only the next-page link.
 */
package com.symerel.common.web.facebook;

import java.util.Date;

import org.json.JSONObject;

class FacebookDtoPhoto extends FacebookJsonDto {

	public static class Response extends FacebookJsonDto {

		public static class Data extends FacebookJsonDto {

			public String id;

			public From from;

			public String name;

			public String icon;

			/**
			 * Boxed Integer fields stay null when the key is missing, whereas a primitive int
			 * would stay 0.
			 */
			public Integer position;

			public Date created_time;

			public Date updated_time;

			public String picture;

			public Image[] images;

			public String source;

			public Integer width;

			public Integer height;

			public String link;

			public static class From extends FacebookJsonDto {

				public String id;

				public String name;

			}

			public static class Image extends FacebookJsonDto {

				public String source;

				public Integer width;

				public Integer height;

			}

		}

		public static class Paging extends FacebookJsonDto {

			public String next;

		}

		public Data[] data;

		public Paging paging;

		public Response(JSONObject json) {
			super(json);
		}

	}

}
