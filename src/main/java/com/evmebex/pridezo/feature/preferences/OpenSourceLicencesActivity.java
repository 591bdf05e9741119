/*
 * Screen that lists open-source licenses: it inflates its layout, binds the RecyclerView, gives
 * the action bar an up button and a custom title view, and attaches a LicensesAdapter in a
 * vertical list.
 */
package com.evmebex.pridezo.feature.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmebex.pridezo.ui.base.BaseActivity;

public class OpenSourceLicencesActivity extends BaseActivity {
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  /**
   * Does nothing when getSupportActionBar() is null. The title is looked up in the action bar's custom view, which
   * must contain R.id.actionbar_title.
   */
  private void setActionBarTitle(String title) {
    if (getSupportActionBar() == null) {
      return;
    }
    TextView mTitleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
    mTitleTextView.setText(title);
  }

  private void setupActionBar() {
    androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar == null) {
      return;
    }
    supportActionBar.setDisplayHomeAsUpEnabled(true);
    supportActionBar.setDisplayShowHomeEnabled(true);
    supportActionBar.setDisplayShowTitleEnabled(false);
    // The custom view must be set before setActionBarTitle, which looks up its title TextView
    // inside that view.
    supportActionBar.setCustomView(R.layout.actionbar_title_text);
    setActionBarTitle(getString(R.string.openSourceLicences));
  }

  private void setupRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new LicensesAdapter(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_licenses);
    // Binding must follow setContentView, and setupRecyclerView must follow binding, since
    // recyclerView stays null until ButterKnife fills it.
    ButterKnife.bind(this);
    setupActionBar();
    setupRecyclerView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    // Every menu item is reported as handled; only the home (up) item triggers back navigation.
    return true;
  }
}
