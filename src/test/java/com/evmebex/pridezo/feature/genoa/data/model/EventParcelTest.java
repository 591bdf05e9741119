/*
 * Checks that an Event survives being wrapped with Parceler, written to an Android Parcel and read
 * back, under Robolectric so that Parcel works on the JVM. Both tests send an Event through
 * roundTrip. The first uses one built by Events.concert, whose every field and photo must come
 * back equal. The second uses one built with nulls and zeros, whose missing parts must stay null.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventParcelTest {

    /**
     * Writes the wrapped event, rewinds to position 0 and reads it back, then unwraps it. Without
     * setDataPosition(0) the read would start after the written data. The parcel is recycled
     * before returning, so it must not be touched afterwards.
     */
    private static Event roundTrip(Event event) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(event), 0);
        parcel.setDataPosition(0);
        // Event's class loader is passed so that the wrapper class for Event can be found while
        // reading.
        Parcelable read = parcel.readParcelable(Event.class.getClassLoader());
        parcel.recycle();
        return Parcels.unwrap(read);
    }

    @Test
    public void eventComesBackWhole() {
        Event original = Events.concert(1_000L);
        Event event = roundTrip(original);

        assertEquals("Harbour concert", event.getName().getEnglishText());
        assertEquals("Jazz sul mare", event.getDescription().getItalianText());
        assertEquals("Bambini gratis", event.getPriceInfo().getItalianText());
        assertEquals("music", event.getCategory());
        assertEquals(44.4072, event.getLocation().getLatitude(), 0);
        assertEquals(8.9340, event.getLocation().getLongitude(), 0);
        assertEquals("Porto Antico, Genova", event.getAddress());
        assertEquals("+39 010 123456", event.getPhoneNumber());
        assertEquals("http://concert.example/", event.getWebsite());
        assertEquals(1_000L, event.getStartTime());
        // Events.concert ends two hours after it starts: 1_000 + 7_200_000 = 7_201_000 ms.
        assertEquals(7_201_000L, event.getEndTime());
        assertEquals(15, event.getPrice());
        assertEquals(true, event.isWheelchairAccess());
        assertEquals(true, event.isPublished());
        assertEquals(3, event.getPhotos().size());
        assertEquals(original.getPhotos().get(2).getDownloadUrl(), event.getPhotos().get(2).getDownloadUrl());
        // one photo used twice comes back as one photo
        assertSame(event.getPhotos().get(0), event.getThumbnailPhoto());
    }

    @Test
    public void missingPartsStayMissing() {
        // Only the name and category are set. Description, photos, location, address, phone,
        // website and price info are null, and both times and the price are zero.
        Event event = new Event(new Name("Fair", "Fiera"), null, null, "faire_exhibition", null,
                null, null, null, 0, 0, 0, null, false, false);

        Event read = roundTrip(event);

        assertEquals("Fiera", read.getName().getItalianText());
        assertNull(read.getDescription());
        assertNull(read.getPhotos());
        assertNull(read.getLocation());
        assertNull(read.getPriceInfo());
        // The thumbnail was never set, so it must come back null as well.
        assertNull(read.getThumbnailPhoto());
    }
}
