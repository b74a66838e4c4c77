package com.symerel.common;

/**
 * <p/>
 * Interface for resource loaders for recycled caches.
 * Loader functions are expected to create and return an instance of the appropriate data type
 * from the passed identifier (which can be of any desired type).
 */
public interface ResourceFactory<KeyT, DataT> {
    /**
     * Builds the value for an identifier that is not cached.
     */
    DataT create(KeyT id);

    /**
     * Frees a value dropped from the cache.
     */
    boolean release(Object value);
}
