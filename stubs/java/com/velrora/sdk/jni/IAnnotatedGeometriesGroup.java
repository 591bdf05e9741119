// Stand-in for the com.velrora AR SDK (no registry serves it): geometries with an annotation
// geometry each.
package com.velrora.sdk.jni;

public interface IAnnotatedGeometriesGroup {
    boolean addGeometry(IGeometry geometry, Object annotation);

    void removeGeometry(IGeometry geometry);

    IGeometry getAnnotationForGeometry(IGeometry geometry);

    void registerCallback(Object callback);

    void setDefaultConnectingLineColor(float red, float green, float blue, float alpha);

    void setMaximumNumberOfAnnotatedGeometries(int count);

    void setMaximumNumberOfAnnotationRows(int count);

    void setBottomPadding(float padding);
}
