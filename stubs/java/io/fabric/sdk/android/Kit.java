// Stand-in for Fabric (crashlytics is not served, and the Fabric service is shut down): a kit
// started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
