/*
 * Supplies a SignupActivity with its dependencies when inject is called.
 */
package com.evmebex.pridezo.feature.signin;

public interface SignupComponent {

	void inject(SignupActivity target);
}
