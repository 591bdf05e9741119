/*
 * Shows the help screen: it inflates the help layout, tints the window background, starts an
 * animated image and sets up an action bar with an up button and a custom title view showing the
 * activity title. Selecting the up button acts like pressing back.
 */
package com.evmebex.pridezo.feature.help

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import app.EvmeBex.WorldAroundMeLite.R

import com.evmebex.pridezo.ui.base.BaseActivity

import unnamed.ResourceHelper

class HelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help)
        val window = window
        val context = this
        window.decorView.setBackgroundColor(ResourceHelper.getColor(context, R.color.HelpBackground))
        startHelpAnimation()
        setupActionBar()
    }

    /**
     * Other items return false, so they fall through to the default menu handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> false
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        // Without an action bar the screen gets no up button and no title.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setCustomView(R.layout.actionbar_title_text)
            val view = actionBar.customView
                .findViewById<TextView>(R.id.actionbar_title)
            view.text = title
        }
    }

    private fun startHelpAnimation() {
        val view = findViewById<ImageView>(R.id.helpItemImage5)
        // The cast fails at runtime unless the layout gives this image view an AnimationDrawable.
        val image = view.drawable as AnimationDrawable
        image.start()
    }
}
