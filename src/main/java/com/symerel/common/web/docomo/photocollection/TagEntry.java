package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.lang.Triple;

/**
 * <p>Provides the tag category, identifier and name of a given tag.</p>
 */
public final class TagEntry extends Triple<TagCategory, String, String> {
    /**
     * Create tag entry info.
     */
    public TagEntry(TagCategory tagCategory, String id, String name) {
        // The triple holds the category, the id and the name, in that order.
        super(tagCategory, id, name);
    }
}
