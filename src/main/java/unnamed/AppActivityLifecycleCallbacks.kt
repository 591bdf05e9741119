/*
 * Hooks fragment tracking onto each activity as it is created; all the other lifecycle callbacks
 * do nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Registered by the Application: every screen's fragments are tracked as screen views.
 */
class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Only a FragmentActivity has a support fragment manager, so other activities are skipped.
     * Passing true reports nested child fragments too, and each activity gets its own
     * ScreenTrackingCallbacks instance.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager
            ?.registerFragmentLifecycleCallbacks(ScreenTrackingCallbacks(), true)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
