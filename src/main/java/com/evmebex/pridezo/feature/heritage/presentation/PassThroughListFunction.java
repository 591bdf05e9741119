package com.evmebex.pridezo.feature.heritage.presentation;

import java.util.List;

import io.reactivex.functions.Function;
import unnamed.HeritagePlaceModel;

/**
 * Returns the list unchanged so that it can be flattened into its items.
 */
public final class PassThroughListFunction implements Function<List<HeritagePlaceModel>, List<HeritagePlaceModel>> {

    public static final PassThroughListFunction INSTANCE = new PassThroughListFunction();

    private PassThroughListFunction() {}

    /**
     * The cast checks only the runtime type, so an input that is not a List throws
     * ClassCastException.
     */
    @Override
    public final List<HeritagePlaceModel> apply(List<HeritagePlaceModel> o) {
        List list = (List) o;
        return list;
    }
}
