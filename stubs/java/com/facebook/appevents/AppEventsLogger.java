// Stand-in for the Facebook SDK's AppEventsLogger (Facebook's app events, an analytics service of
// the sign-in SDK): the app's activation is logged; nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}
