/*
 * Adapts a list of events into rows for a RecyclerView, one row per event, with row layout
 * inflated on demand and binding delegated to EventsListViewHolder. Each bound row receives the
 * same click listener, which reports the clicked Event back to the hosting screen.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.genoa.data.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListViewHolder> {

    /**
     * The empty-list initializer is replaced in the constructor, so the adapter holds the caller's
     * list itself rather than a copy.
     */
    private List<Event> events = new ArrayList<>();
    private final EventsListAdapter.ItemClickListener listener;

    EventsListAdapter(List<Event> events, EventsListAdapter.ItemClickListener listener) {
        this.events = events;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EventsListViewHolder holder, int position) {
        // The holder gets both the event at this position and the shared listener, so click
        // handling is wired at bind time.
        holder.bind(events.get(position), listener);
    }

    @Override
    public EventsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to RecyclerView while still using the parent for
        // layout parameters.
        View v = inflater.inflate(R.layout.item_events_list, parent, false);
        return new EventsListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public interface ItemClickListener {
        void onEventClicked(Event event);
    }
}
