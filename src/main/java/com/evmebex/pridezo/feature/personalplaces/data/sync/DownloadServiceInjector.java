/*
 * Sets the package-private dependencies of PersonalPlacesDownloadService; its onCreate reads the
 * user id from scheduler right after injection, so scheduler must be set.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import com.pridezo.base.database.PersonalPlaceDao;

import unnamed.UserSession;

public final class DownloadServiceInjector {

    public static void injectScheduler(PersonalPlacesDownloadService service, UserSession scheduler) {
        service.scheduler = scheduler;
    }

    public static void injectDao(PersonalPlacesDownloadService service, PersonalPlaceDao dao) {
        service.dao = dao;
    }
}
