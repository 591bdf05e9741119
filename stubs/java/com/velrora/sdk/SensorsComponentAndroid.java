// Stand-in for the com.velrora AR SDK (no registry serves it): the device's sensors. The
// location comes from the platform LocationManager, the heading (azimuth, pitch, roll in
// degrees) from the rotation vector sensor and gravity from the gravity sensor; it keeps the
// bearing the camera faces, by which the engine picks.
package com.velrora.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.velrora.sdk.jni.LLACoordinate;

public class SensorsComponentAndroid implements SensorEventListener, LocationListener {

    public interface Callback {
        void onLocationSensorChanged(LLACoordinate location);

        void onHeadingSensorChanged(float[] orientation);

        void onGravitySensorChanged(float[] gravity);
    }

    private final SensorManager sensorManager;
    private final LocationManager locationManager;
    private Callback callback;
    private Location location;
    private float heading;

    public SensorsComponentAndroid(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The newest fix; (0, 0) until the device has one.
     */
    public LLACoordinate getLocation() {
        if (location == null) {
            location = lastKnownLocation();
        }
        if (location == null) {
            return new LLACoordinate(0, 0, 0, 0);
        }
        return toCoordinate(location);
    }

    /**
     * The compass bearing, in degrees, that the camera on the device's back faces.
     */
    public float getHeading() {
        return heading;
    }

    public void resume() {
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotation != null) {
            sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_GAME);
        }
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravity != null) {
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_GAME);
        }
        for (String provider : locationManager.getProviders(true)) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 1.0f, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                VelroraDebug.log("No location permission: " + e.getMessage());
            }
        }
    }

    public void pause() {
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(this);
    }

    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location candidate = locationManager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (SecurityException e) {
                VelroraDebug.log("No location permission: " + e.getMessage());
            }
        }
        return best;
    }

    private static LLACoordinate toCoordinate(Location location) {
        return new LLACoordinate(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy());
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        if (callback != null) {
            callback.onLocationSensorChanged(toCoordinate(newLocation));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] rotationMatrix = new float[9];
            float[] orientation = new float[3];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            // the camera looks along the device's -z axis: its east and north parts
            heading = (float) Math.toDegrees(Math.atan2(-rotationMatrix[2], -rotationMatrix[5]));
            SensorManager.getOrientation(rotationMatrix, orientation);
            for (int i = 0; i < orientation.length; i++) {
                orientation[i] = (float) Math.toDegrees(orientation[i]);
            }
            callback.onHeadingSensorChanged(orientation);
        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            callback.onGravitySensorChanged(event.values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
