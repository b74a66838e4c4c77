/*
 * Maps photo API objects to HTTP and back by reflection. toHttpGet walks a request subclass's
 * declared public instance fields and turns each non-null one into a query parameter on ENDPOINT.
 * The JSON constructor calls populateFields, which walks every declared instance field, converts
 * the JSON member of the same name according to the field's type, and recurses into nested ApiBase
 * objects and arrays of them. Subclasses only declare fields, and both directions share one date
 * pattern.
 */
package com.symerel.common.web.auone.photoapi;

import android.net.Uri;

import com.symerel.common.ThreadLocalDateFormat;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the photo API request and response objects. A request is sent as a GET whose query
 * parameters are the request's public fields; a response is filled from the JSON members whose
 * names match its fields.
 */
public class ApiBase {
	
	/**
	 * Every photo API method is a GET on this endpoint, told apart by the "method" parameter.
	 */
	static final String ENDPOINT = "https://api.photo.auone.jp/rest/";
	
	/**
	 * Used both to format request dates and to parse response dates, so the two sides always agree
	 * on one pattern.
	 */
	private final static ThreadLocalDateFormat sIso8601DateFormat = new ThreadLocalDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	
	public ApiBase() {
	}
	
	/**
	 * Fields are filled from JSON members whose names match the Java field names exactly.
	 */
	public ApiBase(JSONObject json) throws JSONException {
		populateFields(json);
	}
	
	/**
	 * Builds the GET of this request. The "response" field and null fields are not sent; ints are
	 * always sent, enums by name, dates in the response date format.
	 */
	public HttpGet toHttpGet() {
		Uri.Builder builder = Uri.parse(ENDPOINT).buildUpon();
		// getDeclaredFields covers only the concrete class, so fields declared on a superclass are
		// never sent; reflection does not guarantee field order, so parameter order is not fixed.
		for (Field field : this.getClass().getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Non-public fields are never sent, and a field named response is skipped whatever its
			// type.
			if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || field.getName().equals("response")) {
				continue;
			}
			try {
				// Primitive fields come back boxed and so are never null: an int field is always
				// sent, for example page=0 when it was never set.
				Object value = field.get(this);
				if (value == null) {
					continue;
				}
				String text;
				if (value instanceof Enum) {
					text = ((Enum<?>) value).name();
				} else if (value instanceof Date) {
					text = sIso8601DateFormat.get().format((Date) value);
				} else {
					// UrlValue gives its text; appendQueryParameter encodes every value.
					text = value.toString();
				}
				builder.appendQueryParameter(field.getName(), text);
			} catch (IllegalAccessException e) {
				throw new AssertionError();
			}
		}
		// Example: page = 1 and per_page_condition = year give
		// ENDPOINT?per_page_condition=year&page=1, with the two parameters in either order.
		return new HttpGet(builder.build().toString());
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final void populateFields(JSONObject json) throws JSONException {
		// Only fields declared on the concrete class are filled; inherited fields are skipped.
		for (Field field : this.getClass().getDeclaredFields()) {
			// Synthetic fields, such as an inner class's reference to its outer instance, and
			// static fields such as constants are never filled.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			// Makes private and final instance fields fillable too, whereas toHttpGet reads only
			// public ones.
			field.setAccessible(true);
			
			try {
				final String fieldName = field.getName();
				final Class<?> fieldType = field.getType();
				
				// Missing or null members leave the field at its default value.
				if (json.isNull(fieldName)) {
					continue;
				}
				
				// Primitive and boxed types share one branch, and field.set unboxes for
				// primitives; getInt also accepts numeric strings and truncates doubles, so 3.7
				// gives 3. Fields of types not listed below, such as float or List, are silently
				// left at their defaults.
				if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
					field.set(this, json.getInt(fieldName));
				} else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
					field.set(this, json.getLong(fieldName));
				} else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
					field.set(this, json.getBoolean(fieldName));
				} else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
					field.set(this, json.getDouble(fieldName));
				} else if (fieldType.equals(String.class)) {
					field.set(this, json.getString(fieldName));
				} else if (fieldType.equals(Date.class)) {
					// A date that does not match the pattern raises ParseException, which ends the
					// whole fill with the AssertionError below.
					field.set(this, sIso8601DateFormat.get().parse(json.getString(fieldName)));
				} else if (fieldType.isEnum()) {
					// The JSON string must match the enum constant name exactly, or valueOf throws.
					field.set(this, Enum.valueOf((Class<Enum>) fieldType, json.getString(fieldName)));
				} else if (ApiBase.class.isAssignableFrom(fieldType)) {
					// Nested objects and array elements need an accessible no-argument constructor.
					ApiBase value = (ApiBase) fieldType.newInstance();
					// The nested instance comes from the no-argument constructor and is then
					// filled through populateFields, so a subclass's JSON constructor never runs
					// for nested values.
					value.populateFields(json.getJSONObject(fieldName));
					field.set(this, value);
				} else if (fieldType.isArray() && ApiBase.class.isAssignableFrom(fieldType.getComponentType())) {
					// Arrays whose element type is not an ApiBase subclass, such as String[],
					// match no branch and stay null.
					JSONArray arrayJson = json.getJSONArray(fieldName);
					// Example: a JSON array of three objects gives a three-element array of the
					// component type, filled in order; an empty JSON array gives a zero-length
					// array, not null.
					Object array = Array.newInstance(fieldType.getComponentType(), arrayJson.length());
					for (int i = 0; i < arrayJson.length(); i++) {
						ApiBase element = (ApiBase) fieldType.getComponentType().newInstance();
						element.populateFields(arrayJson.getJSONObject(i));
						Array.set(array, i, element);
					}
					field.set(this, array);
				} else if (fieldType.equals(Object.class)) {
					// Members of no fixed shape are kept as parsed.
					field.set(this, json.get(fieldName));
				}
			} catch (IllegalAccessException e) {
				// Only access, instantiation and date failures become AssertionError; a
				// JSONException from a member of the wrong JSON type reaches the caller.
				throw new AssertionError(e);
			} catch (InstantiationException e) {
				throw new AssertionError(e);
			} catch (ParseException e) {
				throw new AssertionError(e);
			}
		}
	}
}
