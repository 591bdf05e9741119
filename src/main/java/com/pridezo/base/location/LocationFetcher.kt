/*
 * Delivers device locations to the Activity whose lifecycle it observes. onCreate stores the owner
 * as listener and checks for Play Services once. When they are present, it asks the fused client
 * for the last location; onStart then requests high-accuracy updates and onStop removes them.
 * Without Play Services, onStart starts the fallback LocationProvider client with this object as
 * its callback, and onStop stops it. Every source ends in listener.onLocationFound and drops null
 * locations. onCreate must run before onStart, since fusedLocationClient is created only there.
 */
package com.pridezo.base.location

import android.app.Activity
import android.location.Location
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import unnamed.AppLogger
import unnamed.LocationPriority
import unnamed.LocationProvider
import unnamed.LocationRequestConfig
import unnamed.LocationUpdateListener

/**
 * Fetches location updates through Google Play Services, or through a fallback location provider
 * when Play Services are unavailable, and returns them through the LocationListener interface.
 *
 * Bound to a LifecycleOwner, which starts and stops the updates.
 */
class LocationFetcher : DefaultLifecycleObserver, LocationUpdateListener {

    /**
     * The owner passed to onCreate must implement this, or onCreate throws.
     */
    interface LocationListener {
        fun onLocationFound(location: Location)
    }

    /**
     * Set only in onCreate and never cleared afterwards.
     */
    private var listener: LocationListener? = null

    /**
     * Stays false until onCreate; it then chooses between the fused and fallback sources for
     * onStart and onStop.
     */
    private var hasPlayServices: Boolean = false

    /**
     * Non-null only after onCreate found Play Services; the !! uses in requestLocationUpdates and
     * removeLocationUpdates depend on that order.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * A single callback instance is kept so that removeLocationUpdates can unregister the same
     * object that requestLocationUpdates registered.
     */
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            AppLogger.debug("Location update: ${locationResult.lastLocation}")
            listener?.onLocationFound(locationResult.lastLocation)
        }
    }

    /**
     * Stops whichever source onCreate chose. hasPlayServices is set only in onCreate, so onStop and
     * onStart always use the same source.
     */
    override fun onStop(owner: LifecycleOwner) {
        if (hasPlayServices) {
            removeLocationUpdates()
        } else {
            // Owner must be an Activity here and in onCreate and onStart.
            stopSmartLocation(owner as Activity)
        }
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        if (owner !is LocationListener) {
            throw ClassCastException(
                "Activity must implement LocationListener to get location updates"
            )
        }

        listener = owner
        val context = owner as Activity
        // Any result other than SUCCESS, including one that only needs a Play Services update,
        // selects the fallback path.
        hasPlayServices =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        if (hasPlayServices) {
            // The last location is requested once per onCreate and may arrive before or after the
            // first periodic update; the fallback path has no such step.
            requestLastLocation(context)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val activity = owner as Activity
        if (hasPlayServices) {
            requestLocationUpdates()
        } else {
            requestSmartLocation(activity)
        }
    }

    private fun requestSmartLocation(activity: Activity) {
        val providerInfo = LocationProvider.create(activity).createDefaultClient().state()

        // Returns without starting updates, but onStop still calls stop for this source.
        if (!providerInfo.isAnyProviderAvailable()) {
            AppLogger.debug("Alt location no providers available")
            return
        }

        // Accuracy is HIGH when GPS is available and MEDIUM when only other providers are.
        val usingGps = LocationProvider.create(activity).createDefaultClient().state().isGpsAvailable()
        val accuracy = (if (usingGps) LocationPriority.HIGH else LocationPriority.MEDIUM)

        // Uses the same 30000 interval value as the fused request, plus a 15.0 distance setting.
        val request = LocationRequestConfig.Builder().accuracy(accuracy).distance(15.0f).interval(30000).build()

        // Passing this makes the fallback client report results through onLocationUpdated.
        LocationProvider.create(activity).createDefaultClient().config(request).start(this)
    }

    private fun stopSmartLocation(activity: Activity) {
        LocationProvider.create(activity).createDefaultClient().stop()
    }

    /**
     * Callback for the fallback provider only; a null location is logged and then dropped.
     */
    override fun onLocationUpdated(location: Location?) {
        AppLogger.debug("Alt location update: $location")
        if (location != null) {
            listener?.onLocationFound(location)
        }
    }

    private fun requestLastLocation(context: Activity) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        // A successful task with no cached location gives null, which is logged but not forwarded;
        // failures go only to LastLocationFailureListener.
        fusedLocationClient!!.lastLocation.addOnSuccessListener(
            object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    AppLogger.debug("Last location: $location")
                    if (location != null) {
                        listener?.onLocationFound(location)
                    }
                }
            }
        ).addOnFailureListener(LastLocationFailureListener)
    }

    @SuppressWarnings("MissingPermission")
    private fun requestLocationUpdates() {
        // Requests high accuracy with a 30000 ms interval.
        val request = LocationRequest.create()?.apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            setInterval(30000)
        }

        // Callbacks run on the main looper, so listener.onLocationFound is called on the main
        // thread.
        fusedLocationClient!!.requestLocationUpdates(request, locationCallback,
                Looper.getMainLooper())
    }

    private fun removeLocationUpdates() {
        fusedLocationClient!!.removeLocationUpdates(locationCallback)
    }

    companion object
}
