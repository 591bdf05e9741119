/*
 * Binds HotelRoomsList's rooms into RecyclerView rows, one RoomItem per row, using the details
 * screen's room row layout. Each bind decides which badges show: best price for the cheapest
 * offer, a rooms-left count for 1 to 4 rooms, and the highlights strip that holds them whenever
 * either one shows. The book button shows the price, and both it and the whole row open the room's
 * booking URI with an ACTION_VIEW intent.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The rooms list's rows, drawn like the hotel details' rooms: a tapped row or book button opens
 * the room's booking page.
 */
class RoomsAdapter extends RecyclerView.Adapter<RoomsAdapter.RoomHolder> {
    private final HotelRoomsList activity;

    RoomsAdapter(HotelRoomsList activity) {
        this.activity = activity;
    }

    /**
     * Looks up the row's views once so each bind can skip findViewById.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final View highlights;
        final TextView roomsLeft;
        final TextView bestPrice;
        final Button book;
        final TextView provider;

        RoomHolder(View row) {
            super(row);
            title = row.findViewById(R.id.hotelDetailsRoomsListRowTitle);
            description = row.findViewById(R.id.hotelDetailsRoomsListRowDescription);
            highlights = row.findViewById(R.id.hotelDetailsRoomsListRowHighlightsLayout);
            roomsLeft = row.findViewById(R.id.hotelDetailsRoomsListRowRoomsLeft);
            bestPrice = row.findViewById(R.id.hotelDetailsRoomsListRowRoomsBestPrice);
            book = row.findViewById(R.id.hotelDetailsRoomsListRowBookButton);
            provider = row.findViewById(R.id.hotelDetailsRoomsListRowProviderName);
        }
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(activity)
                .inflate(R.layout.hotel_details_rooms_list_row_with_separator, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final RoomItem room = activity.rooms.get(position);
        holder.title.setText(room.name);
        holder.description.setText(room.labels);
        // An empty labels string hides the description line. labels must not be null, since
        // isEmpty() is called on it.
        holder.description.setVisibility(room.labels.isEmpty() ? View.GONE : View.VISIBLE);
        holder.bestPrice.setVisibility(room.isCheapest ? View.VISIBLE : View.GONE);
        // 0 and anything above 4 hide the badge. For example, 3 shows "3 " followed by the
        // roomsLeft plural chosen for 3, and 5 shows nothing.
        boolean fewLeft = room.availableRooms != 0 && room.availableRooms <= 4;
        holder.roomsLeft.setVisibility(fewLeft ? View.VISIBLE : View.GONE);
        if (fewLeft) {
            holder.roomsLeft.setText(room.availableRooms + " " + activity.getResources()
                    .getQuantityString(R.plurals.roomsLeft, room.availableRooms));
        }
        // The strip hides only when neither badge shows, so no empty highlight area is left in the
        // row.
        holder.highlights.setVisibility(room.isCheapest || fewLeft ? View.VISIBLE : View.GONE);
        holder.book.setText(room.priceText);
        // With no provider the line is blank; otherwise the taxes note is added when all taxes are
        // included.
        holder.provider.setText(room.provider == null ? "" : room.provider
                + (room.includesAllTaxes ? " • Includes all taxes" : ""));
        // One listener serves the button and the row. Both are set on every bind because holders
        // are reused for other rooms.
        View.OnClickListener openBooking = view -> activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(room.bookUri)));
        holder.book.setOnClickListener(openBooking);
        holder.itemView.setOnClickListener(openBooking);
    }

    @Override
    public int getItemCount() {
        return activity.rooms.size();
    }
}
