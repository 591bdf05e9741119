package com.evmebex.pridezo.feature.heritage.presentation;

import java.util.List;

import unnamed.sq0;

/**
 * Returns the list unchanged so that it can be flattened into its items.
 */
public final class PassThroughListFunction implements sq0 {

    public static final PassThroughListFunction INSTANCE = new PassThroughListFunction();

    private PassThroughListFunction() {}

    /**
     * The cast checks only the runtime type, so an input that is not a List throws
     * ClassCastException.
     */
    @Override
    public final Object apply(Object o) {
        List list = (List) o;
        return list;
    }
}
