/*
 * Binds AddPersonalPlaceActivity's view fields to views found in the given source view and routes
 * clicks on the add-photo and remove-photo images to onAddPhotoClick and onRemovePhotoClick. The
 * constructor fills all nine fields. unbind reverses this once, nulling the fields and detaching
 * both click listeners; a second call throws IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class AddPersonalPlaceActivity_ViewBinding implements Unbinder {
  /**
   * Kept for unbind and set to null there, which is also how a repeated unbind is detected.
   */
  private AddPersonalPlaceActivity target;

  /**
   * The two clickable views are retained only so that unbind can remove their listeners.
   */
  private View viewAddPhoto;

  private View viewRemovePhoto;

  public AddPersonalPlaceActivity_ViewBinding(final AddPersonalPlaceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tilName = ViewFinder.findRequiredViewAsType(source, R.id.til_personalplaces_add_name, "field 'tilName'", TextInputLayout.class);
    target.tilAddress = ViewFinder.findRequiredViewAsType(source, R.id.til_personalplaces_add_address, "field 'tilAddress'", TextInputLayout.class);
    target.tilNote = ViewFinder.findRequiredViewAsType(source, R.id.til_personalplaces_add_note, "field 'tilNote'", TextInputLayout.class);
    target.etName = ViewFinder.findRequiredViewAsType(source, R.id.et_personalplaces_add_name, "field 'etName'", EditText.class);
    target.etAddress = ViewFinder.findRequiredViewAsType(source, R.id.et_personalplaces_add_address, "field 'etAddress'", EditText.class);
    target.etNote = ViewFinder.findRequiredViewAsType(source, R.id.et_personalplaces_add_note, "field 'etNote'", EditText.class);
    // One lookup serves both the ivAddPhoto field and the click target for onAddPhotoClick.
    view = ViewFinder.findRequiredView(source, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto' and method 'onAddPhotoClick'");
    target.ivAddPhoto = ViewFinder.castView(view, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto'", ImageView.class);
    viewAddPhoto = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPhotoClick();
      }
    });
    // Same pattern for the remove-photo image, which calls onRemovePhotoClick.
    view = ViewFinder.findRequiredView(source, R.id.imageview_personalplaces_add_photo_remove, "field 'ivRemovePhoto' and method 'onRemovePhotoClick'");
    target.ivRemovePhoto = ViewFinder.castView(view, R.id.imageview_personalplaces_add_photo_remove, "field 'ivRemovePhoto'", ImageView.class);
    viewRemovePhoto = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemovePhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddPersonalPlaceActivity target = this.target;
    // Guards against a second unbind after the target has already been released.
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

    // Removing the listeners drops their references to the activity along with the field
    // references above.
    viewAddPhoto.setOnClickListener(null);
    viewAddPhoto = null;
    viewRemovePhoto.setOnClickListener(null);
    viewRemovePhoto = null;
  }
}
