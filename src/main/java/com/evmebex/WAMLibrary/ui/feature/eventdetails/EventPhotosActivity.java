/*
 * Full-screen photo viewer, opened from the event details screen with a photo list and a starting
 * index. onCreate unwraps both from the intent, fills the pager and jumps to the start page. It
 * then attaches a listener that updates the "n of total" title and records the highest 1-based
 * page reached. That count starts at the opening page and is logged each time the activity stops.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Window;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Photo;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;

import java.util.List;

import org.parceler.Parcels;

import unnamed.Logger;

public class EventPhotosActivity extends BaseActivity {

    //the highest photo position the user has reached, logged when the activity stops
    private int currentPosition = 1;

    /**
     * Set in setupActionBar and used by updateTitle on every page change.
     */
    private ActionBar actionBar;

    @BindView(R.id.viewpager_event_photos)
    ViewPager viewPager;

    /**
     * The "photoList" and "position" keys must match the reads in onCreate; Parceler wraps the
     * list for the extra.
     */
    public static Intent createIntent(Context context, List<Photo> photoUrlList, int currentPosition) {
        Intent intent = new Intent(context, EventPhotosActivity.class);
        intent.putExtra("photoList", Parcels.wrap(photoUrlList));
        intent.putExtra("position", currentPosition);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY); //let the action bar overlay the photos
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_photos);
        ButterKnife.bind(this);

        List<Photo> photos = Parcels.unwrap(getIntent().getParcelableExtra("photoList"));
        // Falls back to the first photo when the extra is absent.
        int currentPositionInList = getIntent().getIntExtra("position", 0);

        for (Photo photo : photos) {
            Logger.verbose("photo: " + photo.getDownloadUrl());
        }

        viewPager.setAdapter(new PhotoViewPagerAdapter(this, photos));
        viewPager.setCurrentItem(currentPositionInList);
        // The listener is attached after setCurrentItem, so the opening page never reaches
        // onPageSelected. The count starts at the opening page.
        currentPosition = currentPositionInList + 1;
        viewPager.a(pageChangeListener);

        setupActionBar(currentPositionInList);

        logScreen("Event Photos");
    }


    /**
     * When the activity stops, log how many photos the user viewed
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so sending the app to the background and returning logs the count
        // again.
        logEvent("genoa event photos viewed", "Event Photos", String.valueOf(currentPosition));
    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTitle(position);
            // Only ever rises: swiping back from position 6 to 2 keeps the count at 7.
            if (position + 1 > currentPosition) {
                currentPosition = position + 1;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     *
     * Setup the ActionBar.
     */
    private void setupActionBar(int currentPositionInList) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
            updateTitle(currentPositionInList); //set the title to the "5 of 15" photo

            Drawable gradientDrawable = ContextCompat.getDrawable(this, R.drawable.actionbar_background_photo);
            actionBar.a(gradientDrawable);
        }
    }

    private void updateTitle(int currentPosition) {
        // Position is 0-based, so position 0 with three photos reads "1 of 3"; the total comes
        // from the adapter set in onCreate, which must exist before the first call.
        actionBar.a((currentPosition + 1) + " of " + viewPager.getAdapter().getCount());
    }
}
