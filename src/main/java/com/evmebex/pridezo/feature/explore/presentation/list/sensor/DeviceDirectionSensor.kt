package com.evmebex.pridezo.feature.explore.presentation.list.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.Channel

/**
 * Subscribes to lifecycle callbacks. onCreate must run before onResume and onPause, since it sets
 * the lateinit sensors and manager those two use.
 */
class DeviceDirectionSensor constructor(private val getGeoMagneticField: GeomagneticFieldProvider) :
    SensorEventListener, DefaultLifecycleObserver {
    private lateinit var sensorManager: SensorManager

    private lateinit var sensorAccelerometer: Sensor

    private lateinit var sensorMagneticField: Sensor

    private var displayRotation = Surface.ROTATION_0

    private val orientationChannel = Channel<SensorData>(Channel.CONFLATED)

    /**
     * Starts as zeros, so getRotationMatrix keeps failing until the accelerometer has reported at
     * least once.
     */
    private var accelerometerValues = FloatArray(3)

    private var magneticValues = FloatArray(3)

    private val rotationMatrix = FloatArray(9)

    private val inclinationMatrix = FloatArray(9)

    private val orientationAngles = FloatArray(3)

    // Starts listening to the accelerometer and the magnetic field sensor
    override fun onResume(owner: LifecycleOwner) {
        if (!::sensorAccelerometer.isInitialized || !::sensorMagneticField.isInitialized) return
        sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME)
        sensorManager.registerListener(
            this, sensorMagneticField,
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    // Looks up the sensors and the current display rotation
    override fun onCreate(owner: LifecycleOwner) {
        // Throws ClassCastException if the lifecycle owner is not an AppCompatActivity.
        val activity = (owner as AppCompatActivity)
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensorAccelerometer = it }
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { sensorMagneticField = it }
        // Read only here, so a later rotation change is not reflected until onCreate runs again.
        displayRotation =
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
    }

    // Stops listening to the sensors
    override fun onPause(owner: LifecycleOwner) {
        if (!::sensorAccelerometer.isInitialized || !::sensorMagneticField.isInitialized) return
        sensorManager.unregisterListener(this, sensorAccelerometer)
        sensorManager.unregisterListener(this, sensorMagneticField)
    }

    // Closes the orientation channel
    override fun onDestroy(owner: LifecycleOwner) {
        orientationChannel.close()
    }

    fun getOrientationChannel() = orientationChannel

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        when (event.sensor.type) {
            // Copied because the framework may reuse the event and its values array after this
            // callback returns.
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event.values.copyOf()
            Sensor.TYPE_MAGNETIC_FIELD -> magneticValues = event.values.copyOf()
        }

        // Recomputed on every reading from either sensor, pairing it with the latest stored
        // reading of the other.
        val rotationSuccess = SensorManager.getRotationMatrix(
            rotationMatrix, inclinationMatrix, accelerometerValues,
            magneticValues
        )

        val geomagneticField = getGeoMagneticField.getGeomagneticField()

        if (geomagneticField == null || !rotationSuccess) return

        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // Example: an azimuth of 0.5 rad is about 28.65°, and a declination of 3° gives 31.65°.
        // Radians from getOrientation span -π..π, so the result can fall just outside -180..180.
        val azimuth = Math.toDegrees(orientationAngles[0].toDouble()) + geomagneticField.declination

        orientationChannel.trySend(
            SensorData(
                azimuth,
                displayRotation
            )
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
