package com.evmebex.pridezo.feature.personalplaces.data.sync;

import unnamed.PersonalPlaceDao;
import unnamed.UserProvider;

/**
 * Sets the package-private fields. The scheduler must be set before onCreate builds the remote
 * reference from it.
 */
public final class DownloadServiceInjector {

    public static void injectScheduler(PersonalPlacesDownloadService service, UserProvider scheduler) {
        service.scheduler = scheduler;
    }

    public static void injectDao(PersonalPlacesDownloadService service, PersonalPlaceDao dao) {
        service.dao = dao;
    }
}
