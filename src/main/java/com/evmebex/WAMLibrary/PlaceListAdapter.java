package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The rows of the places the user sent: name, address, the day it was sent, and its status in its
 * colour beside a mark in the colour of how far it has got.
 */
public class PlaceListAdapter extends ArrayAdapter<PlaceEntry> {
    private final PlacesAddedList activity;

    public PlaceListAdapter(PlacesAddedList activity, Context context, int resource, int textViewResourceId,
                            List<PlaceEntry> places) {
        super(context, resource, textViewResourceId, places);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        PlaceEntry place = getItem(position);
        ((TextView) row.findViewById(R.id.placeAddedListItemAddress)).setText(place.address);
        ((TextView) row.findViewById(R.id.placeAddedListItemDate)).setText(place.date);
        TextView status = (TextView) row.findViewById(R.id.placeAddedListItemStatus);
        status.setText(activity.getStatusText(place.status));
        status.setTextColor(activity.getStatusColor(place.status));
        row.findViewById(R.id.placeAddedListItemStatusMark).setBackgroundColor(activity.getPendingStatusColor(place.status));
        return row;
    }
}
