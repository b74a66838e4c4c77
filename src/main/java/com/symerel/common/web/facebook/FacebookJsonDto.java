/*
 * Copies a JSON object onto the fields of a subclass by reflection, matching each field's name to
 * a key and converting by the field's declared type. Nested objects and arrays are filled by
 * creating instances of their FacebookJsonDto subclass through a no-argument constructor and
 * recursing. Every nested type therefore needs an accessible no-argument constructor. Only fields
 * declared on the concrete class are visited; inherited ones are not.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.ThreadLocalDateFormat;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookJsonDto {
	
	protected FacebookJsonDto() { }
	
	public FacebookJsonDto(JSONObject json) {
		populateFields(json);
	}

	/**
	 * The trailing Z pattern expects a numeric offset, as in "2012-03-01T10:00:00+0000".
	 */
	private final static ThreadLocalDateFormat sIso8601DateFormat = new ThreadLocalDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	// Fills the declared fields of this class from the JSON keys of the same name.
	private final void populateFields(JSONObject json) {
		for (Field field : getClass().getDeclaredFields()) {
			field.setAccessible(true);
			try {
				String name = field.getName();
				Class<?> fieldType = field.getType();
				// A key that is absent or JSON null leaves the field at its initial value, such as
				// the default count of 1 in FacebookDtoAlbum.Response.Data.
				if (!json.isNull(name)) {
					if (fieldType.equals(int.class)) {
						field.set(this, json.getInt(name));
					}
					else if (fieldType.equals(Integer.class)) {
						field.set(this, json.getInt(name));
					}
					else if (fieldType.equals(Long.class)) {
						field.set(this, json.getLong(name));
					}
					else if (fieldType.equals(Boolean.class)) {
						// Reads a Boolean as a number that is true only when it equals 1, so both
						// 0 and 2 give false.
						field.set(this, json.getInt(name) == 1);
					}
					else if (fieldType.equals(Double.class)) {
						field.set(this, json.getDouble(name));
					}
					else if (fieldType.equals(String.class)) {
						field.set(this, json.getString(name));
					}
					else if (fieldType.equals(java.util.Date.class)) {
						String timestamp = json.getString(name);
							field.set(this, sIso8601DateFormat.get().parse(timestamp));
					}
					else if (fieldType.equals(Calendar.class)) {
						String timestamp = json.getString(name);
						Calendar cal = Calendar.getInstance();
						cal.setTime(sIso8601DateFormat.get().parse(timestamp));
						field.set(this, cal);
					}
					else if (fieldType.isEnum()) {
						String enumName = json.getString(name);
						try {
							// The JSON string must match a constant exactly, so "friends_walls"
							// maps to its constant, while an unrecognised string sets the field to
							// null instead of failing.
							field.set(this, Enum.valueOf((Class<? extends Enum>) fieldType, enumName));
						}
						catch (IllegalArgumentException encountered) {
							field.set(this, null);
						}
					}
					else if (fieldType.getSuperclass().equals(FacebookJsonDto.class)) {
						FacebookJsonDto value = (FacebookJsonDto) fieldType.newInstance();
						value.populateFields(json.getJSONObject(name));
						field.set(this, value);
					}
					else if (fieldType.isArray()) {
						JSONArray arr = json.getJSONArray(name);
						// Each array element must be a JSON object. It becomes a new instance of
						// the component type, filled recursively and stored at the same index.
						Object fieldValue = Array.newInstance(fieldType.getComponentType(), arr.length());
						field.set(this, fieldValue);
						for (int i = 0; i < arr.length(); ++i) {
							FacebookJsonDto value = (FacebookJsonDto)fieldType.getComponentType().newInstance();
							value.populateFields(arr.getJSONObject(i));
							Array.set(fieldValue, i, value);
						}
					}
				}
			}
			catch (IllegalAccessException e) {
				// Reflection failures, JSON type mismatches and unparseable dates all print a
				// stack trace and throw AssertionError, so one bad value stops the whole mapping.
				e.printStackTrace(); throw new AssertionError();
			}
			catch (InstantiationException e) {
				e.printStackTrace(); throw new AssertionError();
			}
			catch (JSONException e) {
				e.printStackTrace(); throw new AssertionError();
			}
			catch (ParseException e) {
				e.printStackTrace(); throw new AssertionError();
			}
		}
	}

}
