/*
 * Settings host activity: it styles the action bar with an up button, a custom title view and a
 * background, then puts a new SettingsFragment into the window's content container. It sets no
 * layout of its own.
 */
package com.evmebex.pridezo.feature.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;

public class PrefsActivity extends BaseActivity {
  private void setActionBarTitle(String title) {
    final TextView mTitleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
    mTitleTextView.setText(title);
  }

  private void setupActionBar() {
    // Assumes the theme provides an action bar; a null here would fail on the first setter call.
    final androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
    supportActionBar.setDisplayHomeAsUpEnabled(true);
    supportActionBar.setDisplayShowHomeEnabled(true);
    supportActionBar.setDisplayShowTitleEnabled(false);
    supportActionBar.setCustomView(R.layout.actionbar_title_text);
    setActionBarTitle(getString(R.string.menu_settings));
    supportActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActionBar();

    // Replacing android.R.id.content makes the fragment fill the whole window.
    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return true;
  }
}
