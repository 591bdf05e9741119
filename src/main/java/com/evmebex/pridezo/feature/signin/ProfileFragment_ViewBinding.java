/*
 * Connects ProfileFragment to its inflated layout: the constructor looks up each view by id,
 * stores it in the fragment's fields and attaches click callbacks that call the fragment's two
 * click handlers. unbind() reverses this by nulling the fields and removing the click listeners,
 * and it can succeed only once.
 */
package com.evmebex.pridezo.feature.signin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Clicked views are kept so unbind() can remove their listeners.
   */
  private View viewAddPersonalPlace;

  private View viewPersonalPlaces;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.ivProfilePicture = ViewFinder.findRequiredViewAsType(source, R.id.imageview_profile_profilepic, "field 'ivProfilePicture'", ImageView.class);
    target.tvProfileName = ViewFinder.findRequiredViewAsType(source, R.id.textview_profile_name, "field 'tvProfileName'", TextView.class);
    target.tvProfileEmail = ViewFinder.findRequiredViewAsType(source, R.id.textview_profile_email, "field 'tvProfileEmail'", TextView.class);
    target.fabMenu = ViewFinder.findRequiredViewAsType(source, R.id.fab_profile_menu, "field 'fabMenu'", FloatingActionsMenu.class);
    target.frameLayout = ViewFinder.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    // The same local variable is reused for both clickable views; each is also saved to its own
    // field so unbind() can remove its listener.
    view = ViewFinder.findRequiredView(source, R.id.fab_profile_add_personalplace, "method 'onAddPersonalPlaceFabClick'");
    viewAddPersonalPlace = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onAddPersonalPlaceFabClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.cardview_profile_personal_places, "method 'onPersonalPlacesClick'");
    viewPersonalPlaces = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onPersonalPlacesClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // ProfileFragment tests these fields for null to ignore callbacks that arrive after unbinding.
    target.ivProfilePicture = null;
    target.tvProfileName = null;
    target.tvProfileEmail = null;
    target.fabMenu = null;
    target.frameLayout = null;

    viewAddPersonalPlace.setOnClickListener(null);
    viewAddPersonalPlace = null;
    viewPersonalPlaces.setOnClickListener(null);
    viewPersonalPlaces = null;

    this.target = null;
  }
}
