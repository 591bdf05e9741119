/*
 * Checks the display rules of an Event built by Events.concert, using the Robolectric application
 * context for resources: the price string, which half of a Name is shown, the category label and
 * the day wording of the event times.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What an event shows: its price, its language, its category and when it takes place. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void priceIsInEurosOrFree() {
        Event event = Events.concert(0);
        // The concert's price of 15 shows with the euro sign in front, and a price of 0 shows as
        // the word Free instead.
        assertEquals("\u20AC15", event.getPriceWithCurrency(context));

        event.price = 0;
        assertEquals("Free", event.getPriceWithCurrency(context));
    }

    @Test
    public void englishTextOutsideItaly() {
        assertEquals("Harbour concert", Events.concert(0).getName().getLocalisedText(context));
    }

    @Test
    @Config(qualifiers = "it")
    public void italianTextInItaly() {
        assertEquals("Concerto al porto", Events.concert(0).getName().getLocalisedText(context));
    }

    @Test
    public void onlyKnownCategoriesHaveALabel() {
        Event event = Events.concert(0);
        assertEquals("Music", event.getLocalisedCategory(context));

        event.category = "picnic";
        // A category with no label gives null rather than the raw category string.
        assertNull(event.getLocalisedCategory(context));
    }

    @Test
    public void aRunningEventIsTodayAndOneADayAheadTomorrow() {
        long now = System.currentTimeMillis();
        // A start one hour ago reads as today, and a start exactly 24 hours (86_400_000 ms) ahead
        // reads as tomorrow.
        assertTrue(Events.concert(now - 3_600_000L).getEventTimes(context).startsWith("Today, "));
        assertTrue(Events.concert(now + 86_400_000L).getEventTimes(context).startsWith("Tomorrow, "));
    }
}
