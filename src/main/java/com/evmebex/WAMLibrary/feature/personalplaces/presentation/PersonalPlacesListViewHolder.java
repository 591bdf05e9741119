/*
 * Fills one list row for a personal place: its image or a shared placeholder, its name and
 * address, its distance from the last known location, and a sync indicator. The five view fields
 * are assigned by ButterKnife in the constructor. The placeholder bitmap and rotate animation are
 * loaded once per holder. bind is then called again each time the holder is reused for another
 * place.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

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

import butterknife.ButterKnife;

import unnamed.SyncStatus;
import unnamed.LocationProvider;
import unnamed.DistanceCalculator;

class PersonalPlacesListViewHolder extends RecyclerView.ViewHolder {

  ImageView ivImage;
  TextView tvName;
  TextView tvAddress;
  TextView tvDistance;
  ImageView ivSync;

  private final Bitmap placeholderBitmap;
  private final Animation rotateAnimation;

  private Context context;

  /**
   * Decoding the placeholder and loading the animation here, rather than in bind, means each
   * recycled row pays that cost once instead of on every bind.
   */
  PersonalPlacesListViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    context = itemView.getContext();

    placeholderBitmap = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.ic_personalplaces_list_placeholder);

    rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
  }

  void bind(PersonalPlace place) {
    // A null image falls back to the placeholder. The image view is always overwritten, so a
    // reused row never keeps the previous place's picture.
    if (place.getImage() != null)
      ivImage.setImageBitmap(place.getImage());
    else
      ivImage.setImageBitmap(placeholderBitmap);

    tvName.setText(place.getName());
    tvAddress.setText(place.getAddress());

    // Distance is measured from the location LocationProvider last reported, not the current one.
    // formatDistance then turns the int into display text using the context's resources.
    int distance = DistanceCalculator.getDistance(LocationProvider.getLastLocation(),
        place.getLocation());
    String distanceText = DistanceCalculator.formatDistance(context, distance);
    tvDistance.setText(distanceText);

    // Each branch sets both visibility and animation because the holder is recycled. Without the
    // clearAnimation calls, a row that once showed SYNCING would keep spinning after being bound
    // to a synced place.
    if (place.getSyncStatus() == SyncStatus.SYNCED) {
      ivSync.clearAnimation();
      ivSync.setVisibility(View.INVISIBLE);
    }
    else if (place.getSyncStatus() == SyncStatus.SYNCING) {
      ivSync.setVisibility(View.VISIBLE);
      ivSync.startAnimation(rotateAnimation);
    }
    else {
      ivSync.setVisibility(View.VISIBLE);
      ivSync.clearAnimation();
    }
  }
}
