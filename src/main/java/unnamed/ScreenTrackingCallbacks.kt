/*
 * Logs each resumed fragment to Firebase Analytics as the current screen, using its runtime
 * class's simple name.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics

internal class ScreenTrackingCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)

        // requireContext and requireActivity throw if the fragment is not attached.
        FirebaseAnalytics
            .getInstance(f.requireContext())
            .setCurrentScreen(f.requireActivity(), f.javaClass.simpleName, null)
    }
}
