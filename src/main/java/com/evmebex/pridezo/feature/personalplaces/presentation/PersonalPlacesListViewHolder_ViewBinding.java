/*
 * Looks up the five row views of a places-list view holder by id and stores them in its fields,
 * then clears those fields on unbind.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class PersonalPlacesListViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses it to detect a repeated call.
   */
  private PersonalPlacesListViewHolder target;

  public PersonalPlacesListViewHolder_ViewBinding(PersonalPlacesListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the view id, a text naming the target field, and the expected view class.
    // The result is assigned to the matching holder field.
    target.ivImage = ViewFinder.findRequiredViewAsType(source, R.id.imageview_personalplaces_list_placeimage, "field 'ivImage'", ImageView.class);
    target.tvName = ViewFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_name, "field 'tvName'", TextView.class);
    target.tvAddress = ViewFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_address, "field 'tvAddress'", TextView.class);
    target.tvDistance = ViewFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_distance, "field 'tvDistance'", TextView.class);
    target.ivSync = ViewFinder.findRequiredViewAsType(source, R.id.imageview_personalplaces_list_sync, "field 'ivSync'", ImageView.class);
  }

  @Override
  public void unbind() {
    PersonalPlacesListViewHolder target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference before the fields means a repeated unbind fails at the check above
    // instead of touching the holder again.
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.ivSync = null;
  }
}
