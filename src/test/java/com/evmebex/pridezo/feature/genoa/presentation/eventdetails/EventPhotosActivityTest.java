/*
 * Opens EventPhotosActivity on the concert's three photos starting at index 1, with Picasso's
 * provider started so that images can load. It checks that the pager begins at that index and that
 * the action bar title counts pages from one.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.genoa.data.model.Events;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventPhotosActivityTest {

    @Test
    public void opensAtTheTappedPhotoAndCountsThePages() {
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(PicassoProvider.class);
        EventPhotosActivity activity = Robolectric.buildActivity(EventPhotosActivity.class,
                EventPhotosActivity.createIntent(app, Events.concert(0).getPhotos(), 1)).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewpager_event_photos);
        assertEquals(1, pager.getCurrentItem());
        // The title is the position plus one over the photo count, so index 1 of 3 shows 2 of 3.
        assertEquals("2 of 3", activity.getSupportActionBar().getTitle().toString());

        // Changing the page must update the title at once, without idling the looper: index 2
        // shows 3 of 3.
        pager.setCurrentItem(2);
        assertEquals("3 of 3", activity.getSupportActionBar().getTitle().toString());
    }
}
