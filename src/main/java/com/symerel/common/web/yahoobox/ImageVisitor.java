/*
 * Turns image file entries of a listing page into RecordListener records. Only entries of Type
 * "file" whose ContentType starts with "image" are reported, with the original width and height,
 * the Path, and ModifiedTime parsed as the date. UniqId is passed twice and the remaining
 * arguments are null.
 */
package com.symerel.common.web.yahoobox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.web.RecordListener;

final class ImageVisitor implements JsonVisitor {
	final YahooBoxClient owner;
	private final RecordListener listener;
	
	ImageVisitor(YahooBoxClient owner, RecordListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public final void visit(JSONObject json) throws JSONException {
		String type = json.getString("Type");
		if (type.equals("file")) {
			String contentType = json.getString("ContentType");
			if (contentType.startsWith("image")) {
				JSONObject image = json.getJSONObject("Image");
				JSONObject original = image.getJSONObject("Original");
				final String fileUniqId = json.getString("UniqId");
				final String fileName = json.getString("Path");
				final int width = original.getInt("Width");
				final int height = original.getInt("Height");
				final Date takenAt;
				try {
					// Pattern Z reads an RFC 822 offset such as +0900; text it rejects ends in
					// AssertionError rather than JSONException.
					takenAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(json.getString("ModifiedTime"));
				} catch (ParseException ex) {
					throw new AssertionError();
				}
				listener.onRecord(null, fileUniqId, fileName, width, height, takenAt, fileUniqId, null);
			}
		}
	}
	
}
