/*
 * Describes the shape of a Graph API album list reply. FacebookJsonDto fills each Data entry and
 * the Paging links from the JSON keys that match the field names.
 */
package com.symerel.common.web.facebook;

import java.util.Date;

import org.json.JSONObject;

class FacebookDtoAlbum extends FacebookJsonDto {

	public static enum Type {
		normal, friends_walls, wall, profile, app, mobile, unknown
	}

	public static class Response extends FacebookJsonDto {

		Data[] data;

		Paging paging;

		public static class Data extends FacebookJsonDto {

			public String id;

			public String name;

			/**
			 * Keeps the value 1 when the reply has no "count" key or it is null, because absent
			 * keys leave a field untouched.
			 */
			public int count = 1;

			public Type type;

			public String cover_photo;

			public Date created_time;

		}

		public static class Paging extends FacebookJsonDto {

			public String next;

			public String previous;

		}

		public Response(JSONObject json) {
			super(json);
		}

	}

}
