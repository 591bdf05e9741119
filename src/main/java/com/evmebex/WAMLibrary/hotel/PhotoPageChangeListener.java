/*
 * Rewrites a "position / total" counter whenever the pager settles on a page. The two constructors
 * take the counter view and URL list from HotelDetails or from HotelPhotos, so both photo pagers
 * use it.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Keeps a hotel photos pager's counter ("2 / 5") on the photo shown.
 */
class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final TextView counter;
    private final List<String> imageUrls;

    PhotoPageChangeListener(HotelDetails activity) {
        this(activity.imageIndex, activity.imageUrls);
    }

    PhotoPageChangeListener(HotelPhotos activity) {
        this(activity.indexText, activity.imageUrls);
    }

    private PhotoPageChangeListener(TextView counter, List<String> imageUrls) {
        this.counter = counter;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onPageSelected(int position) {
        // position counts from 0, so the second of five pages shows "2 / 5".
        counter.setText((position + 1) + " / " + imageUrls.size());
    }
}
