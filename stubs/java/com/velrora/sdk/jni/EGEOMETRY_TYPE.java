// Stand-in for the com.velrora AR SDK (no registry serves it): the kinds of geometry.
package com.velrora.sdk.jni;

public enum EGEOMETRY_TYPE {
    EGEOMETRY_TYPE_MODEL,
    EGEOMETRY_TYPE_RADAR
}
