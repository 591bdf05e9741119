/*
 * Loads heritage places near the user's last known location from Firebase Realtime Database.
 * getHeritagePlaces checks the network, runs a GeoFire radius query over the locations node to
 * collect place keys, then reads each key's record under the places node and maps it to a
 * HeritagePlaceModel. Keys build up in the shared nearbyPlaceKeys list while the GeoFire callbacks
 * fire. A copy of that list is emitted once the query reports ready.
 */
package com.evmebex.pridezo.feature.heritage.data

import android.content.Context
import android.content.SharedPreferences
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQueryEventListener
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.pridezo.base.exception.NoInternetException
import com.evmebex.pridezo.feature.heritage.data.exception.ZeroResultsException
import io.reactivex.Observable
import io.reactivex.Single
import unnamed.AppLogger
import unnamed.HeritagePlaceModel
import unnamed.LastLocationProvider
import unnamed.NetworkUtils
import unnamed.RxFirebaseDatabase

internal class HeritagePlacesRepository(
        private val context: Context,
        private val preferences: SharedPreferences,
        private val heritagePlaceDomainEntityMapper: HeritagePlaceMapper
) {

    /**
     * Both references sit under the same published branch: locations holds the GeoFire entries,
     * and places holds the full records read by key.
     */
    private val locationsRef by lazy { FirebaseDatabase.getInstance().getReference("pennines").child("heritage").child("locations").child("published") }
    private val placesRef by lazy { FirebaseDatabase.getInstance().getReference("pennines").child("heritage").child("places").child("published") }

    /**
     * The GeoFire callbacks fill this list, and each getNearbyPlacesKeys call clears it; only a
     * copy is ever emitted.
     */
    private val nearbyPlaceKeys = ArrayList<String>()

    fun getHeritagePlaces(): Single<List<HeritagePlaceModel>> {

        // Check for internet connection
        return if(!NetworkUtils.isNetworkAvailable(context)) {
            // The network check runs when getHeritagePlaces is called, not when the returned
            // Single is subscribed.
            Single.error(NoInternetException())
        } else {
            getNearbyPlacesKeys()
                    .flatMap { loadPlaces(it) }
        }

    }

    private fun loadPlaces(placeKeys: List<String>): Single<List<HeritagePlaceModel>> {

        // flatMapSingle runs the per-key reads concurrently, so the list follows completion order,
        // not key order. Any single failed read fails the whole list.
        return Observable.fromArray(placeKeys)
                .flatMapIterable { it.withIndex() }
                .flatMapSingle { queryPlaceByKey(it.value) }
                .toList()

    }

    /**
     * Fetch nearby places from FireBase
     */
    private fun getNearbyPlacesKeys(): Single<List<String>> {

        val geoFire = GeoFire(locationsRef)

        // Clear previous list
        nearbyPlaceKeys.clear()

        // The location is captured when this method is called, so a later subscription still
        // queries this position.
        val lastLocation = LastLocationProvider.getUserLocation()
        val geoLocation = GeoLocation(lastLocation.latitude, lastLocation.longitude)

        return Single.create { emitter ->

            val geoQuery = geoFire.queryAtLocation(geoLocation, readRadius())
            // Removes the GeoFire listeners when the subscriber disposes; RxJava 2 also runs this
            // after onSuccess or onError, so keys that enter later are not collected.
            emitter.setCancellable { geoQuery.removeAllListeners() }
            geoQuery
                    .addGeoQueryEventListener(object : GeoQueryEventListener {

                        override fun onGeoQueryReady() {
                            AppLogger.i("onGeoQueryReady")
                            // onGeoQueryReady fires after GeoFire has reported the keys initially
                            // inside the radius, so an empty list here means no place lies within
                            // it.
                            if (nearbyPlaceKeys.isEmpty()) {
                                emitter.onError(ZeroResultsException())
                            } else {
                                emitter.onSuccess(ArrayList(nearbyPlaceKeys))
                            }
                        }

                        override fun onKeyEntered(key: String, location: GeoLocation) {
                            AppLogger.d("onKeyEntered: %s", key)
                            nearbyPlaceKeys.add(key)
                        }

                        override fun onKeyExited(key: String) {
                            AppLogger.d("onKeyExited: %s", key)
                            nearbyPlaceKeys.remove(key)
                        }

                        override fun onGeoQueryError(error: DatabaseError) {
                            emitter.onError(error.toException())
                        }

                        override fun onKeyMoved(key: String, location: GeoLocation) {
                            AppLogger.d("onKeyMoved: %s", key)
                        }

                    })
        }
    }

    private fun queryPlaceByKey(key: String): Single<HeritagePlaceModel> {
        // getValue maps the snapshot to HeritagePlaceRaw; the !! throws NullPointerException when
        // the node holds no value, which fails this Single.
        return RxFirebaseDatabase.observeSingleValueEvent(placesRef.child(key)).toSingle()
                .map { it.getValue(HeritagePlaceRaw::class.java)!! }
                .map(heritagePlaceDomainEntityMapper)
    }

    private fun readRadius(): Double {
        val currentRadius = preferences.getString(PREFERENCE_RADIUS, "0")!!
        // A missing or "0" preference falls back to 20000 meters; for example, "5000" gives 5.0
        // kilometers and the default gives 20.0, the unit GeoFire expects.
        var radiusKL = (if (currentRadius.contentEquals("0")) HERITAGE_DEFAULT_RADIUS else currentRadius)
        val kilometers = radiusKL.toDouble() / 1000
        AppLogger.d("Radius: $kilometers")
        return kilometers
    }

    companion object {
        private const val PREFERENCE_RADIUS = "prefRadius"
        private const val HERITAGE_DEFAULT_RADIUS = "20000"
    }
}
