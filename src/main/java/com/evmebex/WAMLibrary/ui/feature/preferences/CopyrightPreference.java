package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import unnamed.CopyrightYear;

/**
 * The class representing Preference item used to inflate copyright message
 */
public class CopyrightPreference extends Preference {

    public CopyrightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View v = super.getView(convertView, parent);
        TextView textView = v.findViewById(R.id.textview_preference_copyright);
        // The row's layout must contain this text view id, or findViewById returns null and
        // setText fails.
        textView.setText(getContext().getString(R.string.copyright_message, CopyrightYear.getYear()));
        return v;
    }
}
