/*
 * Outcomes of a signup attempt, one callback for each possible result.
 */
package com.evmebex.pridezo.feature.signin;

public interface SignupCallback {

	void onError(Exception e);

	void onSignupSuccess();

	void onWeakPassword();

	void onUserCollision();
}
