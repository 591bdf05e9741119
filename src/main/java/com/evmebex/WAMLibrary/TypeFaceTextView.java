/*
 * Text view that loads its typeface from an asset font path given in its layout attributes.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

public class TypeFaceTextView extends TextView {
	public TypeFaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.TypeFaceTextView);
			// Index 0 is the first TypeFaceTextView styleable attribute. A missing path keeps the
			// default typeface, and edit mode skips asset loading.
			String fontPath = a.getString(0);
			a.recycle();

			if (fontPath != null) {
				Typeface typeFace = Typeface.createFromAsset(
						context.getAssets(), fontPath);
				setTypeface(typeFace);
			}
		}
	}
}
