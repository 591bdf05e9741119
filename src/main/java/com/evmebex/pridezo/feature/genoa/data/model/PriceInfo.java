/*
 * A localised price note with English and Italian text, marked @Parcel; read builds it through the
 * no-argument constructor.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import org.parceler.Parcel;

@Parcel
public class PriceInfo extends LocalisedObject {

  public PriceInfo() {
  }

  public PriceInfo(String englishText, String italianText) {
    super(englishText, italianText);
  }
}
