/*
 * Identity function over the list of places awaiting deletion; flattenAsObservable in
 * PersonalPlacesDeleteService uses it to emit that list one place at a time.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import com.pridezo.base.database.PersonalPlaceEntity;

import java.util.List;

import io.reactivex.functions.Function;

public final class DeletePlacesMapper implements Function<List<PersonalPlaceEntity>, List<PersonalPlaceEntity>> {
    public static final DeletePlacesMapper INSTANCE = new DeletePlacesMapper();

    private DeletePlacesMapper() {
    }

    @Override
    public List<PersonalPlaceEntity> apply(List<PersonalPlaceEntity> personalPlaceRecords) {
        return personalPlaceRecords;
    }
}
