package com.EvmeBex.WAMLibrary;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import unnamed.LastLocationProvider;

/*
 * Receives location updates from the fused location provider and
 * passes them on to LocationHelper.
 */

public class LocationService extends IntentService {

	public LocationService(){
		super("Fused Location");
	}
	
	/**
	 * The argument is ignored; the worker name is always "Fused Location".
	 */
	public LocationService(String pAppName){
		this();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents without this location extra are ignored.
		final Location newestLocation = intent.getParcelableExtra("com.google.android.location.LOCATION");
		if(newestLocation != null){
			LastLocationProvider.update(newestLocation);
		}
	}

}
