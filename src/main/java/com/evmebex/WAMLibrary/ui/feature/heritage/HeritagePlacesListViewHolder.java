/*
 * Holds one heritage list row's views and fills them from a HeritageListItem. The constructor
 * binds the row's views and keeps its context for Picasso. bind loads the image, sets the texts
 * and shows or hides the accessibility icon. It then attaches a click listener that reports this
 * item to the adapter's ItemListener.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import unnamed.BitmapAligner;
import unnamed.CategoryResources;

public final class HeritagePlacesListViewHolder extends RecyclerView.ViewHolder {

    // Events BindViews Data------------------------------------------------------------------------------------------
    @BindView(R.id.header_image_events_list) public ImageView eventImageView;
    @BindView(R.id.header_title_events_list) public TextView eventName;
    @BindView(R.id.accessibility_icon_events_list) public ImageView accessibilityIcon;
    @BindView(R.id.time_events_list) public TextView eventTimes;
    @BindView(R.id.category_events_list) public TextView eventCategory;
    @BindView(R.id.place_events_list) public TextView eventPlace;
    @BindView(R.id.price_events_list) public TextView eventPrice;
    @BindView(R.id.distance_events_list) public TextView eventDistance;

    // Variable to hold the context
    private final Context context;

    // Constructor gets the super {@link View} and finds the {@link TextView}s within
    public HeritagePlacesListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The context is taken from the row view once and reused for the Picasso calls in bind.
        context = itemView.getContext();
    }

    // Bind method binds the data
    public final void bind(HeritageListItem heritagePlace, HeritagePlacesAdapter.ItemListener onItemClickListener) {
        Picasso picassoInstance = Picasso.with(context);
        picassoInstance.a(false);
        /**
         *  |------------------|
         *  |    Bind Data     |
         *  |                  |
         *  |__________________|
         */
        picassoInstance.a(heritagePlace.getImageUrl())
                .a(R.drawable.events_image_placeholder)
                .transform(new BitmapAligner(12, 0, BitmapAligner.Edge.TOP))
                .a()
                .c()
                .into(eventImageView);
        // The time row is hidden for every heritage item.
        eventTimes.setVisibility(View.GONE);
        eventName.setText(heritagePlace.getName());
        eventCategory.setText(heritagePlace.getCategory());
        // The category string picks the icon drawn left of the category text.
        eventCategory.setCompoundDrawablesWithIntrinsicBounds(CategoryResources.getIconRes(heritagePlace.getCategory()), 0, 0, 0);
        eventPlace.setText(heritagePlace.getAddress());
        eventPrice.setText(heritagePlace.getPrice());
        eventDistance.setText(heritagePlace.getDistance());
        // Both branches are needed because a reused row may still show the previous item's icon
        // state.
        if(heritagePlace.isAccessible()) {
            accessibilityIcon.setVisibility(View.VISIBLE);
        } else {
            accessibilityIcon.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a tap reports the item currently shown rather
        // than one from an earlier bind.
        itemView.setOnClickListener(new ItemClickListener(onItemClickListener, heritagePlace));
    }
}
