// Stand-in for the com.velrora AR SDK (no registry serves it): a 3-D vector.
package com.velrora.sdk.jni;

public class Vector3d {
    public final float x;
    public final float y;
    public final float z;

    public Vector3d(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3d(float uniform) {
        this(uniform, uniform, uniform);
    }
}
