/*
 * Dagger factory that hands out a new LocalisedTextMapper on every get(). The factory keeps no
 * state, so one shared instance is created lazily through a holder class.
 */
package com.evmebex.pridezo.feature.heritage.data;

import dagger.internal.Factory;

public final class CategoryFactory implements Factory<LocalisedTextMapper> {

    /**
     * The holder is initialised by the JVM only on the first getInstance call, and that
     * initialisation runs once.
     */
    private static final class CategoryFactoryHolder {
        private static final CategoryFactory instance = new CategoryFactory();
    }

    public static CategoryFactory getInstance() {
        return CategoryFactoryHolder.instance;
    }

    public static LocalisedTextMapper createInstance() {
        return new LocalisedTextMapper();
    }

    @Override
    public LocalisedTextMapper get() {
        return createInstance();
    }
}
