/*
 * Holds one row of the personal places list and fills it in bind from a PersonalPlace: its photo
 * or a placeholder, name, address, distance from the last known location and a sync indicator. The
 * placeholder bitmap and rotate animation are loaded once per holder in the constructor and reused
 * on every bind as the RecyclerView recycles the row.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import unnamed.AddressFormatter;
import unnamed.LastLocationProvider;

class PersonalPlacesListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item_list_main) ImageView ivImage;
    @BindView(R.id.tv_item_list_title) TextView tvName;
    @BindView(R.id.tv_item_list_description) TextView tvAddress;
    @BindView(R.id.tv_item_list_date) TextView tvDistance;
    @BindView(R.id.iv_item_list_sync) ImageView ivSync;

    private Context context;
    private final Bitmap placeholderBitmap;
    private final Animation syncAnimation;

    PersonalPlacesListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_personalplaces_list_placeholder);
        syncAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
    }

    void bind(PersonalPlace place) {
        if (place.getPhoto() != null) {
            ivImage.setImageBitmap(place.getPhoto());
        } else {
            ivImage.setImageBitmap(placeholderBitmap);
        }

        tvName.setText(place.getName());
        tvAddress.setText(place.getAddress());
        // Distance is recomputed on every bind from the last known location, so it reflects the
        // position at the moment the row is bound.
        int distance = AddressFormatter.getDistance(LastLocationProvider.getLastLocation(), place.getLocation());
        String distanceText = AddressFormatter.formatDistance(context, distance);
        tvDistance.setText(distanceText);
        // Each branch sets both visibility and animation, because a recycled row may still carry
        // the previous place's spinning icon. Synced hides the icon, syncing shows it rotating,
        // and any other status shows it still.
        if (place.getSyncStatus() == SyncStatus.SYNCED) {
            ivSync.clearAnimation();
            ivSync.setVisibility(View.INVISIBLE);
        } else if (place.getSyncStatus() == SyncStatus.SYNCING) {
            ivSync.setVisibility(View.VISIBLE);
            ivSync.startAnimation(syncAnimation);
        } else {
            ivSync.setVisibility(View.VISIBLE);
            ivSync.clearAnimation();
        }
    }
}
