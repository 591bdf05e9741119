/*
 * Builds a PlacesARItemViewEntityMapper from a distance formatter, a number formatter and a
 * bearing calculator. get pulls one value from each of the three providers on each call. Those
 * providers are held in the order the mapper's constructor takes its arguments.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

import unnamed.BearingToPlaceCalculator;
import unnamed.DistanceFormatter;
import dagger.internal.Factory;
import unnamed.LocaleNumberFormatter;
import javax.inject.Provider;

public final class PlacesARPresenterFactory implements Factory<PlacesARItemViewEntityMapper> {
    private final Provider<DistanceFormatter> firstProvider;
    private final Provider<LocaleNumberFormatter> secondProvider;
    private final Provider<BearingToPlaceCalculator> thirdProvider;

    /**
     * firstProvider supplies the DistanceFormatter, secondProvider the LocaleNumberFormatter and
     * thirdProvider the BearingToPlaceCalculator.
     */
    public PlacesARPresenterFactory(Provider<DistanceFormatter> firstProvider, Provider<LocaleNumberFormatter> secondProvider, Provider<BearingToPlaceCalculator> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static PlacesARPresenterFactory create(Provider<DistanceFormatter> provider, Provider<LocaleNumberFormatter> provider2, Provider<BearingToPlaceCalculator> provider3) {
        return new PlacesARPresenterFactory(provider, provider2, provider3);
    }

    public static PlacesARItemViewEntityMapper newInstance(DistanceFormatter distanceFormatter, LocaleNumberFormatter localeNumberFormatter, BearingToPlaceCalculator bearingToPlaceCalculator) {
        return new PlacesARItemViewEntityMapper(distanceFormatter, localeNumberFormatter, bearingToPlaceCalculator);
    }

    @Override
    public PlacesARItemViewEntityMapper get() {
        // The providers are called first to third, and that is the order the values are passed to
        // the constructor.
        return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
