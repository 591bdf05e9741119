// Stand-in for the com.velrora AR SDK (no registry serves it): what an annotated geometries group
// asks the app for, the annotation geometry (a billboard) of each geometry added with its
// annotation object.
package com.velrora.sdk.jni;

public abstract class IAnnotatedGeometriesGroupCallback {
    public IGeometry createAnnotation(IGeometry geometry, Object annotation) {
        return null;
    }

    /**
     * Frees the callback; the group must no longer hold it.
     */
    public void delete() {
    }
}
