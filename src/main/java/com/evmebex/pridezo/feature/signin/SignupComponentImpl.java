/*
 * Builds a signup presenter and hands it to a SignupActivity. The Builder must receive an
 * AppComponent before build is called. Each inject call then makes a new AuthService from the
 * component's auth backend, wraps it in a new SignupPresenter and stores that presenter on the
 * activity.
 */
package com.evmebex.pridezo.feature.signin;

import unnamed.AppComponent;
import unnamed.AuthService;
import dagger.internal.Preconditions;

public final class SignupComponentImpl implements SignupComponent {
	private final AppComponent appComponent;

	private SignupComponentImpl(AppComponent appComponent) {
		this.appComponent = appComponent;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void inject(SignupActivity activity) {
		injectMembers(activity);
	}

	private SignupActivity injectMembers(SignupActivity instance) {
		SignupMembersInjector.injectPresenter(instance, presenterProvider());
		return instance;
	}

	private SignupPresenter<SignupView> presenterProvider() {
		return new SignupPresenter<>(provideAuthService());
	}

	private AuthService provideAuthService() {
		// Throws with this message if the component returns a null auth backend.
		return new AuthService(Preconditions.checkNotNull(appComponent.authBackend(), "Cannot return null from a non-@Nullable component method"));
	}

	public static final class Builder {
		private AppComponent appComponent;

		private Builder() {
		}

		public Builder appComponent(AppComponent appComponent) {
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}

		public SignupComponent build() {
			// build fails if appComponent was never set on the builder.
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new SignupComponentImpl(appComponent);
		}
	}
}
