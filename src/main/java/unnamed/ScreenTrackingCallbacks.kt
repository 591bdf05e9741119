package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics

private class ScreenTrackingCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun i(fm: FragmentManager, f: Fragment) {
        super.i(fm, f)

        // requireContext and requireActivity throw if the fragment is not attached; the fragment's
        // simple class name becomes the screen name.
        FirebaseAnalytics
            .getInstance(f.requireContext())
            .setCurrentScreen(f.requireActivity(), f.javaClass.simpleName, null)
    }
}
