/*
 * A full-screen photo pager for a list of Photo objects passed with a zero-based starting index.
 * onCreate unwraps the list, logs each download URL, fills the pager and moves to the starting
 * page. Only then does it attach the page listener and set up the action bar. The title reads "n
 * of total" and is refreshed on every page selection. currentPosition tracks the highest one-based
 * page reached, and onStop logs it.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmebex.pridezo.feature.genoa.data.model.Photo;
import com.evmebex.pridezo.ui.base.BaseActivity;

import java.util.List;

import org.parceler.Parcels;

import unnamed.AppLogger;
import unnamed.ResourceHelper;

public class EventPhotosActivity extends BaseActivity {

    //region Views

    @BindView(R.id.viewpager_event_photos)
    ViewPager viewPager;

    //endregion

    private int currentPosition = 1;
    /**
     * Kept by setupActionBar so updateTitle can change the title on each page selection.
     */
    private ActionBar actionBar;

    /**
     * The keys "photoList" and "position" must match what onCreate reads. position is the
     * zero-based page to open.
     */
    public static Intent createIntent(Context context, List<Photo> photoList, int position) {
        Intent intent = new Intent(context, EventPhotosActivity.class);
        intent.putExtra("photoList", Parcels.wrap(photoList));
        intent.putExtra("position", position);
        return intent;
    }

    private void setupActionBar(int position) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            updateTitle(position);

            Drawable background = ResourceHelper.getDrawable(this, R.drawable.actionbar_background_photo);
            actionBar.setBackgroundDrawable(background);
        }
    }

    /**
     * position is zero-based; index 0 with five photos gives "1 of 5". The pager's adapter must be
     * set before this runs.
     */
    private void updateTitle(int position) {
        actionBar.setTitle((CharSequence) (position + 1 + " of " + viewPager.getAdapter().getCount()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView.
        supportRequestWindowFeature(9);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_photos);

        ButterKnife.bind(this);

        List<Photo> photoList = (List<Photo>) Parcels.unwrap(getIntent().getParcelableExtra("photoList"));
        // With no "position" extra, the pager opens on the first page.
        int position = getIntent().getIntExtra("position", 0);
        for (Photo photo : photoList) {
            AppLogger.debug("photo: " + photo.getDownloadUrl());
        }

        // The adapter must be in place before setCurrentItem and before setupActionBar, whose
        // title reads the adapter's count.
        viewPager.setAdapter(new EventPhotosPagerAdapter(this, photoList));
        viewPager.setCurrentItem(position);
        // The listener is added after setCurrentItem, so the starting page is recorded in
        // currentPosition here.
        currentPosition = position + 1;
        viewPager.addOnPageChangeListener(pageChangeListener);
        setupActionBar(position);
        logScreenView("Event Photos");
    }

    /**
     * Updates the title and raises currentPosition when a later page is reached. Moving back
     * leaves the highest value in place.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            updateTitle(i);
            int position = i + 1;
            if (position > currentPosition) {
                currentPosition = position;
            }
        }
    };

    /**
     * Runs on every stop, including when the app goes to the background, so one visit can log more
     * than once.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logEvent("genoa event photos viewed", "Event Photos", String.valueOf(currentPosition));
    }
}
