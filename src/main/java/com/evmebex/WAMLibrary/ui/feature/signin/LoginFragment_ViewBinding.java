/*
 * Connects the login layout to LoginFragment. The constructor looks up both text fields and the
 * progress bar by id and wires five clickable views to the fragment's click handlers. unbind
 * reverses this by clearing the fragment's view fields and detaching every listener. The binder
 * owns the view references between those two calls, and it allows only one unbind.
 */
package com.EvmeBex.WAMLibrary.ui.feature.signin;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class LoginFragment_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind and checked there, so it doubles as the already-unbound marker.
     */
    private LoginFragment target;

    /**
     * Kept only so unbind can detach this view's listener.
     */
    private View loginButton;

    private View facebookButton;

    private View googleButton;

    private View signUpText;

    private View forgotPasswordText;

    /**
     * Each lookup passes a description of the field or method it serves, and this runs inside
     * LoginFragment.onCreateView through ButterKnife.bind.
     */
    public LoginFragment_ViewBinding(final LoginFragment target, View view) {
        this.target = target;
        target.etUsername = ViewFinder.findRequiredViewAsType(view, R.id.etLoginUsername, "field 'etUsername'", EditText.class);
        target.etPassword = ViewFinder.findRequiredViewAsType(view, R.id.etLoginPassword, "field 'etPassword'", EditText.class);
        target.progressBar = ViewFinder.findRequiredViewAsType(view, R.id.pbLogin, "field 'progressBar'", ProgressBar.class);

        loginButton = ViewFinder.findRequiredView(view, R.id.bLoginLogin, "method 'onLoginButtonClick'");
        // Each listener only forwards to the fragment's matching handler, which runs its own
        // network check.
        loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginButtonClick();
            }
        });

        facebookButton = ViewFinder.findRequiredView(view, R.id.bLoginFacebook, "method 'onFacebookLoginButtonClick'");
        facebookButton.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFacebookLoginButtonClick();
            }
        });

        googleButton = ViewFinder.findRequiredView(view, R.id.bLoginGoogle, "method 'onGoogleLoginButtonClick'");
        googleButton.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGoogleLoginButtonClick();
            }
        });

        signUpText = ViewFinder.findRequiredView(view, R.id.tvLoginNewUser, "method 'onSignUpClick'");
        signUpText.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSignUpClick();
            }
        });

        forgotPasswordText = ViewFinder.findRequiredView(view, R.id.tvLoginForgotPassword, "method 'onForgotPasswordClick'");
        forgotPasswordText.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onForgotPasswordClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException, because target is nulled before any other
        // cleanup.
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the fragment's references to views from the destroyed layout.
        target.etUsername = null;
        target.etPassword = null;
        target.progressBar = null;

        // Removing the anonymous listeners breaks each view's reference back to the fragment.
        loginButton.setOnClickListener(null);
        loginButton = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        googleButton.setOnClickListener(null);
        googleButton = null;
        signUpText.setOnClickListener(null);
        signUpText = null;
        forgotPasswordText.setOnClickListener(null);
        forgotPasswordText = null;
    }
}
