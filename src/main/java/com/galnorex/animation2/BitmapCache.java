/*
 * Looks up bitmaps in an LruCache whose values are BitmapProvider entries, and returns null when
 * no entry is cached for the key.
 */
package com.galnorex.animation2;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private LruCache cache;

    public BitmapCache(LruCache cache) {
        this.cache = cache;
    }

    public final Bitmap getBitmap(int id) {
        // Boxes the int so it matches entries stored under Integer keys.
        return getBitmap(Integer.valueOf(id));
    }

    public final Bitmap getBitmap(Object id) {
        BitmapProvider entry = getEntry(id);
        return entry != null ? entry.getBitmap() : null;
    }

    public final BitmapProvider getEntry(Object id) {
        return (BitmapProvider) cache.get(id);
    }
}
