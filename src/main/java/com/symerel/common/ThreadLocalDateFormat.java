/*
 * Gives each thread its own SimpleDateFormat for one pattern, created on the first get of that
 * thread, as SimpleDateFormat instances are not thread-safe.
 */
package com.symerel.common;

import java.text.SimpleDateFormat;

/**
 *         <p/>
 *         Thread-local date formatter, one SimpleDateFormat per thread.
 */
public final class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {

    private String pattern;

    public ThreadLocalDateFormat(String pattern) {
        this.pattern = pattern;
    }

    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat(pattern);
    }
}
