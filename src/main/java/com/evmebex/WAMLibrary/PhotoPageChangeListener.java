/*
 * Updates the photos screen's current page and title each time the pager selects a new page.
 */
package com.EvmeBex.WAMLibrary;

import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Keeps the photos' title ("2 of 5") on the page shown.
 */
public class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final PlacePhotos activity;

    public PhotoPageChangeListener(PlacePhotos activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager counts from 0 and the title from 1, so page index 1 of five photos shows "2 of
        // 5".
        activity.currentPage = position + 1;
        // The total is the number of photo URLs, and the "of" word comes from the string
        // resources.
        activity.setPageTitle(activity.currentPage + " " + activity.getString(R.string.of) + " "
                + activity.photoUrls.size());
    }
}
