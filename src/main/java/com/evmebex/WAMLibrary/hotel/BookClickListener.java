/*
 * Holds a booking URI string; on click, it parses the string into a Uri and passes it to the
 * HotelDetails activity's openBooking.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.net.Uri;
import android.view.View;

/**
 * A room's book button: opens the room's booking page.
 */
class BookClickListener implements View.OnClickListener {
    private final HotelDetails activity;
    private final String bookUri;

    BookClickListener(HotelDetails activity, String bookUri) {
        this.activity = activity;
        this.bookUri = bookUri;
    }

    @Override
    public void onClick(View view) {
        activity.openBooking(Uri.parse(bookUri));
    }
}
