/*
 * Screen actions the signup presenter calls: toggling progress, showing a general error, and
 * reporting success or a specific failure.
 */
package com.evmebex.pridezo.feature.signin;

import com.evmebex.pridezo.ui.base.MvpView;

public interface SignupView extends MvpView {

	void showProgress();

	void hideProgress();

	void showError(Exception e);

	void onSignupSuccess();

	void onWeakPasswordError();

	void onUserCollisionError();
}
