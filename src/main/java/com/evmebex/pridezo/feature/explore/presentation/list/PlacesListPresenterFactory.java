/*
 * Builds a PlacesListItemViewEntityMapper from five collaborators: distance and number formatters,
 * a CategoryFormatter, a ColorFromRating and a RelativeBearingCalculator. get calls each provider
 * once per call and passes the results to newInstance in constructor order. The CategoryFormatter
 * is the type PlacesListContextFactory produces in this package.
 */
package com.evmebex.pridezo.feature.explore.presentation.list;

import unnamed.ColorFromRating;
import unnamed.DistanceFormatter;
import dagger.internal.Factory;
import unnamed.LocaleNumberFormatter;
import javax.inject.Provider;
import unnamed.RelativeBearingCalculator;

public final class PlacesListPresenterFactory implements Factory<PlacesListItemViewEntityMapper> {
    /**
     * The five providers line up with the mapper constructor's parameters in order. helperProvider
     * is the third, supplying the CategoryFormatter.
     */
    private final Provider<DistanceFormatter> firstProvider;
    private final Provider<LocaleNumberFormatter> secondProvider;
    private final Provider<CategoryFormatter> helperProvider;
    private final Provider<ColorFromRating> fourthProvider;
    private final Provider<RelativeBearingCalculator> fifthProvider;

    public PlacesListPresenterFactory(Provider<DistanceFormatter> firstProvider, Provider<LocaleNumberFormatter> secondProvider, Provider<CategoryFormatter> helperProvider, Provider<ColorFromRating> fourthProvider, Provider<RelativeBearingCalculator> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.helperProvider = helperProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * Parameter order must match the constructor's. Swapping two providers of the same generic
     * type is not possible here, because each type differs.
     */
    public static PlacesListPresenterFactory create(Provider<DistanceFormatter> provider, Provider<LocaleNumberFormatter> provider2, Provider<CategoryFormatter> provider3, Provider<ColorFromRating> provider4, Provider<RelativeBearingCalculator> provider5) {
        return new PlacesListPresenterFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static PlacesListItemViewEntityMapper newInstance(DistanceFormatter distanceFormatter, LocaleNumberFormatter localeNumberFormatter, CategoryFormatter categoryFormatter, ColorFromRating colorFromRating, RelativeBearingCalculator relativeBearingCalculator) {
        return new PlacesListItemViewEntityMapper(distanceFormatter, localeNumberFormatter, categoryFormatter, colorFromRating, relativeBearingCalculator);
    }

    @Override
    public PlacesListItemViewEntityMapper get() {
        // Each provider is called once per get, first to fifth.
        return newInstance(firstProvider.get(), secondProvider.get(), helperProvider.get(), fourthProvider.get(), fifthProvider.get());
    }
}
