/*
 * Converts between the remote PersonalPlaceRaw form and the local PersonalPlaceEntity row, turning
 * epoch milliseconds into Date objects and back.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import android.graphics.Bitmap;

import com.pridezo.base.database.PersonalPlaceEntity;
import com.evmebex.pridezo.feature.personalplaces.data.model.PersonalPlaceRaw;

import java.util.Date;

public class PersonalPlaceMapper {

    /**
     * Used for downloaded places: the id comes from the snapshot key rather than the raw object,
     * and the row is marked SYNCED because it mirrors the remote copy; the download service passes
     * a null bitmap and loads the photo later.
     */
    static PersonalPlaceEntity toRecord(PersonalPlaceRaw raw, String id, Bitmap bitmap) {
        return new PersonalPlaceEntity(
                id,
                raw.getName(),
                raw.getLocation(),
                raw.getAddress(),
                raw.getNote(),
                bitmap,
                raw.getLanguage(),
                raw.getPhotoUrl(),
                new Date(raw.getCreatedAt()),
                new Date(raw.getUpdatedAt()),
                PersonalPlaceEntity.SyncStatus.SYNCED);
    }

    /**
     * photoUrl is passed separately so a caller can write a newly uploaded URL; both dates must be
     * non-null, or getTime throws.
     */
    public static PersonalPlaceRaw toRaw(PersonalPlaceEntity entity, String photoUrl) {
        return new PersonalPlaceRaw(
                entity.getId(),
                entity.getName(),
                entity.getAddress(),
                entity.getLocation(),
                entity.getNote(),
                photoUrl,
                entity.getLanguage(),
                entity.getCreatedAt().getTime(),
                entity.getUpdatedAt().getTime());
    }
}
