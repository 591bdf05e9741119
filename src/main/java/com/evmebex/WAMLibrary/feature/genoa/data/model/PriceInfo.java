/*
 * Price notes with English and Italian variants, stored by LocalisedObject.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

public class PriceInfo extends LocalisedObject
{
    public PriceInfo() {}

    public PriceInfo(String etext, String itext)
    {
        super(etext, itext);
    }
}
