// Stand-in for the com.velrora AR SDK (no registry serves it): the engine without its renderer.
// It keeps the geometries, groups and radar the app creates, with their state; nothing is drawn.
// A touch picks the radar where it sits on the screen, else the visible geometry placed nearest
// the touch's direction, within the camera's field of view.
package com.velrora.sdk.jni;

import android.graphics.BitmapFactory;
import android.location.Location;

import com.velrora.sdk.SensorsComponentAndroid;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VelroraSDK implements IVelroraSDK {
    /** The camera's horizontal field of view, across the AR view's width, in degrees. */
    private static final float FIELD_OF_VIEW = 60;
    /** The directions a billboard covers, to each side of its own, in degrees. */
    private static final float BILLBOARD_HALF_ANGLE = 5;
    private final List<IGeometry> geometries = new ArrayList<>();
    private final SensorsComponentAndroid sensors;
    private String trackingConfiguration;
    private IVelroraSDKCallback callback;

    public VelroraSDK(SensorsComponentAndroid sensors) {
        this.sensors = sensors;
    }

    @Override
    public void registerCallback(IVelroraSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean setTrackingConfiguration(String configuration) {
        // GPS tracking (location and compass) is the only configuration this engine knows.
        if (!"GPS".equals(configuration)) {
            return false;
        }
        trackingConfiguration = configuration;
        return true;
    }

    @Override
    public IBillboardGroup createBillboardGroup(float nearDistance, float farDistance) {
        return new BillboardGroup();
    }

    @Override
    public IRadar createRadar() {
        Radar radar = new Radar();
        geometries.add(radar);
        return radar;
    }

    @Override
    public IGeometry createGeometryFromImage(String texturePath, boolean billboard) {
        if (texturePath == null || !new File(texturePath).isFile()) {
            return null;
        }
        Geometry geometry = new Geometry(EGEOMETRY_TYPE.EGEOMETRY_TYPE_MODEL);
        geometry.setTexture(texturePath);
        geometries.add(geometry);
        return geometry;
    }

    @Override
    public IGeometry createGeometry(String modelPath) {
        if (modelPath == null || !new File(modelPath).isFile()) {
            return null;
        }
        Geometry geometry = new Geometry(EGEOMETRY_TYPE.EGEOMETRY_TYPE_MODEL);
        geometries.add(geometry);
        return geometry;
    }

    @Override
    public IAnnotatedGeometriesGroup createAnnotatedGeometriesGroup() {
        return new AnnotatedGeometriesGroup();
    }

    @Override
    public boolean unloadGeometry(IGeometry geometry) {
        return geometries.remove(geometry);
    }

    @Override
    public void setLLAObjectRenderingLimits(int nearLimit, int farLimit) {
    }

    @Override
    public void setRendererClippingPlaneLimits(float near, float far) {
    }

    @Override
    public IGeometry pickGeometry(float x, float y, int width, int height) {
        for (IGeometry geometry : geometries) {
            if (geometry instanceof Radar && ((Radar) geometry).contains(x, y, height)) {
                return geometry;
            }
        }
        LLACoordinate here = sensors.getLocation();
        float touchBearing = sensors.getHeading() + (x / width - 0.5f) * FIELD_OF_VIEW;
        IGeometry picked = null;
        float nearest = BILLBOARD_HALF_ANGLE;
        for (IGeometry geometry : geometries) {
            LLACoordinate place = geometry.getTranslationLLA();
            if (geometry instanceof Radar || place == null || !geometry.getIsRendered()) {
                continue;
            }
            float[] results = new float[2];
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), place.getLatitude(),
                    place.getLongitude(), results);
            float offTouch = Math.abs(angle(results[1] - touchBearing));
            if (Math.abs(angle(results[1] - sensors.getHeading())) <= FIELD_OF_VIEW / 2 && offTouch <= nearest) {
                nearest = offTouch;
                picked = geometry;
            }
        }
        return picked;
    }

    /** An angle in degrees turned into -180 to 180. */
    private static float angle(float degrees) {
        return ((degrees % 360) + 540) % 360 - 180;
    }
}

class Geometry implements IGeometry {
    private final EGEOMETRY_TYPE type;
    private String name = "";
    private boolean visible = true;
    private LLACoordinate translation;
    String texture;

    Geometry(EGEOMETRY_TYPE type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public EGEOMETRY_TYPE getType() {
        return type;
    }

    @Override
    public boolean getIsRendered() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setTranslationLLA(LLACoordinate coordinate) {
        translation = coordinate;
    }

    @Override
    public LLACoordinate getTranslationLLA() {
        return translation;
    }

    @Override
    public void setLLALimitsEnabled(boolean enabled) {
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void setScale(Vector3d scale) {
    }

    @Override
    public void setTexture(String texturePath) {
        texture = texturePath;
    }
}

class Radar extends Geometry implements IRadar {
    private final List<IGeometry> objects = new ArrayList<>();
    // A radar not placed sits in the screen's top left corner.
    private int anchor = ANCHOR_TL;
    private Vector3d translation = new Vector3d(0);
    private float scale = 1;
    private boolean pickingEnabled;

    Radar() {
        super(EGEOMETRY_TYPE.EGEOMETRY_TYPE_RADAR);
        // Picking the radar reports it under this name.
        setName("RadarGeometry");
    }

    /**
     * Whether a touch on a view of the given height falls on the radar: its background at its
     * scale, set in from its anchor's corner by its translation in screen pixels.
     */
    boolean contains(float x, float y, int viewHeight) {
        if (!pickingEnabled || !getIsRendered() || texture == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(texture, bounds);
        float width = bounds.outWidth * scale;
        float height = bounds.outHeight * scale;
        float top = anchor == ANCHOR_BL ? viewHeight - translation.y - height : translation.y;
        return x >= translation.x && x < translation.x + width && y >= top && y < top + height;
    }

    @Override
    public void setBackgroundTexture(String texturePath) {
        setTexture(texturePath);
    }

    @Override
    public void setObjectsDefaultTexture(String texturePath) {
    }

    @Override
    public void setRelativeToScreen(int anchor) {
        this.anchor = anchor;
    }

    @Override
    public void setTranslation(Vector3d translation, boolean screenUnits) {
        this.translation = translation;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setObjectsScale(float scale) {
    }

    @Override
    public void setPickingEnabled(boolean enabled) {
        pickingEnabled = enabled;
    }

    @Override
    public void add(IGeometry geometry) {
        objects.add(geometry);
    }
}

class BillboardGroup implements IBillboardGroup {
    private final List<IGeometry> billboards = new ArrayList<>();

    @Override
    public void setBillboardExpandFactors(float minFactor, float maxFactor, float angle) {
    }

    @Override
    public void addBillboard(IGeometry geometry) {
        billboards.add(geometry);
    }
}

class AnnotatedGeometriesGroup implements IAnnotatedGeometriesGroup {
    private final Map<IGeometry, Object> annotations = new HashMap<>();
    private IAnnotatedGeometriesGroupCallback callback;

    @Override
    public boolean addGeometry(IGeometry geometry, Object annotation) {
        // The registered callback turns the app's annotation object into the annotation geometry.
        annotations.put(geometry, callback != null ? callback.createAnnotation(geometry, annotation) : annotation);
        return true;
    }

    @Override
    public void removeGeometry(IGeometry geometry) {
        annotations.remove(geometry);
    }

    @Override
    public IGeometry getAnnotationForGeometry(IGeometry geometry) {
        Object annotation = annotations.get(geometry);
        return annotation instanceof IGeometry ? (IGeometry) annotation : null;
    }

    @Override
    public void registerCallback(Object callback) {
        this.callback = callback instanceof IAnnotatedGeometriesGroupCallback
                ? (IAnnotatedGeometriesGroupCallback) callback : null;
    }

    @Override
    public void setDefaultConnectingLineColor(float red, float green, float blue, float alpha) {
    }

    @Override
    public void setMaximumNumberOfAnnotatedGeometries(int count) {
    }

    @Override
    public void setMaximumNumberOfAnnotationRows(int count) {
    }

    @Override
    public void setBottomPadding(float padding) {
    }
}
