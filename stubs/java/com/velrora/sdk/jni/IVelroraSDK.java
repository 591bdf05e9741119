// Stand-in for the com.velrora AR SDK (no registry serves it): the engine's calls. VelroraSDK
// implements it without a renderer.
package com.velrora.sdk.jni;

public interface IVelroraSDK {
    void registerCallback(IVelroraSDKCallback callback);

    boolean setTrackingConfiguration(String configuration);

    IBillboardGroup createBillboardGroup(float nearDistance, float farDistance);

    IRadar createRadar();

    IGeometry createGeometryFromImage(String texturePath, boolean billboard);

    IGeometry createGeometry(String modelPath);

    IAnnotatedGeometriesGroup createAnnotatedGeometriesGroup();

    boolean unloadGeometry(IGeometry geometry);

    void setLLAObjectRenderingLimits(int nearLimit, int farLimit);

    void setRendererClippingPlaneLimits(float near, float far);

    /**
     * The geometry a touch at (x, y) on the AR view of the given size picks, or null.
     */
    IGeometry pickGeometry(float x, float y, int width, int height);
}
