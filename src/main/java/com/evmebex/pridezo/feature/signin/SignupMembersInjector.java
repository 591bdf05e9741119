/*
 * Stores a presenter directly in a SignupActivity's presenter field.
 */
package com.evmebex.pridezo.feature.signin;

public final class SignupMembersInjector {

	public static void injectPresenter(SignupActivity instance, SignupPresenter<SignupView> presenter) {
		instance.presenter = presenter;
	}
}
