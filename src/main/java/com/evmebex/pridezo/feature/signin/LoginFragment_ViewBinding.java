/*
 * Wires LoginFragment's views and clicks: the constructor looks up three fields and five clickable
 * views in the inflated layout and routes each click to the matching fragment method. unbind
 * reverses all of it. The fragment keeps this Unbinder from ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package com.evmebex.pridezo.feature.signin;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there to detect a second call.
   */
  private LoginFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View loginButtonView;

  private View facebookButtonView;

  private View googleButtonView;

  private View newUserView;

  private View forgotPasswordView;

  /**
   * Every lookup uses ViewFinder's required variant and passes a description of the field or
   * method being bound.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etUsername = ViewFinder.findRequiredViewAsType(source, R.id.etLoginUsername, "field 'etUsername'", EditText.class);
    target.etPassword = ViewFinder.findRequiredViewAsType(source, R.id.etLoginPassword, "field 'etPassword'", EditText.class);
    target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.pbLogin, "field 'progressBar'", ProgressBar.class);
    view = ViewFinder.findRequiredView(source, R.id.bLoginLogin, "method 'onLoginButtonClick'");
    loginButtonView = view;
    // Each listener calls straight into the fragment's package-private @OnClick method, which is
    // why those methods are not private.
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginButtonClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.bLoginFacebook, "method 'onFacebookLoginButtonClick'");
    facebookButtonView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookLoginButtonClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.bLoginGoogle, "method 'onGoogleLoginButtonClick'");
    googleButtonView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View clickedView) {
        target.onGoogleLoginButtonClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tvLoginNewUser, "method 'onSignUpClick'");
    newUserView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View clickedView) {
        target.onSignUpClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tvLoginForgotPassword, "method 'onForgotPasswordClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View clickedView) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws IllegalStateException; target is cleared before the other fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.progressBar = null;

    // Removing the listeners leaves the views with no reference to the fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    newUserView.setOnClickListener(null);
    newUserView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
