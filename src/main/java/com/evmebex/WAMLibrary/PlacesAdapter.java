/*
 * Binds each PlaceItem to a list row. The base ArrayAdapter puts the item's toString, the name,
 * into the row's text view, and getView fills the rest. Types and arrow rotation are not kept in
 * the item: they are read from the fragment's localisedPlaceTypes list and bearings array at the
 * item's index. Both must therefore have an entry for every index that an item carries.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The places list's rows: name, distance, address, the rating in its colour, the place's types and
 * an arrow pointing at the place.
 */
public class PlacesAdapter extends ArrayAdapter<PlaceItem> {
    private final PlacesListFragment fragment;

    public PlacesAdapter(PlacesListFragment fragment, Context context, int resource, int textViewResourceId,
                         List<PlaceItem> items) {
        super(context, resource, textViewResourceId, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        PlaceItem item = getItem(position);
        ((TextView) row.findViewById(R.id.placesListItemDistance)).setText(item.distance);
        ((TextView) row.findViewById(R.id.placesListItemShortAddress)).setText(item.address);
        TextView rating = (TextView) row.findViewById(R.id.placesListItemRating);
        rating.setText(item.rating);
        // The colour comes from the fragment for the rating text as stored, such as "4.0" or the "
        // -  " placeholder that PlacesResponseListener puts in for an unrated place.
        rating.setTextColor(fragment.getColorForRating(item.rating));
        ((TextView) row.findViewById(R.id.placesListItemTypes)).setText(fragment.localisedPlaceTypes.get(item.index));
        ((ImageView) row.findViewById(R.id.placesListItemDirectionArrow)).setRotation(fragment.bearings[item.index]);
        return row;
    }
}
