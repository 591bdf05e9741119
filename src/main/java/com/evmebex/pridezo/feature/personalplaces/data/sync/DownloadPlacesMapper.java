package com.evmebex.pridezo.feature.personalplaces.data.sync;

import com.squareup.picasso.Picasso;
import com.pridezo.base.database.PersonalPlaceEntity;

import java.io.IOException;

import unnamed.AppLogger;
import io.reactivex.functions.Function;

/**
 * Loads a place's photo synchronously and blocks the calling thread, so it must not run on the
 * main thread.
 */
public final class DownloadPlacesMapper implements Function<PersonalPlaceEntity, PersonalPlaceEntity> {
    public static final DownloadPlacesMapper INSTANCE = new DownloadPlacesMapper();

    private DownloadPlacesMapper() {
    }

    /**
     * Expects a non-null photo URL, which the download service ensures by filtering. A photo that
     * fails to load is logged and the place goes on without it.
     */
    @Override
    public PersonalPlaceEntity apply(PersonalPlaceEntity entity) {
        try {
            // Loads the photo synchronously from its url
            entity.setPhoto(Picasso.get().load(entity.getPhotoUrl()).get());
            AppLogger.debug("Bitmap loaded for %s", entity.getName());
        } catch (IOException e) {
            AppLogger.error(e, "Error loading bitmap");
        }
        return entity;
    }
}
