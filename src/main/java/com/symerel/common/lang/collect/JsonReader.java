/*
 * Fills the implementer from a JSON object, possibly throwing JSONException.
 */
package com.symerel.common.lang.collect;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface JsonReader
{
    public abstract void readJson(JSONObject jobj) throws JSONException;
}
