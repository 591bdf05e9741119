package com.EvmeBex.WAMLibrary.feature.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import unnamed.BuildInfo;

public class CopyrightPreference extends Preference {

	public CopyrightPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		TextView textView = view.findViewById(R.id.textview_preference_copyright);
		// The layout used by this preference must contain textview_preference_copyright; otherwise
		// the lookup yields null and setText throws.
		textView.setText(getContext().getString(R.string.copyright_message, BuildInfo.getVersionCode()));
		return view;
	}
}
