package com.evmebex.pridezo.feature.genoa.data.model;

import org.parceler.Parcel;

/**
 * An object representing the description of an event.
 */

@Parcel
public class Description extends LocalisedObject {

    /**
     * The no-argument constructor lets the parcel reader create an instance and fill its fields
     * afterwards.
     */
    public Description() { }

    public Description(String englishText, String italianText) {
        super(englishText, italianText);
    }
}
