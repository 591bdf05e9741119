package com.EvmeBex.WAMLibrary.providers;

import android.net.Uri;

/**
 * The places cache of the Lite edition, under its own authority.
 */
public class PlacesProviderLite extends PlacesProvider {
    public static final String AUTHORITY = "com.EvmeBex.WorldAroundMeLite.PlacesProviderLite";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/places");
}
