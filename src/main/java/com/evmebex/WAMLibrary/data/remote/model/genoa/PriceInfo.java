/*
 * Localised price notes in English and Italian, kept and chosen by LocalisedObject; Parceler needs
 * the empty constructor.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import org.parceler.Parcel;

@Parcel
public class PriceInfo extends LocalisedObject {

    /**
     * Required empty constructor for Parceler
     */
    public PriceInfo() {

    }

    public PriceInfo(String en, String it) {
        super(en, it);
    }

}
