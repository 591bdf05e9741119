// Stand-in for the com.velrora AR SDK (no registry serves it): the ids of the SDK's resources,
// which live in the app's resources (res/raw/success.wav).
package com.velrora;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int success = app.EvmeBex.WorldAroundMeLite.R.raw.success;
    }
}
