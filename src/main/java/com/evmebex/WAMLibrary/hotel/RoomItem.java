package com.EvmeBex.WAMLibrary.hotel;

/**
 * One room offer of the rooms list: its name, its labels (meals, cancellation, paying later), how
 * many are left, whether it is the cheapest, its price with the currency symbol, its provider and
 * its booking page.
 */
class RoomItem {
    final String name;
    final String labels;
    final int availableRooms;
    final boolean isCheapest;
    final String priceText;
    final String provider;
    final boolean includesAllTaxes;
    final String bookUri;

    RoomItem(HotelRoomsList activity, String name, String labels, int availableRooms, boolean isCheapest,
             String priceText, String provider, boolean includesAllTaxes, String bookUri) {
        this.name = name;
        this.labels = labels;
        this.availableRooms = availableRooms;
        this.isCheapest = isCheapest;
        this.priceText = priceText;
        this.provider = provider;
        this.includesAllTaxes = includesAllTaxes;
        this.bookUri = bookUri;
    }
}
