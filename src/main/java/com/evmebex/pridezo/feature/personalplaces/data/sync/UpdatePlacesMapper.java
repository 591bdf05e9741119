/*
 * Identity function over the pending-update list; flattenAsObservable in
 * PersonalPlacesUpdateService uses it to emit the places one at a time, iterating the list exactly
 * as returned.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import com.pridezo.base.database.PersonalPlaceEntity;

import java.util.List;

import io.reactivex.functions.Function;

public final class UpdatePlacesMapper implements Function<List<PersonalPlaceEntity>, List<PersonalPlaceEntity>> {
    public static final UpdatePlacesMapper INSTANCE = new UpdatePlacesMapper();

    private UpdatePlacesMapper() {
    }

    @Override
    public List<PersonalPlaceEntity> apply(List<PersonalPlaceEntity> personalPlaceEntities) {
        return personalPlaceEntities;
    }
}
