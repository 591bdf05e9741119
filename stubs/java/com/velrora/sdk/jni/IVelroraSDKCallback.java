// Stand-in for the com.velrora AR SDK (no registry serves it): the renderer's event callback.
package com.velrora.sdk.jni;

public abstract class IVelroraSDKCallback {
}
