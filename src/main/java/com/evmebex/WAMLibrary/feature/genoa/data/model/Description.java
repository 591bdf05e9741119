/*
 * LocalisedObject subclass for descriptive text, adding no fields or behaviour of its own.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

public class Description extends LocalisedObject {

    public Description() { }

    public Description(String englishText, String italianText) {
        super(englishText, italianText);
    }
}
