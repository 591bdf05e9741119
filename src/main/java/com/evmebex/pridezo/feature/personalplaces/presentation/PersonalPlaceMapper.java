package com.evmebex.pridezo.feature.personalplaces.presentation;

import java.util.List;

import unnamed.PersonalPlaceEntity;
import unnamed.tp0;

/**
 * Converts between the presentation PersonalPlace and PersonalPlaceEntity field by field.
 */
public class PersonalPlaceMapper {

    PersonalPlaceMapper() {

    }

    public PersonalPlaceEntity toEntity(PersonalPlace model) {
        return new PersonalPlaceEntity(model.getId(), model.getName(), model.getLocation(), model.getAddress(),
                model.getDescription(),
                model.getPhoto(), model.getCategory(), model.getDistance(), model.getCreatedDate(), model.getUpdatedDate(), model.getSyncStatus());
    }

    public PersonalPlace toModel(PersonalPlaceEntity entity) {
        return new PersonalPlace(entity.getId(), entity.getName(), entity.getLocation(), entity.getAddress(), entity.getDescription(), entity.getPhoto(), entity.getCategory(), entity.getDistance(),
                entity.getCreatedDate(), entity.getUpdatedDate(), entity.getSyncStatus());
    }

    public List<PersonalPlace> toModels(List<PersonalPlaceEntity> entities) {
        // Passes toModel into the tp0 chain; the raw List cast lets its result be returned as
        // List<PersonalPlace>.
        return (List) tp0.u(entities)
                .w(this::toModel)
                .E()
                .c();
    }
}
