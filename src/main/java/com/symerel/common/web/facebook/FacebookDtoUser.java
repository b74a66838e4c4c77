/*
 * Holds the id and name that FacebookJsonDto's field-name mapping reads from a Graph API user
 * reply.
 */
package com.symerel.common.web.facebook;

import org.json.JSONObject;

class FacebookDtoUser extends FacebookJsonDto {

	public static class Response extends FacebookJsonDto {

		public String id;

		public String name;

		public Response(JSONObject json) {
			super(json);
		}

	}

}
