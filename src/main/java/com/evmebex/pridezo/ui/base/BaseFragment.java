package com.evmebex.pridezo.ui.base;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.FirebaseTracker;

/**
 * Base for the app's fragments: analytics events sent the same way as BaseActivity sends them.
 */
public abstract class BaseFragment extends Fragment {

    protected void logEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }

    protected void trackEvent(String category, String action, String label) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", action);
        parameters.put("label", label);
        FirebaseTracker.INSTANCE.logEventWithParams(requireContext().getApplicationContext(), category, parameters);
    }
}
