/*
 * Feeds a RecyclerView with one header row followed by one row per library, reading names and
 * license texts from two parallel string-array resources once at construction. Position 0 maps to
 * view type 0 and the header holder. Every later position p maps to type 1 and shows entry p - 1
 * of both arrays. Each nested holder has its text views filled by a ButterKnife binding in its
 * constructor, before its bind method sets the text.
 */
package com.EvmeBex.WAMLibrary.feature.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

class LicensesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> libraryNames;
    private final List<String> libraryLicenses;
    private final String librariesTitle;
    private final String librariesSummary;

    LicensesAdapter(Context context) {
        this.libraryNames =
                Arrays.asList(context.getResources().getStringArray(R.array.license_library_names));
        this.libraryLicenses =
                Arrays.asList(context.getResources().getStringArray(R.array.license_library_licenses));
        this.librariesTitle = context.getString(R.string.librariesWeUse);
        this.librariesSummary = context.getString(R.string.librariesWeUseSummary);
    }

    @Override
    public int getItemCount() {
        // The extra 1 counts the header row: with three library names this reports 4 items,
        // positions 0 to 3.
        return libraryNames.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LicensesHolder) {
            LicensesHolder licensesHolder = (LicensesHolder) viewHolder;
            // The position is shifted down by one to skip the header, so position 1 shows index 0.
            // The licenses array must be at least as long as the names array, or a late row throws
            // IndexOutOfBoundsException.
            licensesHolder.bind(libraryNames.get(position - 1),
                    libraryLicenses.get(position - 1));
        } else if (viewHolder instanceof LicensesHeaderHolder) {
            LicensesHeaderHolder licensesHeaderHolder = (LicensesHeaderHolder) viewHolder;
            licensesHeaderHolder.bind(librariesTitle, librariesSummary);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(root.getContext());
        // Both layouts are inflated on every call, and only the one matching viewType is handed to
        // a holder.
        View view = layoutInflater.inflate(R.layout.item_licenses, root, false);
        View headerView = layoutInflater.inflate(R.layout.item_licenses_header, root, false);
        switch (viewType) {
            case 0:
                return new LicensesHeaderHolder(headerView);
            case 1:
            // Any view type other than 0 falls through to a library row.
            default:
                return new LicensesHolder(view);
        }
    }

    @Override
    public int getItemViewType(int sectionIndex) {
        // Only the first position is the header, which matches the offset of one used in
        // onBindViewHolder.
        if (sectionIndex == 0) {
            return 0;
        }
        return 1;
    }

    class LicensesHolder extends RecyclerView.ViewHolder {

        TextView libraryNameTv;
        TextView libraryDescriptionTv;

        LicensesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Called on every rebind of a recycled row, so both texts are overwritten each time.
         */
        void bind(String libraryName, String libraryDescription) {
            libraryNameTv.setText(libraryName);
            libraryDescriptionTv.setText(libraryDescription);
        }
    }

    class LicensesHeaderHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        TextView descriptionTv;

        LicensesHeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(String libraryTitle, String libraryDescription) {
            titleTv.setText(libraryTitle);
            descriptionTv.setText(libraryDescription);
        }
    }
}
