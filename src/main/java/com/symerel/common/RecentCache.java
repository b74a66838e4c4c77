/*
 * Caches values per key, creating misses through a ResourceFactory and releasing the entries it
 * drops. The map is kept in access order, so iteration starts at the least recently used entry;
 * get and evictAll share the instance lock.
 */
package com.symerel.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p/>
 * Cache class that maintains only the most recently accessed items.
 * Entries dropped from the cache are released through the factory.
 */
public final class RecentCache<K, V> {
    Map<K, V> recentEntries;
    Map<K, V> evicted;

    ResourceFactory<K, V> factory;

    public RecentCache(ResourceFactory<K, V> factory) {
        this.recentEntries = new LinkedHashMap<K, V>(100000, 1f, true);
        this.evicted = new HashMap<K, V>();

        this.factory = factory;
    }

    int maxSize = 4;
    int trimToSize = 3;

    public final synchronized V get(K key) {
        V value = recentEntries.get(key);
        if (value == null) {
            value = evicted.remove(key);
        }

        if (value == null) {
            value = factory.create(key);
        }

        recentEntries.put(key, value);

        ResourceFactory<K, V> factory = this.factory;
        // Example: adding a fourth key reaches maxSize 4, so one least recently used entry is
        // released and removed, leaving trimToSize 3; the key just read is the newest and is not
        // dropped.
        if (recentEntries.size() >= maxSize) {
            Iterator<Map.Entry<K, V>> entryIterator = recentEntries.entrySet().iterator();
            for (int i = 0; i < recentEntries.size() - trimToSize; i++) {
                Map.Entry<K, V> dropped = entryIterator.next();
                factory.release(dropped.getValue());
                entryIterator.remove();
            }
        }

        return value;
    }

    public final synchronized void evictAll() {
        for (V value : recentEntries.values()) {
            factory.release(value);
        }
        recentEntries.clear();
        evicted.clear();
    }
}
