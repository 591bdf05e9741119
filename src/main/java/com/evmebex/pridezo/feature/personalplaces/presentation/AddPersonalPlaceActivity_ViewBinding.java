/*
 * Binds AddPersonalPlaceActivity's layout views into its package-private fields and routes clicks
 * on the two photo image views to onAddPhotoClick and onRemovePhotoClick. The constructor does
 * every lookup against the given root view. unbind reverses this by nulling the fields and
 * removing the click listeners, and it may run only once.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public class AddPersonalPlaceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private AddPersonalPlaceActivity target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View addPhotoView;

  private View removePhotoView;

  public AddPersonalPlaceActivity_ViewBinding(final AddPersonalPlaceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup uses a required view; the description string names the field, and the method
    // where there is one, for that lookup.
    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tilName = ViewFinder.findRequiredViewAsType(source, R.id.til_personalplaces_add_name, "field 'tilName'", TextInputLayout.class);
    target.tilAddress = ViewFinder.findRequiredViewAsType(source, R.id.til_personalplaces_add_address, "field 'tilAddress'", TextInputLayout.class);
    target.tilNote = ViewFinder.findRequiredViewAsType(source, R.id.til_personalplaces_add_note, "field 'tilNote'", TextInputLayout.class);
    target.etName = ViewFinder.findRequiredViewAsType(source, R.id.et_personalplaces_add_name, "field 'etName'", EditText.class);
    target.etAddress = ViewFinder.findRequiredViewAsType(source, R.id.et_personalplaces_add_address, "field 'etAddress'", EditText.class);
    target.etNote = ViewFinder.findRequiredViewAsType(source, R.id.et_personalplaces_add_note, "field 'etNote'", EditText.class);
    // The add-photo view is looked up once, then cast for the field and reused as the click
    // target.
    view = ViewFinder.findRequiredView(source, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto' and method 'onAddPhotoClick'");
    target.ivAddPhoto = ViewFinder.castView(view, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View p0) {
        // A click is forwarded to the activity's handler.
        target.onAddPhotoClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.imageview_personalplaces_add_photo_remove, "field 'ivRemovePhoto' and method 'onRemovePhotoClick'");
    target.ivRemovePhoto = ViewFinder.castView(view, R.id.imageview_personalplaces_add_photo_remove, "field 'ivRemovePhoto'", ImageView.class);
    removePhotoView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View p0) {
        target.onRemovePhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddPersonalPlaceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tilName = null;
    target.tilAddress = null;
    target.tilNote = null;
    target.etName = null;
    target.etAddress = null;
    target.etNote = null;
    target.ivAddPhoto = null;
    target.ivRemovePhoto = null;

    // Removing the listeners means these views no longer reach the activity through their
    // callbacks.
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    removePhotoView.setOnClickListener(null);
    removePhotoView = null;
  }
}
