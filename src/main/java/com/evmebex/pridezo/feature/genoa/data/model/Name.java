package com.evmebex.pridezo.feature.genoa.data.model;

import org.parceler.Parcel;

/**
 * An object representing the name of an event.
 */

@Parcel
public class Name extends LocalisedObject {

    /**
     * The no-argument constructor lets the parcel reader create a Name and set its text fields
     * afterwards.
     */
    public Name() { }

    public Name(String englishText, String italianText) {
        super(englishText, italianText);
    }
}
