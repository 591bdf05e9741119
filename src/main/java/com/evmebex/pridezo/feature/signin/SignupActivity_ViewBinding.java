/*
 * Binds the views of a SignupActivity layout into the activity's fields and wires two clicks to
 * activity methods, and unbind undoes all of it. The constructor looks each view up by id inside
 * the source view and stores it on the target. It also keeps the two clickable views so that their
 * listeners can be removed later. Call unbind at most once after construction, because a second
 * call throws.
 */
package com.evmebex.pridezo.feature.signin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public class SignupActivity_ViewBinding implements Unbinder {

	/**
	 * Set to null by unbind, which marks the bindings as cleared.
	 */
	private SignupActivity target;
	/**
	 * Held only so that unbind can detach the click listener and drop the reference.
	 */
	private View profilePicView;
	private View submitView;

	public SignupActivity_ViewBinding(final SignupActivity target, View source) {
		this.target = target;

		View view;
		// The same view backs both the field and the click handler, so it is looked up once and
		// then cast to ImageView.
		view = ViewFinder.findRequiredView(source, R.id.ivSignupProfilePic, "field 'imageViewProfilePic' and method 'onProfilePictureImageViewClick'");
		target.imageViewProfilePic = ViewFinder.castView(view, R.id.ivSignupProfilePic, "field 'imageViewProfilePic'", ImageView.class);
		profilePicView = view;
		view.setOnClickListener(new OnClickCallback() {
			@Override
			public void doClick(View v) {
				target.onProfilePictureImageViewClick();
			}
		});
		target.editTextFirstName = ViewFinder.findRequiredViewAsType(source, R.id.etSignupFirstName, "field 'editTextFirstName'", EditText.class);
		target.editTextLastName = ViewFinder.findRequiredViewAsType(source, R.id.etSignupLastName, "field 'editTextLastName'", EditText.class);
		target.editTextEmail = ViewFinder.findRequiredViewAsType(source, R.id.etSignupEmail, "field 'editTextEmail'", EditText.class);
		target.editTextPassword = ViewFinder.findRequiredViewAsType(source, R.id.etSignupPassword, "field 'editTextPassword'", EditText.class);
		target.emailTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_signup_email, "field 'emailTextInputLayout'", TextInputLayout.class);
		target.passwordTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_signup_password, "field 'passwordTextInputLayout'", TextInputLayout.class);
		// The submit view is looked up only for its click handler and is never stored on the
		// target.
		view = ViewFinder.findRequiredView(source, R.id.tvSignupSubmit, "method 'onSubmitButtonClick'");
		submitView = view;
		view.setOnClickListener(new OnClickCallback() {
			@Override
			public void doClick(View v) {
				target.onSubmitButtonClick();
			}
		});
	}

	@Override
	public void unbind() {
		SignupActivity target = this.target;
		// A repeated unbind reaches this check with a null target and throws instead of clearing
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are reset, so a later call fails at the check above.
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
		submitView.setOnClickListener(null);

		submitView = null;

	}
}
