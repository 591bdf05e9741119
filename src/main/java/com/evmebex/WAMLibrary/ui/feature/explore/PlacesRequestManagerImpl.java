/*
 * Runs Google Places searches through Volley for an attached PlacesRequestListener and keeps the
 * answers in PlacesCache. loadPlaces shows progress and sends the search URL. An OK status
 * replaces the cached result, while ZERO_RESULTS and other statuses go to their own callbacks and
 * leave the cache as it was. loadMorePlaces takes the cached next page token and stores the
 * earlier results followed by the new page. Every request carries the caller's tag so
 * cancelRequests can drop it. The view field is checked before each callback, since detachView can
 * clear it while a request is in flight.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.content.Context;
import android.net.Uri;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import unnamed.NetworkModule;
import unnamed.PlacesCache;

/**
 * Google Places searches through Volley: a search replaces the cached answer, the next page is
 * appended to it.
 */
public class PlacesRequestManagerImpl<V extends PlacesRequestListener> implements PlacesRequestManager<V> {
    private static final String NEXT_PAGE = "https://maps.googleapis.com/maps/api/place/search/json?sensor=true&key=YOUR_API_KEY";

    private final Context context;
    private final RequestQueue requestQueue;
    private V view;

    public PlacesRequestManagerImpl(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadPlaces(String url, String tag) {
        if (view != null) view.showProgressBar();
        StringRequest request = new StringRequest(Request.Method.GET, NetworkModule.INSTANCE.baseUrl(url), response -> {
            // With no view attached, the response is dropped before parsing, so a search that
            // finishes after detachView never reaches the cache.
            if (view == null) return;
            view.hideProgressBar();
            view.logResponseTime();
            GPlacesResponse places = new Gson().fromJson(response, GPlacesResponse.class);
            if ("OK".equals(places.getStatus())) {
                PlacesCache.put(context, places);
                view.onPlacesLoaded();
            } else if ("ZERO_RESULTS".equals(places.getStatus())) {
                view.onZeroPlacesForSearchCriteria();
            } else {
                view.onOtherError(places.getStatus(), "Places API error", "AR", places.getStatus());
            }
        }, error -> {
            if (view == null) return;
            view.hideProgressBar();
            view.onErrorResponse(error);
        });
        // DefaultRetryPolicy's retry throws once its attempts are used up (one retry with the
        // default settings). The listener is therefore told only when the request really will be
        // sent again.
        request.setRetryPolicy(new DefaultRetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                super.retry(error);
                if (view != null) view.onPlacesRequestRetryAttempt();
            }
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    @Override
    public void loadMorePlaces(String tag) {
        GPlacesResponse cached = PlacesCache.get();
        String pageToken = cached == null ? null : cached.getNextPageToken();
        // A missing cache or a null or empty token means there is no later page, so only a log
        // message goes out.
        if (pageToken == null || pageToken.isEmpty()) {
            if (view != null) view.logOtherError("no next page");
            return;
        }
        String url = NetworkModule.INSTANCE.baseUrl(NEXT_PAGE) + "&pagetoken=" + Uri.encode(pageToken);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            GPlacesResponse page = new Gson().fromJson(response, GPlacesResponse.class);
            if (!"OK".equals(page.getStatus())) {
                if (view != null) view.logOtherError(page.getStatus());
                return;
            }
            // Unlike loadPlaces, this path writes the cache even when no view is attached. With 20
            // cached and 20 new places the cache ends with 40, the earlier ones first.
            page.getResults().addAll(0, cached.getResults());
            PlacesCache.put(context, page);
            if (view != null) view.onMorePlacesLoaded();
        }, error -> {
            if (view != null) view.onMorePlacesLoadError(error);
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    @Override
    public void cancelRequests(String tag) {
        requestQueue.cancelAll(tag);
    }
}
