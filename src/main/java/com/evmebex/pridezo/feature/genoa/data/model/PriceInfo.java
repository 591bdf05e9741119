package com.evmebex.pridezo.feature.genoa.data.model;

/**
 * Localised price note; adds nothing to LocalisedObject beyond its two constructors.
 */
public class PriceInfo extends LocalisedObject {

  /**
   * The generated parcel reader needs this no-arg constructor, and it then sets both text fields
   * directly.
   */
  public PriceInfo() {
  }

  public PriceInfo(String englishText, String italianText) {
    super(englishText, italianText);
  }
}
