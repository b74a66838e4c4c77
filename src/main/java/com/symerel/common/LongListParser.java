package com.symerel.common;

import android.text.TextUtils;

/**
 *         <p/>
 *         Parses a delimited string into an array of longs. Used to unpack long arrays stored as text in databases.
 */
public final class LongListParser {

    /**
     * Splits a string at the delimiter
     * and converts all the string fragments into longs.
     *
     * @param text      The text string to split.
     * @param delimiter The delimiter to use as a splitting token.
     * @return An array of longs.
     */
    public final static long[] parseLongs(String text, String delimiter) {
        long[] result;

        // Null or empty text yields an empty array, matching how an empty long array is saved.
        if (!TextUtils.isEmpty(text)) {
            // The delimiter is a regular expression; an unparseable fragment throws
            // NumberFormatException.
            String[] fragments = text.split(delimiter);

            result = new long[fragments.length];
            for (int i = 0; i < fragments.length; i++) {
                result[i] = Long.parseLong(fragments[i]);
            }
        } else {
            result = new long[0];
        }

        return result;
    }
}
