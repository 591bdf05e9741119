package com.evmebex.pridezo.feature.preferences

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.EvmeBex.WorldAroundMeLite.R
import unnamed.DateFormatter

class CopyrightPreference(context: Context, attributeSet: AttributeSet) : Preference(context, attributeSet) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The row only displays text, so taps on it are not handled as clicks.
        holder.itemView.isClickable = false

        // The preference's layout must contain this TextView; otherwise the lookup returns null
        // and setting the text fails.
        val textView = holder.itemView.findViewById<TextView>(R.id.textview_preference_copyright)
        textView.text = context.getString(R.string.copyright_message, DateFormatter.currentYear())
    }
}
