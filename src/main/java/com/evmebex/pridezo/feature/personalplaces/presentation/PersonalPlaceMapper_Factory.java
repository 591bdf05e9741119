/*
 * Dagger factory for the mapper. The factory itself is a single shared instance, while each get
 * builds a new mapper.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import dagger.internal.Factory;

public final class PersonalPlaceMapper_Factory implements Factory<PersonalPlaceMapper> {
    @Override
    public PersonalPlaceMapper get() {
        return newInstance();
    }

    public static PersonalPlaceMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PersonalPlaceMapper newInstance() {
        return new PersonalPlaceMapper();
    }

    /**
     * Holder idiom: INSTANCE is created the first time create touches this class, and class
     * initialisation guarantees this happens once.
     */
    private static final class InstanceHolder {
        private static final PersonalPlaceMapper_Factory INSTANCE = new PersonalPlaceMapper_Factory();
    }
}
