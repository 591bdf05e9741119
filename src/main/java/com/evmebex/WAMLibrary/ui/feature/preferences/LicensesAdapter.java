/*
 * Feeds a RecyclerView list made of one header row followed by one row per library. The
 * constructor reads library names, licence texts and both header strings from app resources once.
 * Position 0 maps to view type 0 and a header holder, and every later position maps to type 1 and
 * a library holder. A library row reads its data at the position minus one. The item count is the
 * number of library names plus one for the header.
 */
package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

class LicensesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final List<String> libraryNames;
  private final List<String> libraryLicenses;

  private final String headerTitle;
  private final String headerDescription;

  LicensesAdapter(Context context) {
    // Names and licences are paired by index, so the licence array needs at least as many entries
    // as the name array.
    libraryNames = Arrays.asList(context.getResources().getStringArray(R.array.license_library_names));
    libraryLicenses = Arrays.asList(context.getResources().getStringArray(R.array.license_library_licenses));

    headerTitle = context.getString(R.string.librariesWeUse);
    headerDescription = context.getString(R.string.librariesWeUseSummary);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

    View licensesView = layoutInflater.inflate(R.layout.item_licenses, parent, false);
    View headerView = layoutInflater.inflate(R.layout.item_licenses_header, parent, false);

    // Any type other than 0 falls back to a library row.
    switch (viewType) {
      case 0:
        return new LicensesHeaderHolder(headerView);
      case 1:
        return new LicensesHolder(licensesView);
      default:
        return new LicensesHolder(licensesView);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof LicensesHolder) {
      LicensesHolder h = (LicensesHolder) holder;
      // Shift back by one because position 0 is the header; for example, position 3 shows the
      // third library, at index 2.
      h.bind(libraryNames.get(position - 1), libraryLicenses.get(position - 1));
    } else if (holder instanceof LicensesHeaderHolder) {
      LicensesHeaderHolder h = (LicensesHeaderHolder) holder;
      h.bind(headerTitle, headerDescription);
    }
  }

  @Override
  public int getItemCount() {
    return libraryNames.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Must agree with the switch in onCreateViewHolder and the minus-one offset in
    // onBindViewHolder.
    return position == 0 ? 0 : 1;
  }

  class LicensesHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.license_library_name)
    TextView libraryNameTv;

    @BindView(R.id.license_description)
    TextView libraryDescriptionTv;

    LicensesHolder(View v) {
      super(v);
      // Fills the annotated fields from this row view.
      ButterKnife.bind(this, v);
    }

    void bind(String name, String description) {
      libraryNameTv.setText(name);
      libraryDescriptionTv.setText(description);
    }
  }

  class LicensesHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.licenses_header_title)
    TextView titleTv;

    @BindView(R.id.licenses_header_description)
    TextView descriptionTv;

    LicensesHeaderHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    void bind (String title, String description) {
      titleTv.setText(title);
      descriptionTv.setText(description);
    }
  }
}
