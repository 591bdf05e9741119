/*
 * Wires ProfileFragment's view fields and two click handlers from the inflated layout when it is
 * constructed, and undoes that in unbind. It keeps the target fragment and the two clicked views,
 * so unbind can clear the fragment's fields and detach the click listeners.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ProfileFragment fragment;
    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View addPersonalPlaceView;
    private View personalPlacesView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        fragment = target;
        target.ivProfilePicture = ViewFinder.findRequiredViewAsType(source, R.id.imageview_profile_profilepic, "field 'ivProfilePicture'", ImageView.class);
        target.tvProfileName = ViewFinder.findRequiredViewAsType(source, R.id.textview_profile_name, "field 'tvProfileName'", TextView.class);
        target.tvProfileEmail = ViewFinder.findRequiredViewAsType(source, R.id.textview_profile_email, "field 'tvProfileEmail'", TextView.class);
        target.fabMenu = ViewFinder.findRequiredViewAsType(source,
                R.id.fab_profile_menu, "field 'fabMenu'", FloatingActionsMenu.class);
        target.frameLayout = ViewFinder.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        View view;
        // The add-place button and the personal-places card each forward clicks to the matching
        // fragment method, which returns early unless location permission is granted.
        view = ViewFinder.findRequiredView(source, R.id.fab_profile_add_personalplace, "method 'onAddPersonalPlaceFabClick'");
        addPersonalPlaceView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddPersonalPlaceFabClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.cardview_profile_personal_places, "method 'onPersonalPlacesClick'");
        personalPlacesView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonalPlacesClick();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment target = fragment;
        if(target == null) {
            // A second call reaches this throw, because the first call set fragment to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        // After this the fragment's view fields are null, which is why its async callbacks check
        // getView() first.
        target.ivProfilePicture = null;
        target.tvProfileName = null;
        target.tvProfileEmail = null;
        target.fabMenu = null;
        target.frameLayout = null;

        addPersonalPlaceView.setOnClickListener(null);
        addPersonalPlaceView = null;
        personalPlacesView.setOnClickListener(null);
        personalPlacesView = null;
    }
}
