// Stand-in for the com.velrora AR SDK (no registry serves it): the radar overlay and the
// geometries it shows.
package com.velrora.sdk.jni;

public interface IRadar extends IGeometry {
    void setBackgroundTexture(String texturePath);

    void setObjectsDefaultTexture(String texturePath);

    void setRelativeToScreen(int anchor);

    void setTranslation(Vector3d translation, boolean screenUnits);

    void setObjectsScale(float scale);

    void setPickingEnabled(boolean enabled);

    void add(IGeometry geometry);
}
