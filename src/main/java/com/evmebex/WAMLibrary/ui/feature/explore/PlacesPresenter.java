/*
 * Fetches the page that follows the cached Google Places result and merges it into PlacesCache.
 * attachView and detachView set the single listener field, and every callback checks it for null,
 * so a detached screen gets no calls while requests still run. loadMorePlaces reads the cached
 * next page token and sends a Volley GET with the caller's tag, which cancelRequests can later
 * cancel. The cache is still updated when no listener is attached.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.content.Context;
import android.net.Uri;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import unnamed.NetworkModule;
import unnamed.PlacesCache;

/**
 * Loads the next page of the cached Google Places search and appends it to the cache.
 */
public class PlacesPresenter<V extends PlacesListener> {
    private static final String NEARBY = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?key=YOUR_API_KEY";

    private final Context context;
    private final RequestQueue requestQueue;
    private V view;

    public PlacesPresenter(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadMorePlaces(String tag) {
        GPlacesResponse cached = PlacesCache.get();
        String pageToken = cached == null ? null : cached.getNextPageToken();
        // A missing cache and a null or empty token both end here without any request being sent.
        if (pageToken == null || pageToken.isEmpty()) {
            if (view != null) view.onLoadMoreError("no next page");
            return;
        }
        String url = NetworkModule.INSTANCE.baseUrl(NEARBY) + "&pagetoken=" + Uri.encode(pageToken);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            GPlacesResponse page = new Gson().fromJson(response, GPlacesResponse.class);
            if (!"OK".equals(page.getStatus())) {
                if (view != null) view.onLoadMoreError(page.getStatus());
                return;
            }
            // The earlier results go first. With 20 cached and 20 new places, the cache ends up
            // holding 40 in that order. The stored next page token is the new page's own, so the
            // following call asks for the page after this one.
            page.getResults().addAll(0, cached.getResults());
            PlacesCache.put(context, page);
            if (view != null) view.onPlacesLoaded();
        }, error -> {
            if (view != null) view.onPlacesLoadError(error);
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelRequests(String tag) {
        requestQueue.cancelAll(tag);
    }
}
