package com.pridezo.base.location

import android.app.Activity
import android.location.Location
import android.os.Looper
import androidx.lifecycle.e
import androidx.lifecycle.p
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.j
import com.google.android.gms.location.l
import com.google.android.gms.tasks.g
import unnamed.AppLogger
import unnamed.LocationAccuracy
import unnamed.LocationParams
import unnamed.LocationProvider
import unnamed.LocationUpdateListener

/**
 * Fetches location updates through Google Play Services, or through a fallback location provider
 * when Play Services are unavailable, and returns them through the LocationListener interface.
 *
 * Bound to a LifecycleOwner, which starts and stops the updates.
 */
class LocationFetcher : e, LocationUpdateListener {

    /**
     * The owner passed to b must implement this, or b throws.
     */
    interface LocationListener {
        fun onLocationFound(location: Location)
    }

    private var listener: LocationListener? = null

    private var hasPlayServices: Boolean = false

    private var fusedLocationClient: com.google.android.gms.location.e? = null

    private val locationCallback: j = object : j() {
        override fun b(locationResult: LocationResult) {
            super.b(locationResult)
            AppLogger.debug("Location update: ${locationResult.Q1()}")
            listener?.onLocationFound(locationResult.Q1())
        }
    }

    /**
     * Stops whichever source b chose. hasPlayServices is set only in b, so d and a always use the
     * same source.
     */
    override fun d(owner: p) {
        if (hasPlayServices) {
            removeLocationUpdates()
        } else {
            // Owner must be an Activity here and in b and a.
            stopSmartLocation(owner as Activity)
        }
        super.d(owner)
    }

    override fun b(owner: p) {
        super.b(owner)

        if (owner !is LocationListener) {
            throw ClassCastException(
                "Activity must implement LocationListener to get location updates"
            )
        }

        listener = owner
        val context = owner as Activity
        // fusedLocationClient is created only when this is true. The non-null assertions in
        // requestLocationUpdates and removeLocationUpdates depend on it.
        hasPlayServices =
            com.google.android.gms.common.e.r().i(context) == ConnectionResult.SUCCESS
        if (hasPlayServices) {
            requestLastLocation(context)
        }
    }

    override fun a(owner: p) {
        super.a(owner)
        val activity = owner as Activity
        if (hasPlayServices) {
            requestLocationUpdates()
        } else {
            requestSmartLocation(activity)
        }
    }

    private fun requestSmartLocation(activity: Activity) {
        val providerInfo = LocationProvider.create(activity).location().state()

        // Returns without starting updates, but d still calls stop for this source.
        if (!providerInfo.isAnyProviderAvailable()) {
            AppLogger.debug("Alt location no providers available")
            return
        }

        // Queries provider state again rather than reusing providerInfo.
        val usingGps = LocationProvider.create(activity).location().state().isGpsAvailable()
        val accuracy = (if (usingGps) LocationAccuracy.HIGH else LocationAccuracy.MEDIUM)

        // Uses the same 30000 interval as the Play Services request.
        val request = LocationParams.Builder().setAccuracy(accuracy).setDistance(15.0f).setInterval(30000).build()

        LocationProvider.create(activity).location().config(request).start(this)
    }

    private fun stopSmartLocation(activity: Activity) {
        LocationProvider.create(activity).location().stop()
    }

    /**
     * Null updates are logged and dropped.
     */
    override fun onLocationUpdated(location: Location?) {
        AppLogger.debug("Alt location update: $location")
        if (location != null) {
            listener?.onLocationFound(location)
        }
    }

    private fun requestLastLocation(context: Activity) {
        fusedLocationClient = l.a(context)

        // A null last location is ignored. Failures are only logged, so the listener waits for
        // regular updates.
        fusedLocationClient!!.u().i(
            object : g<Location> {
                override fun b(location: Location?) {
                    AppLogger.debug("Last location: $location")
                    if (location != null) {
                        listener?.onLocationFound(location)
                    }
                }
            }
        ).g(LastLocationFailureListener)
    }

    @SuppressWarnings("MissingPermission")
    private fun requestLocationUpdates() {
        val request = LocationRequest.Q1()?.apply {
            V1(LocationRequest.PRIORITY_HIGH_ACCURACY)
            T1(30000)
        }

        // Callbacks run on the main looper, so the listener is called on the UI thread.
        fusedLocationClient!!.w(request, locationCallback,
                Looper.getMainLooper())
    }

    private fun removeLocationUpdates() {
        fusedLocationClient!!.v(locationCallback)
    }

    companion object
}
