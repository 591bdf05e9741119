/*
 * Connects the five row views in a list-row layout to the matching fields of a
 * PersonalPlacesListViewHolder by resource id. unbind releases them again.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class PersonalPlacesListViewHolder_ViewBinding implements Unbinder {
  private PersonalPlacesListViewHolder target;

  /**
   * Each lookup searches source for a required id and casts the view to the given class. The
   * quoted string names the field being filled.
   */
  public PersonalPlacesListViewHolder_ViewBinding(PersonalPlacesListViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = ViewFinder.findRequiredViewAsType(source, R.id.imageview_personalplaces_list_placeimage, "field 'ivImage'", ImageView.class);
    target.tvName = ViewFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_name, "field 'tvName'", TextView.class);
    target.tvAddress = ViewFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_address, "field 'tvAddress'", TextView.class);
    target.tvDistance = ViewFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_distance, "field 'tvDistance'", TextView.class);
    target.ivSync = ViewFinder.findRequiredViewAsType(source, R.id.imageview_personalplaces_list_sync, "field 'ivSync'", ImageView.class);
  }

  @Override
  public void unbind() {
    PersonalPlacesListViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views, so they can be released once
    // the binding is undone.
    target.ivImage = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.ivSync = null;
  }
}
