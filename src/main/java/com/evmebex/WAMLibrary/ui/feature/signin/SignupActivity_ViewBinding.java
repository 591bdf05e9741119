/*
 * Connects the sign-up layout's views to SignupActivity. The constructor looks up each view by id
 * in source, assigns it to the matching package-private field of target, and attaches click
 * listeners that forward to onProfilePictureImageViewClick and onSubmitButtonClick. The two
 * clicked views are kept so that unbind can remove their listeners, and unbind nulls every field
 * it set. unbind works only once, because a second call finds target already cleared and throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.signin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class SignupActivity_ViewBinding implements Unbinder {
    private SignupActivity target;

    /**
     * These views are kept only so unbind can detach the listeners set on them.
     */
    private View profilePicView;
    private View submitButtonView;

    public SignupActivity_ViewBinding(final SignupActivity target, View source) {
        this.target = target;

        View view;
        // The profile picture view is both a field and a click target, so a single lookup serves
        // both.
        view = ViewFinder.findRequiredView(source, R.id.ivSignupProfilePic, "field 'imageViewProfilePic' and method 'onProfilePictureImageViewClick'");
        target.imageViewProfilePic = ViewFinder.castView(view, R.id.ivSignupProfilePic, "field 'imageViewProfilePic'", ImageView.class);
        profilePicView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProfilePictureImageViewClick();
            }
        });
        target.editTextFirstName = ViewFinder.findRequiredViewAsType(source, R.id.etSignupFirstName, "field 'editTextFirstName'", EditText.class);
        target.editTextLastName = ViewFinder.findRequiredViewAsType(source, R.id.etSignupLastName, "field 'editTextLastName'", EditText.class);
        target.editTextEmail = ViewFinder.findRequiredViewAsType(source, R.id.etSignupEmail, "field 'editTextEmail'", EditText.class);
        target.editTextPassword = ViewFinder.findRequiredViewAsType(source, R.id.etSignupPassword, "field 'editTextPassword'", EditText.class);
        target.emailTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_signup_email, "field 'emailTextInputLayout'", TextInputLayout.class);
        target.passwordTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_signup_password, "field 'passwordTextInputLayout'", TextInputLayout.class);
        // The submit view only carries a click handler and is not stored on target.
        view = ViewFinder.findRequiredView(source, R.id.tvSignupSubmit, "method 'onSubmitButtonClick'");
        submitButtonView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        SignupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewProfilePic = null;
        target.editTextFirstName = null;
        target.editTextLastName = null;
        target.editTextEmail = null;
        target.editTextPassword = null;
        target.emailTextInputLayout = null;
        target.passwordTextInputLayout = null;

        profilePicView.setOnClickListener(null);
        profilePicView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
