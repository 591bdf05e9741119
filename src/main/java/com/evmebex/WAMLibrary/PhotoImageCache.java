package com.EvmeBex.WAMLibrary;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The place photos already fetched, kept in memory up to a size in bytes; the least recently shown
 * go first.
 */
public class PhotoImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public PhotoImageCache(PlacePhotos activity, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
