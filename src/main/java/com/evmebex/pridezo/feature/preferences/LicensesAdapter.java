/*
 * RecyclerView adapter for the licenses screen: row 0 is a header with a title and summary, and
 * each later row shows one library name with its license text. Names and licenses come from two
 * parallel string-array resources, read once in the constructor, and position n maps to index n -
 * 1 in both. getItemViewType tags each row, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it.
 */
package com.evmebex.pridezo.feature.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

class LicensesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final List<String> libraryNames;
  private final List<String> libraryLicenses;
  private final String headerTitle;
  private final String headerSummary;

  LicensesAdapter(Context context) {
    libraryNames = Arrays.asList(context.getResources().getStringArray(R.array.license_library_names));
    // Must hold at least as many entries as libraryNames, since every row indexes both lists with
    // the same value.
    libraryLicenses = Arrays.asList(context.getResources().getStringArray(R.array.license_library_licenses));
    headerTitle = context.getString(R.string.librariesWeUse);
    headerSummary = context.getString(R.string.librariesWeUseSummary);
  }

  @Override
  public int getItemCount() {
    // One extra row for the header
    return libraryNames.size() + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder's type decides the row kind. With three names, positions 1 to 3 read indices 0 to
    // 2, and position 0 gets the header text.
    if (holder instanceof LicensesHolder) {
      ((LicensesHolder) holder).bind(libraryNames.get(position - 1),
        libraryLicenses.get(position - 1));
    } else if (holder instanceof LicensesHeaderHolder) {
      ((LicensesHeaderHolder) holder).bind(headerTitle, headerSummary);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
    View licensesView = mInflater.inflate(R.layout.item_licenses, parent, false);
    View headerView = mInflater.inflate(R.layout.item_licenses_header, parent, false);
    switch (viewType) {
      // Type 0 comes only from position 0; every other type, including unexpected ones, gets a
      // library row holder.
      case 0:
        return new LicensesHeaderHolder(headerView);
      case 1:
        return new LicensesHolder(licensesView);
      default:
        return new LicensesHolder(licensesView);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? 0 : 1;
  }

  class LicensesHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.license_library_name)
    TextView libraryNameTv;
    @BindView(R.id.license_description)
    TextView libraryDescriptionTv;

    LicensesHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields through the matching generated binding class.
      ButterKnife.bind(this, itemView);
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

    LicensesHeaderHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(String title, String description) {
      titleTv.setText(title);
      descriptionTv.setText(description);
    }
  }
}
