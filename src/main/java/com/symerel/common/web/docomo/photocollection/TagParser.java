/*
 * Reads one named array of tag objects from a reply. For each element, in array order, it calls
 * the listener with the given category and the strings under tagKey and keyName.
 */
package com.symerel.common.web.docomo.photocollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagParser {

  static void parseTags(JSONObject tagInfoList, TagCategory category, String collectionKey,
      String tagKey, String keyName, TagCallback listener) throws JSONException {
    // A missing array means no callbacks and no error; a value that is present but not an array
    // throws JSONException.
    if (!tagInfoList.has(collectionKey))
      return;

    final JSONArray tags = tagInfoList.getJSONArray(collectionKey);
    for (int i = 0; i < tags.length(); i++) {
      final JSONObject tag = tags.getJSONObject(i);
      // An element missing either key throws JSONException, and the remaining elements are not
      // reported.
      listener.onTagParsed(category, tag.getString(tagKey),
          tag.getString(keyName));
    }
  }
}
