/*
 * Starts EventMapActivity with the intent its createIntent builds for a concert. It checks that
 * the action bar title is the event's English name under the test's default, non-Italian
 * resources.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.evmebex.pridezo.feature.genoa.data.model.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventMapActivityTest {

    @Test
    public void showsTheEventHandedIn() {
        Application app = ApplicationProvider.getApplicationContext();
        EventMapActivity activity = Robolectric.buildActivity(EventMapActivity.class,
                EventMapActivity.createIntent(app, Events.concert(0))).setup().get();

        // getTitle returns a CharSequence, so it is turned into a String before the comparison.
        assertEquals("Harbour concert", activity.getSupportActionBar().getTitle().toString());
    }
}
