// Stand-in for the com.velrora AR SDK (no registry serves it): billboards that face the viewer.
package com.velrora.sdk.jni;

public interface IBillboardGroup {
    void setBillboardExpandFactors(float minFactor, float maxFactor, float angle);

    void addBillboard(IGeometry geometry);
}
