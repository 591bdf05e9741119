package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for personal places. It owns a private list that setPlaces and clear
 * replace wholesale. It inflates one item layout per holder, binds each row through the view
 * holder, and sends a row tap to the listener with that row's place.
 */
public class PersonalPlacesListAdapter extends RecyclerView.Adapter<PersonalPlacesListViewHolder> {
    public interface OnPlaceClickListener {
        void onPlaceClick(PersonalPlace place);
    }

    /**
     * The adapter owns this list. setPlaces copies elements into it, so later changes to the
     * caller's list do not show until setPlaces is called again.
     */
    private List<PersonalPlace> places = new ArrayList<PersonalPlace>();
    private final OnPlaceClickListener listener;

    PersonalPlacesListAdapter(OnPlaceClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position, View view) {
        listener.onPlaceClick(places.get(position));
    }

    void clear() {
        places.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PersonalPlacesListViewHolder holder, int position) {
        holder.bind(places.get(position));
        // The click listener is set again on every bind because holders are recycled. It uses the
        // position captured at bind time.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public PersonalPlacesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_personalplaces_list, parent, false);
        return new PersonalPlacesListViewHolder(itemView);
    }

    void setPlaces(List<PersonalPlace> places) {
        // Clearing before addAll makes the call a full replacement, not an append. For example,
        // calling it with three places and then with two leaves exactly two rows.
        this.places.clear();
        this.places.addAll(places);
        // notifyDataSetChanged redraws every row, since no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }
}
