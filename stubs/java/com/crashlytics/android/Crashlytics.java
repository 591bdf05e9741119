// Stand-in for Crashlytics (not served, and the Fabric service is shut down): the crash reporting
// kit; crashes are left to the platform.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
