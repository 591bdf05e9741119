/*
 * Assigns the five view fields of PersonalPlacesListViewHolder from a row's view by id and
 * expected type, and nulls them again in unbind.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class PersonalPlacesListViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null here means the bindings were already
     * cleared, so a second unbind throws.
     */
    private PersonalPlacesListViewHolder target;

    public PersonalPlacesListViewHolder_ViewBinding(PersonalPlacesListViewHolder target, View source) {
        this.target = target;

        // Every lookup is required and typed, so each of these ids has to be present in the row
        // layout with a matching view class.
        target.ivImage = ButterKnifeFinder.findRequiredViewAsType(source, R.id.imageview_personalplaces_list_placeimage, "field 'ivImage'", ImageView.class);
        target.tvName = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_name, "field 'tvName'", TextView.class);
        target.tvAddress = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_address, "field 'tvAddress'", TextView.class);
        target.tvDistance = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_personalplaces_list_distance, "field 'tvDistance'", TextView.class);
        target.ivSync = ButterKnifeFinder.findRequiredViewAsType(source, R.id.imageview_personalplaces_list_sync, "field 'ivSync'", ImageView.class);
    }

    @Override public void unbind() {
        PersonalPlacesListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.tvName = null;
        target.tvAddress = null;
        target.tvDistance = null;
        target.ivSync = null;
    }
}
