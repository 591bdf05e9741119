/*
 * Localised description text with English and Italian versions, kept and chosen by
 * LocalisedObject; Parceler needs the empty constructor.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import org.parceler.Parcel;

@Parcel
public class Description extends LocalisedObject {

    /**
     * Required empty constructor for Parceler
     */
    public Description() {

    }

    public Description(String en, String it) {
        super(en, it);
    }

}
