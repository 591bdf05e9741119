/*
 * Turns Android sensor events into compass heading and pitch reports for a Listener. start()
 * registers the rotation vector sensor when one exists, plus the gravity sensor (or the
 * accelerometer) and the magnetic field sensor. onSensorChanged either reads orientation straight
 * from the rotation vector or rebuilds it from low-pass-filtered gravity and magnetic readings,
 * smoothing azimuth and pitch with moving averages. On that second path updateHeading adds
 * declination for the last known location and throttles reports by time and angle. The listener
 * must be set before start(), because several callbacks use it without a null check.
 */
package unnamed;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

public class CompassTracker implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor gravitySensor;
    private final Sensor magneticSensor;

    private final Sensor rotationSensor;
    /**
     * True only when registering the rotation vector sensor succeeded; while it is true, gravity,
     * accelerometer and magnetic events are dropped.
     */
    private boolean usingRotationVector;

    /**
     * Captured once in the constructor; when LastLocationProvider has none, this stays null,
     * geomagneticField is never built and headings are reported without declination.
     */
    private Location location;
    private GeomagneticField geomagneticField;

    /**
     * Buffers reused on every event: 3-value filter state for each sensor, two 3x3 matrices, and
     * azimuth, pitch and roll in radians.
     */
    private float[] accelValues;
    private float[] magnetValues;
    private float[] rotationMatrix;
    private float[] inclinationMatrix;
    private float[] orientationAngles;

    /**
     * NaN means no reading yet; a report time of -1 lets the first heading pass the time test.
     */
    private double heading = Double.NaN;
    private double adjustedHeading = Double.NaN;
    private double lastReportedHeading = Double.NaN;
    private long lastReportTime = -1L;
    private final double minHeadingChange; // in degrees
    private final double minTimeInterval; // in milliseconds

    private MovingAverageFilter azimuthFilter;
    private Listener listener;

    private MovingAverageFilter pitchFilter;


    public CompassTracker(Context ctx) {
        // Defaults are a 30-sample azimuth average, reports only on changes of at least 0.4
        // degrees, and 0 ms. The time test is strict, so 0 ms still needs at least 1 ms between
        // reports.
        this(ctx, 30, 0.4, 0);
    }

    public CompassTracker(
            Context ctx,
            int movingAverageFilterSize,
            double minHeadingDifference,
            int minTimeInterval) {

        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        this.location = LastLocationProvider.getLastLocation();
        if (location != null) {
            // Built for the position and time at construction only, so later movement does not
            // change the declination.
            this.geomagneticField = new GeomagneticField(
                    (float) location.getLatitude(),
                    (float) location.getLongitude(),
                    (float) location.getAltitude(),
                    System.currentTimeMillis());
        }

        accelValues = new float[3];
        magnetValues = new float[3];
        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        orientationAngles = new float[3];

        this.minHeadingChange = minHeadingDifference;
        this.minTimeInterval = minTimeInterval;

        azimuthFilter = new MovingAverageFilter(movingAverageFilterSize);
        // Pitch always uses a fixed 20-sample window, whatever filter size is passed in.
        pitchFilter = new MovingAverageFilter(20);
    }

    /**
     * Adds the local declination in degrees to the raw heading; for example, 90 plus 4.5 gives
     * 94.5. It is only called when location, and so geomagneticField, is non-null.
     */
    private double getMagneticHeading() {
        return heading + getGeomagneticField().getDeclination();
    }

    private GeomagneticField getGeomagneticField() {
        return geomagneticField;
    }

    private void updateHeading() {
        if (Double.isNaN(heading)) {
            return;
        }

        if (location == null) {
            AppLogger.info("Location is NULL bearing is not true north!");
            adjustedHeading = heading;
        } else {
            adjustedHeading = getMagneticHeading();
        }

        long now = System.currentTimeMillis();

        // Reports only when more than minTimeInterval ms have passed and either nothing has been
        // reported yet or the heading moved by at least minHeadingChange. With 0.4, a last report
        // of 120.0 blocks 120.3 but lets 120.5 through. The difference is not wrapped, so a move
        // from 359.9 to 0.1 counts as 359.8.
        if ((now - lastReportTime > minTimeInterval)
                && (Double.isNaN(lastReportedHeading) || Math.abs(lastReportedHeading - adjustedHeading) >= minHeadingChange)) {

            lastReportedHeading = adjustedHeading;

            if (listener != null) {
                listener.onHeadingChanged(adjustedHeading);
            }

            lastReportTime = System.currentTimeMillis();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (rotationSensor != null) {
            usingRotationVector = sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
            if (usingRotationVector) {
                AppLogger.debug("Using rotation vector sensor");
                listener.onRotationVectorActive();
            }
        }
        // Gravity is preferred over the raw accelerometer. One of them is registered even when the
        // rotation vector is active, and onSensorChanged then ignores its events.
        if (gravitySensor != null) {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
            AppLogger.debug("Using gravity sensor");
        } else {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            AppLogger.debug("Using accelerometer");
        }
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        AppLogger.debug("Using magnetic field sensor");
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            listener.onAccuracyChanged(sensor, accuracy);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                // Remapping to AXIS_X and AXIS_Z computes the angles for a device held upright
                // rather than lying flat.
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);

                heading = Math.toDegrees(orientationAngles[0]);

                // This path sends the heading on every event with no averaging, declination or
                // throttling, because the case returns before updateHeading.
                listener.onHeadingChanged(heading);

                //Pitch value
                pitchFilter.add(orientationAngles[1]);
                listener.onPitchChanged(Math.toDegrees(pitchFilter.getAverage()));

                return;
            case Sensor.TYPE_GRAVITY:
            case Sensor.TYPE_ACCELEROMETER:
                if (rotationSensor != null && usingRotationVector) {
                    return;
                }
                LowPassFilter.apply(event.values, accelValues, LOW_PASS_ALPHA);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (rotationSensor != null && usingRotationVector) {
                    return;
                }
                LowPassFilter.apply(event.values, magnetValues, LOW_PASS_ALPHA);
                break;
        }

        // getRotationMatrix returns false when the two vectors give no usable orientation, such as
        // in free fall; heading then keeps its previous value.
        if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelValues, magnetValues)) {
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            azimuthFilter.add(orientationAngles[0]);
            heading = Math.toDegrees(azimuthFilter.getAverage());

            //Pitch value
            pitchFilter.add(orientationAngles[1]);
            listener.onPitchChanged(Math.toDegrees(pitchFilter.getAverage()));
        }

        updateHeading();
    }

    public interface Listener {
        void onHeadingChanged(double heading);
        void onPitchChanged(double pitch);
        void onAccuracyChanged(Sensor sensor, int accuracy);
        void onRotationVectorActive();
    }

    private static final float LOW_PASS_ALPHA = 0.4f;
}
