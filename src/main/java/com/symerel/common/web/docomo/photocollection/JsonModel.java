/*
 * Fills a subclass's declared fields by reflection from a JSONObject, matching each field name to
 * a JSON key and converting by the field's type. The supported types are numbers, strings,
 * booleans stored as 0 or 1, zone-qualified date strings, enum names, nested JsonModel objects and
 * arrays of them. Nested values recurse through populateFields on instances made with the
 * no-argument constructor. Any reflection, JSON or date-parse failure becomes an AssertionError.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.ThreadLocalDateFormat;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Provides functionality for populating objects from a JSON object.</p>
 * 
 */
class JsonModel {
    private static final ThreadLocalDateFormat sIso8601DateFormat = new ThreadLocalDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    protected JsonModel() {
    }

    /**
     * populateFields runs inside this superclass constructor, before the subclass's own field
     * initializers. A subclass field that has an initializer would therefore overwrite the JSON
     * value, so fields filled from JSON need to be left uninitialized.
     */
    public JsonModel(JSONObject json) {
        populateFields(json);
    }
    
    private final void populateFields(JSONObject json) {
        for (Field field : this.getClass().getDeclaredFields()) {
            field.setAccessible(true);

            try {
                final String fieldName = field.getName();
                final Class<?> fieldType = field.getType();

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field at its default.
                if (json.isNull(fieldName)) {
                    continue;
                }

                if (fieldType.equals(int.class)) {
                    field.set(this, json.getInt(fieldName));
                } else if (fieldType.equals(Integer.class)) {
                    field.set(this, json.getInt(fieldName));
                } else if (fieldType.equals(Long.class)) {
                    field.set(this, json.getLong(fieldName));
                } else if (fieldType.equals(Boolean.class)) {
                    // A Boolean is read as an integer: 1 gives true and any other number gives
                    // false. A JSON true or false makes getInt throw, which ends in
                    // AssertionError.
                    field.set(this, json.getInt(fieldName) == 1);
                } else if (fieldType.equals(Double.class)) {
                    field.set(this, json.getDouble(fieldName));
                } else if (fieldType.equals(String.class)) {
                    field.set(this, json.getString(fieldName));
                } else if (fieldType.equals(Date.class)) {
                    final String utcFormatted = json.getString(fieldName);
                    field.set(this, sIso8601DateFormat.get().parse(utcFormatted));
                } else if (fieldType.equals(Calendar.class)) {
                    final String utcFormatted = json.getString(fieldName);
                    final Calendar value = Calendar.getInstance();
                    value.setTime(sIso8601DateFormat.get().parse(utcFormatted));
                    field.set(this, value);
                } else if (fieldType.isEnum()) {
                    field.set(this, Enum.valueOf((Class<Enum>) fieldType, json.getString(fieldName)));
                } else if (fieldType.getSuperclass().equals(JsonModel.class)) {
                    JsonModel value = (JsonModel) fieldType.newInstance();
                    value.populateFields(json.getJSONObject(fieldName));
                    field.set(this, value);
                } else if (fieldType.isArray()) {
                    JSONArray arrayJson = json.getJSONArray(fieldName);
                    // The array is assigned to the field before its elements are filled, so the
                    // field holds the same instance that the loop populates. Elements must be
                    // JsonModel subclasses with a no-argument constructor.
                    Object array = Array.newInstance(fieldType.getComponentType(), arrayJson.length());
                    field.set(this, array);

                    for (int i = 0; i < arrayJson.length(); i++) {
                        JsonModel element = (JsonModel) fieldType.getComponentType().newInstance();
                        element.populateFields(arrayJson.getJSONObject(i));
                        Array.set(array, i, element);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new AssertionError();
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new AssertionError();
            } catch (JSONException e) {
                e.printStackTrace();
                throw new AssertionError();
            } catch (ParseException e) {
                e.printStackTrace();
                throw new AssertionError();
            }
        }
    }
}
