/*
 * Shows the photos of one event in a swipeable pager, starting at a chosen page, under an overlaid
 * action bar whose title reads like "3 of 8". createIntent wraps the photo list with Parceler and
 * adds the start index; onCreate reads both back, sets the adapter and start page, then attaches
 * the page listener and sets up the action bar. The listener keeps the title counter current and
 * records the furthest page reached. onStop reports that number as an analytics event.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Photo;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;

import java.util.List;

import org.parceler.Parcels;

import unnamed.Logger;

public class EventPhotosActivity extends BaseActivity {

    ViewPager viewPager;

    private ActionBar actionBar;
    /**
     * One-based number of the furthest page selected. The listener is attached after
     * setCurrentItem, so onCreate counts the starting page; later selections can raise it.
     */
    private int highestPageViewed = 1;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            updatePageCounter(i);

            // The value only ever rises, so swiping back keeps the maximum: starting at index 2
            // gives 3, swiping to index 4 gives 5, and returning to index 1 leaves it at 5.
            if (i + 1 > highestPageViewed) {
                highestPageViewed = i + 1;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float v, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void setupActionBar(int activeIndex) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.d(true);

            updatePageCounter(activeIndex);

            Drawable d = ContextCompat.getDrawable(this,R.drawable.actionbar_background_photo);
            actionBar.a(d);
        }
    }

    private void updatePageCounter(int currentIndex) {
        // The page index is zero-based, so index 0 of a six-photo list reads "1 of 6". The total
        // comes from the adapter, so this must not run before setAdapter in onCreate.
        actionBar.a((currentIndex + 1) + " of " + viewPager.getAdapter().getCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is added, so this comes before
        // super.onCreate and setContentView. The overlay lets the pager draw beneath the action
        // bar.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_photos);
        ButterKnife.bind(this);

        // The "photoList" and "position" keys must match those written in createIntent.
        List<Photo> eventPhotos = Parcels.unwrap(getIntent().getParcelableExtra("photoList"));

        int position = getIntent().getIntExtra("position", 0);

        for (Photo photo : eventPhotos) {
            Logger.debug("photo: " + photo.getDownloadUrl());
        }

        viewPager.setAdapter(new EventPhotosPagerAdapter(this, eventPhotos));
        viewPager.setCurrentItem(position);
        highestPageViewed = position + 1;
        viewPager.a(pageChangeListener);

        // The listener is not told about the start page, so the counter is first written here.
        setupActionBar(position);

        setupAdBanner("Event Photos");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // This runs on every stop, so leaving and returning reports the value again, each time
        // with the current maximum.
        trackEvent("genoa event photos viewed", "Event Photos", String.valueOf(highestPageViewed));
    }

    public static Intent createIntent(Context context, List<Photo> photos, int position) {
        Intent intent = new Intent(context, EventPhotosActivity.class);
        intent.putExtra("photoList", Parcels.wrap(photos));
        intent.putExtra("position", position);

        return intent;
    }
}
