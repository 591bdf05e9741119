package com.evmebex.pridezo.feature.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;

/**
 * Hosts SettingsFragment under a custom action bar title. It sets no layout of its own.
 */
public class PrefsActivity extends BaseActivity {
  private void setActionBarTitle(String title) {
    final TextView mTitleTextView = (TextView) h0().getCustomView().findViewById(R.id.actionbar_title);
    mTitleTextView.setText(title);
  }

  private void setupActionBar() {
    final androidx.appcompat.app.ActionBar supportActionBar = h0();
    supportActionBar.u(true);
    supportActionBar.v(true);
    supportActionBar.w(false);
    supportActionBar.s(R.layout.actionbar_title_text);
    setActionBarTitle(getString(R.string.menu_settings));
    supportActionBar.r(getResources().getDrawable(R.drawable.actionbar_background));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActionBar();

    // SettingsFragment is placed in android.R.id.content.
    V().i().q(android.R.id.content, new SettingsFragment()).h();
  }

  /**
   * Home goes back. Every item is reported as handled.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return true;
  }
}
