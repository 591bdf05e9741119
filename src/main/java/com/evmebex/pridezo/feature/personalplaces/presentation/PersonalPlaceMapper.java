/*
 * Converts between the stored PersonalPlaceEntity and the screen-side PersonalPlace. Both
 * directions pass fields by position into a constructor, so reordering either constructor can swap
 * values of the same type without a compile error.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.pridezo.base.database.PersonalPlaceEntity;

import java.util.List;

import io.reactivex.Observable;

public class PersonalPlaceMapper {

    PersonalPlaceMapper() {

    }

    /**
     * Field values are passed through as they are, with no null handling, so a null model throws
     * before any entity is built.
     */
    public PersonalPlaceEntity toEntity(PersonalPlace model) {
        return new PersonalPlaceEntity(model.getId(), model.getName(), model.getLocation(), model.getAddress(),
                model.getDescription(),
                model.getPhoto(), model.getCategory(), model.getDistance(), model.getCreatedDate(), model.getUpdatedDate(), model.getSyncStatus());
    }

    public PersonalPlace toModel(PersonalPlaceEntity entity) {
        return new PersonalPlace(entity.getId(), entity.getName(), entity.getLocation(), entity.getAddress(), entity.getNote(), entity.getPhoto(), entity.getLanguage(), entity.getPhotoUrl(),
                entity.getCreatedAt(), entity.getUpdatedAt(), entity.getStatus());
    }

    /**
     * Runs synchronously, because blockingGet waits on the calling thread until every element is
     * mapped. An empty input list gives an empty result.
     */
    public List<PersonalPlace> toModels(List<PersonalPlaceEntity> entities) {
        // Passes toModel into the Observable chain; the raw List cast lets its result be returned as
        // List<PersonalPlace>.
        return (List) Observable.fromIterable(entities)
                .map(this::toModel)
                .toList()
                .blockingGet();
    }
}
