/*
 * Lists activity.filterItems for the criterion in activity.currentView. keys() and selections()
 * pick that criterion's lists from FilterCriteria. choose() writes the tap to those lists, then
 * copies the flags back into the items. After setRadiusMode, refresh is needed to rebind rows
 * already shown with the other layout.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The choices of the criterion shown, each with its hotel count. A tap chooses a choice or drops
 * it, in the shared FilterCriteria, and makes the filter screen's result one to apply; in radius
 * mode one radius at most is chosen.
 */
class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ChoiceHolder> {
    private final HotelFilter activity;
    private final Context context;
    private boolean radiusMode;

    FilterAdapter(HotelFilter activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {
        final CheckedTextView choice;

        ChoiceHolder(CheckedTextView choice) {
            super(choice);
            this.choice = choice;
        }
    }

    void setRadiusMode(boolean radiusMode) {
        this.radiusMode = radiusMode;
    }

    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
        return radiusMode ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice;
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int layout) {
        return new ChoiceHolder((CheckedTextView) LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChoiceHolder holder, int position) {
        final FilterItem item = activity.filterItems.get(position);
        // A negative count means the choice was not counted, so only the label is shown; e.g.
        // label "Pool" with count 12 shows "Pool (12)".
        holder.choice.setText(item.count < 0 ? item.label : item.label + " (" + item.count + ")");
        holder.choice.setChecked(item.selected);
        holder.choice.setOnClickListener(view -> choose(item));
    }

    @Override
    public int getItemCount() {
        return activity.filterItems.size();
    }

    private void choose(FilterItem item) {
        List<Integer> keys = keys();
        List<Boolean> selected = selections();
        // The new state is the opposite of the tapped item's state, read before radius mode clears
        // every flag.
        boolean chosen = !item.selected;
        if (radiusMode) {
            // In radius mode every radius is cleared first, so tapping the chosen radius leaves
            // none chosen and tapping another leaves just that one.
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false);
            }
        }
        // Items map to the shared lists by key, not by position, so every item's key must be in
        // keys(); indexOf returns -1 otherwise, and set throws.
        selected.set(keys.indexOf(item.key), chosen);
        // Every item is resynced from the shared list, which also unticks the other radii in
        // radius mode.
        for (FilterItem each : activity.filterItems) {
            each.selected = selected.get(keys.indexOf(each.key));
        }
        // Any tap, even one that undoes an earlier one, marks the screen's result as RESULT_OK.
        activity.resultCode = Activity.RESULT_OK;
        refresh();
    }

    private List<Integer> keys() {
        switch (activity.currentView) {
            case HotelFilter.VIEW_STAR_RATING:
                return FilterCriteria.starRatingKeys;
            case HotelFilter.VIEW_PROPERTY_TYPE:
                return FilterCriteria.propertyTypeIds;
            case HotelFilter.VIEW_FEATURE:
                return FilterCriteria.featureIds;
            case HotelFilter.VIEW_THEME:
                return FilterCriteria.themeIds;
            case HotelFilter.VIEW_DEAL:
                return FilterCriteria.dealIds;
            default:
                // Any view not listed above uses the radius lists.
                return FilterCriteria.radiusValues;
        }
    }

    private List<Boolean> selections() {
        switch (activity.currentView) {
            case HotelFilter.VIEW_STAR_RATING:
                return FilterCriteria.starRatingSelected;
            case HotelFilter.VIEW_PROPERTY_TYPE:
                return FilterCriteria.propertyTypeSelected;
            case HotelFilter.VIEW_FEATURE:
                return FilterCriteria.featureSelected;
            case HotelFilter.VIEW_THEME:
                return FilterCriteria.themeSelected;
            case HotelFilter.VIEW_DEAL:
                return FilterCriteria.dealSelected;
            default:
                return FilterCriteria.radiusSelected;
        }
    }
}
