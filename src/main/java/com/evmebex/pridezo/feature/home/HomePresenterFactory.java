/*
 * Dagger factory that builds a HomeViewModel from four providers: a places use case, a category
 * mapper, a heritage view model and a Groupon availability value. create wraps the providers, and
 * get pulls one value from each and hands them to newInstance, which calls the HomeViewModel
 * constructor. Each get call constructs a new HomeViewModel; whether its dependencies are shared
 * depends on the providers passed in.
 */
package com.evmebex.pridezo.feature.home;

import dagger.internal.Factory;
import unnamed.GrouponAvailability;
import unnamed.HeritageViewModel;
import unnamed.PlaceCategoryDomainMapper;
import unnamed.PlacesListUseCase;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomeViewModel> {
    private final Provider<PlacesListUseCase> repositoryProvider;
    private final Provider<PlaceCategoryDomainMapper> mapperProvider;
    private final Provider<HeritageViewModel> heritageViewModelProvider;
    private final Provider<GrouponAvailability> grouponAvailability;

    public HomePresenterFactory(Provider<PlacesListUseCase> repositoryProvider,
                                Provider<PlaceCategoryDomainMapper> mapperProvider,
                                Provider<HeritageViewModel> heritageViewModelProvider,
                                Provider<GrouponAvailability> grouponAvailability) {
        this.repositoryProvider = repositoryProvider;
        this.mapperProvider = mapperProvider;
        this.heritageViewModelProvider = heritageViewModelProvider;
        this.grouponAvailability = grouponAvailability;
    }

    public static HomePresenterFactory create(Provider<PlacesListUseCase> repositoryProvider,
                                              Provider<PlaceCategoryDomainMapper> mapperProvider,
                                              Provider<HeritageViewModel> heritageViewModelProvider,
                                              Provider<GrouponAvailability> grouponAvailability) {
        return new HomePresenterFactory(repositoryProvider, mapperProvider, heritageViewModelProvider, grouponAvailability);
    }

    /**
     * Usable directly with already resolved dependencies, bypassing the providers.
     */
    public static HomeViewModel newInstance(PlacesListUseCase repository, PlaceCategoryDomainMapper mapper,
                                            HeritageViewModel heritageViewModel,
                                            GrouponAvailability grouponAvailability) {
        return new HomeViewModel(repository, mapper, heritageViewModel, grouponAvailability);
    }

    @Override
    public HomeViewModel get() {
        // Providers are read in constructor order on every call, so none of their values are
        // cached in this factory.
        return newInstance(repositoryProvider.get(), mapperProvider.get(), heritageViewModelProvider.get(), grouponAvailability.get());
    }
}
