// Stand-in for the com.velrora AR SDK (no registry serves it): the alerts the SDK asks the app to
// play.
package com.velrora.sdk.jni;

public enum VelroraWorldAlertType {
    VelroraWorldAlertVibrate,
    VelroraWorldAlertClick,
    VelroraWorldAlertSound
}
