package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.r8;
import unnamed.s8;

/**
 * Assigns the activity's fields directly by view id, so the bound fields must not be private.
 */
public class AddPersonalPlaceActivity_ViewBinding implements Unbinder {
  private AddPersonalPlaceActivity target;

  private View addPhotoView;

  private View removePhotoView;

  public AddPersonalPlaceActivity_ViewBinding(final AddPersonalPlaceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = s8.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tilName = s8.c(source, R.id.til_personalplaces_add_name, "field 'tilName'", TextInputLayout.class);
    target.tilAddress = s8.c(source, R.id.til_personalplaces_add_address, "field 'tilAddress'", TextInputLayout.class);
    target.tilNote = s8.c(source, R.id.til_personalplaces_add_note, "field 'tilNote'", TextInputLayout.class);
    target.etName = s8.c(source, R.id.et_personalplaces_add_name, "field 'etName'", EditText.class);
    target.etAddress = s8.c(source, R.id.et_personalplaces_add_address, "field 'etAddress'", EditText.class);
    target.etNote = s8.c(source, R.id.et_personalplaces_add_note, "field 'etNote'", EditText.class);
    // The photo views are kept so unbind can remove their click listeners.
    view = s8.b(source, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto' and method 'onAddPhotoClick'");
    target.ivAddPhoto = s8.a(view, R.id.imageview_personalplaces_add_photo, "field 'ivAddPhoto'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new r8() {
      @Override
      public void a(View p0) {
        target.onAddPhotoClick();
      }
    });
    view = s8.b(source, R.id.imageview_personalplaces_add_photo_remove, "field 'ivRemovePhoto' and method 'onRemovePhotoClick'");
    target.ivRemovePhoto = s8.a(view, R.id.imageview_personalplaces_add_photo_remove, "field 'ivRemovePhoto'", ImageView.class);
    removePhotoView = view;
    view.setOnClickListener(new r8() {
      @Override
      public void a(View p0) {
        target.onRemovePhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddPersonalPlaceActivity target = this.target;
    // unbind works once. A second call throws IllegalStateException.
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

    // Removing the listeners stops the views from keeping the activity reachable.
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    removePhotoView.setOnClickListener(null);
    removePhotoView = null;
  }
}
