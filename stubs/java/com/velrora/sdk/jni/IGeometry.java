// Stand-in for the com.velrora AR SDK (no registry serves it): a geometry placed in the AR world.
// The renderer is stood in, so a geometry keeps its state and is drawn nowhere.
package com.velrora.sdk.jni;

public interface IGeometry {
    int ANCHOR_TL = 1;
    int ANCHOR_BL = 2;

    String getName();

    void setName(String name);

    EGEOMETRY_TYPE getType();

    boolean getIsRendered();

    void setVisible(boolean visible);

    void setTranslationLLA(LLACoordinate coordinate);

    LLACoordinate getTranslationLLA();

    void setLLALimitsEnabled(boolean enabled);

    void setScale(float scale);

    void setScale(Vector3d scale);

    void setTexture(String texturePath);
}
