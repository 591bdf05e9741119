/*
 * Records the category chosen in the add-place spinner on the screen, both as its index and as its
 * type name.
 */
package com.EvmeBex.WAMLibrary;

import android.view.View;
import android.widget.AdapterView;

/**
 * The category the spinner shows becomes the place's type.
 */
public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final AddPlaceActivity activity;

    public ItemSelectedListener(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Index and type come from the same position, so they name the same category; the type is
        // taken from categoryNames, not the capitalised names the spinner shows.
        activity.selectedCategoryIndex = position;
        activity.selectedType = activity.categoryNames[position];
    }

    /**
     * Nothing is cleared here, so the last chosen category stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
