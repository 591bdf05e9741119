/*
 * Fills one row of a list of heritage places. The constructor binds the row's child views through
 * ButterKnife and keeps the row's Context. bind copies a HeritagePlace into those views, starts a
 * Picasso image load, and attaches a click handler that hands the place to the adapter's listener.
 * Because holders are reused across rows, bind sets the content or visibility of all eight views
 * on every call, so nothing from a previously shown place stays visible.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import unnamed.BillboardRenderer;
import unnamed.CategoryMapper;

public final class HeritagePlacesListViewHolder extends RecyclerView.ViewHolder {

    public ImageView eventImageView;

    public TextView eventName;

    public ImageView accessibilityIcon;

    public TextView eventTimes;

    public TextView eventCategory;

    public TextView eventPlace;

    public TextView eventPrice;

    public TextView eventDistance;

    private final Context context;

    public HeritagePlacesListViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind looks up the matching _ViewBinding class, which assigns the public view
        // fields; this must happen before bind reads any of them.
        ButterKnife.bind(this, itemView);
        // Taken once from the row view and reused for both Picasso calls in bind.
        context = itemView.getContext();
    }

    public final void bind(HeritagePlace heritagePlace,
                           HeritagePlacesListAdapter.OnItemClickListener onItemClickListener) {
        Picasso picasso = Picasso.with(context);
        picasso.a(false);
        RequestCreator requestCreator = Picasso.with(context).a(heritagePlace.getImageUrl());
        requestCreator.a(R.drawable.events_image_placeholder);
        requestCreator.a(new BillboardRenderer(12, 0, BillboardRenderer.Alignment.TOP));
        requestCreator.b();
        requestCreator.a();
        // into starts the load for eventImageView; Picasso ties the request to that view, so a
        // recycled row's earlier load into the same view is replaced.
        requestCreator.into(eventImageView);
        // The times view is hidden for every place, while the other text views always receive the
        // place's values.
        eventTimes.setVisibility(View.GONE);
        eventName.setText(heritagePlace.getName());
        eventCategory.setText(heritagePlace.getCategory());
        // The icon chosen from the category string goes on the left of the text; the three zeros
        // leave top, right and bottom without a drawable.
        eventCategory.setCompoundDrawablesWithIntrinsicBounds(CategoryMapper.iconForCategory(heritagePlace.getCategory()), 0, 0, 0);
        eventPlace.setText(heritagePlace.getPlace());
        eventPrice.setText(heritagePlace.getPrice());
        eventDistance.setText(heritagePlace.getDistance());

        // Both branches set visibility, so a recycled row never keeps the icon from an accessible
        // place shown earlier.
        if (heritagePlace.isAccessible())
            accessibilityIcon.setVisibility(View.VISIBLE);
        else
            accessibilityIcon.setVisibility(View.GONE);

        // A new listener on each bind captures this place, so a click reports the place currently
        // shown rather than one bound before.
        itemView.setOnClickListener(new ItemClickListener(onItemClickListener, heritagePlace));
    }
}
