/*
 * Runs a signup request for an attached view and turns the outcome into view updates. signUpUser
 * shows progress and passes the presenter to AuthService as the callback. Each callback method
 * logs first, and only if a view is still attached does it hide progress and forward the matching
 * result. With no view attached, calls are only logged, so progress is neither shown nor hidden.
 */
package com.evmebex.pridezo.feature.signin;

import com.evmebex.pridezo.ui.base.BasePresenter;
import com.evmebex.pridezo.ui.base.MvpPresenter;

import unnamed.AppLogger;
import unnamed.AuthService;

public class SignupPresenter<V extends SignupView> extends BasePresenter<V> implements MvpPresenter<V>, SignupCallback {
	private AuthService authService;

	SignupPresenter(AuthService authService) {
		this.authService = authService;
	}

	@Override
	public void onError(Exception e) {
		// The exception is logged even when no view is attached to show it.
		AppLogger.logError(e, "onError");

		// Guards against a view that detached while the request was running.
		if (!isViewAttached()) {
			AppLogger.log("View not attached");
			return;
		}

		this.getView().hideProgress();
		this.getView().showError(e);
	}

	@Override
	public void onSignupSuccess() {
		AppLogger.log("onUserSignedUp");

		if (!isViewAttached()) {
			AppLogger.log("View not attached");
			return;
		}

		this.getView().hideProgress();
		this.getView().onSignupSuccess();
	}

	@Override
	public void onWeakPassword() {
		AppLogger.log("onAuthWeakPasswordException");

		if (!isViewAttached()) {
			AppLogger.log("View not attached");
			return;
		}

		this.getView().hideProgress();
		this.getView().onWeakPasswordError();
	}

	@Override
	public void onUserCollision() {
		AppLogger.log("onAuthUserCollisionException");

		if (!isViewAttached()) {
			AppLogger.log("View not attached");
			return;
		}

		this.getView().hideProgress();
		this.getView().onUserCollisionError();
	}

	public void signUpUser(String firstName, String lastName, String email, String password, String profileUrl, final byte[] profilePicByte) {
		AppLogger.log("signUpUser");

		if (!isViewAttached()) {
			AppLogger.log("View not attached");
			return;
		}

		this.getView().showProgress();
		// Passing this as the callback routes the result back through the four SignupCallback
		// methods above.
		authService.signUpUser(firstName, lastName, email, password, profileUrl, profilePicByte, this);
	}
}
