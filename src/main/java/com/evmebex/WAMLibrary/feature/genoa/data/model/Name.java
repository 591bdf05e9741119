/*
 * Name text with English and Italian variants, stored by LocalisedObject.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

public class Name extends LocalisedObject
{
    public Name() {}

    public Name(String etext, String itext)
    {
        super(etext, itext);
    }
}
