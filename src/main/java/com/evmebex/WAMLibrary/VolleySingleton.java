package com.EvmeBex.WAMLibrary;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import unnamed.NetworkModule;

/**
 * The app's one Volley request queue, and its image loader. Its requests go to the
 * places and hotels servers, or to the server the "places.server" setting names
 * (NetworkModule.baseUrl).
 */
public final class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                new HurlStack(NetworkModule.INSTANCE::baseUrl));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Keeps up to 8 MB of the images fetched in memory.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new PhotoImageCache(null, 8 * 1024 * 1024));
        }
        return imageLoader;
    }
}
