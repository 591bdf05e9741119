/*
 * Binds AddPersonalPlaceActivity's toolbar, input layouts, text fields and photo views from a
 * source view, and wires the add-photo and remove-photo views to their click handlers. Both
 * clickable views are also kept here so unbind can remove their listeners after clearing the
 * activity's fields; a second unbind throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;
import unnamed.ClickListener;

public class AddPersonalPlaceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AddPersonalPlaceActivity activity;
  private View addPhotoView;
  private View removePhotoView;

  public AddPersonalPlaceActivity_ViewBinding(final AddPersonalPlaceActivity activity,
      View source) {
    this.activity = activity;
    activity.toolbar = ButterKnifeFinder.findViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.tilName = ButterKnifeFinder.findViewAsType(source, R.id.til_personalplaces_add_name, "field 'tilName'",
        TextInputLayout.class);
    activity.tilAddress = ButterKnifeFinder.findViewAsType(source, R.id.til_personalplaces_add_address, "field 'tilAddress'",
        TextInputLayout.class);
    activity.tilNote = ButterKnifeFinder.findViewAsType(source, R.id.til_personalplaces_add_note, "field 'tilNote'",
        TextInputLayout.class);
    activity.etName = ButterKnifeFinder.findViewAsType(source, R.id.et_personalplaces_add_name, "field 'etName'", EditText.class);
    activity.etAddress = ButterKnifeFinder.findViewAsType(source, R.id.et_personalplaces_add_address, "field 'etAddress'",
        EditText.class);
    activity.etNote = ButterKnifeFinder.findViewAsType(source, R.id.et_personalplaces_add_note, "field 'etNote'", EditText.class);
    View view;
    // Each photo view is found once and used both for the typed field and as the click target.
    view = ButterKnifeFinder.findView(source, R.id.imageview_personalplaces_add_photo,
        "field 'ivAddPhoto' and method 'onAddPhotoClick'");
    activity.ivAddPhoto = ButterKnifeFinder.castView(view, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto'",
        ImageView.class);
    addPhotoView = view;
    // The listener holds the activity, so a click calls onAddPhotoClick on it until unbind removes
    // the listener.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        activity.onAddPhotoClick();
      }
    });
    view = ButterKnifeFinder.findView(source, R.id.imageview_personalplaces_add_photo_remove,
        "field 'ivRemovePhoto' and method 'onRemovePhotoClick'");
    activity.ivRemovePhoto = ButterKnifeFinder.castView(view, R.id.imageview_personalplaces_add_photo_remove,
        "field 'ivRemovePhoto'", ImageView.class);
    removePhotoView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        activity.onRemovePhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddPersonalPlaceActivity activity = this.activity;
    // A second call fails here, because the first one set activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.toolbar = null;
    activity.tilName = null;
    activity.tilAddress = null;
    activity.tilNote = null;
    activity.etName = null;
    activity.etAddress = null;
    activity.etNote = null;
    activity.ivAddPhoto = null;
    activity.ivRemovePhoto = null;
    // Listeners are removed through the views kept here, since the activity's fields have just
    // been set to null.
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    removePhotoView.setOnClickListener(null);
    removePhotoView = null;
  }
}
