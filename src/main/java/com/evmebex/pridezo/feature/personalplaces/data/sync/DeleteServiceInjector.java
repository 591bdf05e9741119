/*
 * Sets the package-private dependencies of PersonalPlacesDeleteService; its onCreate reads the
 * user id from scheduler right after injection, so scheduler must be set.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import com.pridezo.base.database.PersonalPlaceDao;

import unnamed.UserSession;

public final class DeleteServiceInjector {

    public static void injectScheduler(PersonalPlacesDeleteService service, UserSession scheduler) {
        service.scheduler = scheduler;
    }

    public static void injectDao(PersonalPlacesDeleteService service, PersonalPlaceDao dao) {
        service.dao = dao;
    }
}
