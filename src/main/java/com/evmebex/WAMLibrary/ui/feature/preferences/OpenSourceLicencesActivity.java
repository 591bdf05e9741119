/*
 * Shows the open-source libraries and their licences in a vertical list under an action bar with a
 * custom title view. onCreate sets the layout, binds the recycler view field, configures the
 * action bar and then attaches a LicensesAdapter. The up button leaves the screen through
 * onBackPressed.
 */
package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;

/**
 * The class responsible for showing licences of libraries we use
 */
public class OpenSourceLicencesActivity extends BaseActivity {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @Override
  protected void onCreate(Bundle xd) {
    super.onCreate(xd);

    setContentView(R.layout.activity_licenses);
    // Binding must follow setContentView so the recycler view can be found in the inflated layout.
    ButterKnife.bind(this);

    setUpActionBar();
    setUpRecyclerView();

  }

  private void setUpRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new LicensesAdapter(this));
  }

  private void setUpActionBar() {
    ActionBar actionBar = getSupportActionBar();
    // Without an action bar, no title or up button is set up.
    if (actionBar == null) return;

    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setCustomView(R.layout.actionbar_title_text);
    setActionBarTitle(getString(R.string.openSourceLicences));

  }

  /**
   * Set the title of the action bar
   *
   * @param title The String which will be new title of the action bar
   */
  private void setActionBarTitle(String title) {
    if (getSupportActionBar() == null) return;
    TextView titleView = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
    titleView.setText(title);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home)
      onBackPressed();
    // Every menu item is reported as handled, including items other than home.
    return true;
  }
}
