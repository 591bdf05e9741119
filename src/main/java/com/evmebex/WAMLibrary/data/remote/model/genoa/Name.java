/*
 * Localised name in English and Italian, kept and chosen by LocalisedObject; Parceler needs the
 * empty constructor.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import org.parceler.Parcel;

@Parcel
public class Name extends LocalisedObject {

    /**
     * Required empty constructor for Parceler
     */
    public Name() {

    }

    public Name(String en, String it) {
        super(en, it);
    }

}
