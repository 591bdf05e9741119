// Stand-in for the com.velrora AR SDK (no registry serves it): the engine without its renderer.
// It keeps the geometries, groups and radar the app creates, with their state; nothing is drawn.
package com.velrora.sdk.jni;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VelroraSDK implements IVelroraSDK {
    private final List<IGeometry> geometries = new ArrayList<>();
    private String trackingConfiguration;
    private IVelroraSDKCallback callback;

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
}

class Geometry implements IGeometry {
    private final EGEOMETRY_TYPE type;
    private String name = "";
    private boolean visible = true;
    private LLACoordinate translation;
    private String texture;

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

    Radar() {
        super(EGEOMETRY_TYPE.EGEOMETRY_TYPE_RADAR);
        // Picking the radar reports it under this name.
        setName("RadarGeometry");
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
    }

    @Override
    public void setTranslation(Vector3d translation, boolean screenUnits) {
    }

    @Override
    public void setObjectsScale(float scale) {
    }

    @Override
    public void setPickingEnabled(boolean enabled) {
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
