package com.EvmeBex.WAMLibrary.hotel;

/**
 * A room's row: opens the room's booking page, as its book button does.
 */
class RoomRowClickListener extends BookClickListener {

    RoomRowClickListener(HotelDetails activity, String bookUri) {
        super(activity, bookUri);
    }
}
