package com.EvmeBex.WAMLibrary;

import android.widget.AbsSpinner;
import android.widget.AdapterView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner tells its listener of every setSelection; the platform's only of a change.
 * The action bar's list navigation of the older screens selects its own entry again from its
 * listener, which the platform allows.
 */
@Implements(AbsSpinner.class)
public class SelectionChangeSpinnerShadow extends ShadowAbsSpinner {
    private int selection = AdapterView.INVALID_POSITION;

    @Implementation
    @Override
    protected void setSelection(int position) {
        if (position != selection) {
            selection = position;
            super.setSelection(position);
        }
    }
}
