/*
 * A builder that requires an AppComponent and gives that same instance back from build, so screens
 * inject straight from the app component.
 */
package unnamed;

import dagger.internal.Preconditions;

/**
 * Builds the component the older screens inject from: the app component they are given.
 */
public final class ComponentBuilder {
    private ComponentBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null component fails here, at the call, not later at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return appComponent;
        }
    }
}
