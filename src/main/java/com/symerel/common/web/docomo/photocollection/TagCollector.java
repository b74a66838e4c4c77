/*
 * Adapts tag-parsing callbacks into a caller-supplied ArrayListMultimap, appending each tag as a
 * TagEntry under its category; duplicate entries are kept.
 */
package com.symerel.common.web.docomo.photocollection;

import com.google.common.collect.ArrayListMultimap;

final class TagCollector implements TagCallback {
    private final ArrayListMultimap tagMultimap;

    TagCollector(ArrayListMultimap outputParameter) {
        this.tagMultimap = outputParameter;
    }

    @Override
    public final void onTagParsed(TagCategory tagCategory, String id, String name) {
        tagMultimap.put(tagCategory, new TagEntry(tagCategory, id, name));
    }
}
