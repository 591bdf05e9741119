/*
 * Holds the views of one row in the personal places list and fills them from a PersonalPlace in
 * bind. The placeholder bitmap and the rotation animation are created once per holder in the
 * constructor and reused on every bind. Because rows are recycled, bind sets every view each time:
 * the photo or placeholder, name, address, distance from the current location, and a sync icon
 * whose visibility and animation follow the place's sync status.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.CurrentLocation;
import unnamed.DistanceCalculator;
import unnamed.PersonalPlace;
import unnamed.SyncStatus;

class PersonalPlacesListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageview_personalplaces_list_placeimage) ImageView ivImage;
    @BindView(R.id.textview_personalplaces_list_name) TextView tvName;
    @BindView(R.id.textview_personalplaces_list_address) TextView tvAddress;
    @BindView(R.id.textview_personalplaces_list_distance) TextView tvDistance;
    @BindView(R.id.imageview_personalplaces_list_sync) ImageView ivSync;

    private final Bitmap placeholderBitmap;
    private final Animation syncAnimation;

    private Context context;

    PersonalPlacesListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        context = itemView.getContext();
        // Decoded per holder, not per bind, so a recycled row reuses one bitmap.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_personalplaces_list_placeholder);
        syncAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
    }
    void bind(PersonalPlace place) {
        // The placeholder branch matters for recycled rows: without it, a place with no photo
        // would keep the previous row's image.
        if (place.getPhoto() != null) {
            ivImage.setImageBitmap(place.getPhoto());
        }
        else ivImage.setImageBitmap(placeholderBitmap);

        tvName.setText(place.getName());

        tvAddress.setText(place.getAddress());

        // Distance is computed at bind time from whatever CurrentLocation returns then, so it
        // changes only when the row is bound again.
        int distanceInMeters = DistanceCalculator.distanceBetween(CurrentLocation.getLocation(), place.getLocation());
        String distance = DistanceCalculator.formatDistance(context, distanceInMeters);
        tvDistance.setText(distance);

        // SYNCED hides the icon and stops any spin, SYNCING shows it spinning, and any other
        // status shows it still. Each branch sets visibility and animation, so a recycled row
        // never keeps a spin from an earlier place.
        if(place.getSyncStatus() == SyncStatus.SYNCED) {
            ivSync.clearAnimation();
            ivSync.setVisibility(View.INVISIBLE);
        }
        else if (place.getSyncStatus() == SyncStatus.SYNCING) {
            ivSync.setVisibility(View.VISIBLE);
            ivSync.startAnimation(syncAnimation);
        }
        else {
            ivSync.setVisibility(View.VISIBLE);
            ivSync.clearAnimation();
        }
    }

}
