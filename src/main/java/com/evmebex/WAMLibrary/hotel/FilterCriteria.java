package com.EvmeBex.WAMLibrary.hotel;

import java.util.ArrayList;

/**
 * The hotel filters' keys, names and selections, kept from one visit of the filter screen to the
 * next; each selection list is indexed like its key list.
 */
class FilterCriteria {
    static ArrayList<Integer> starRatingKeys = new ArrayList<>();
    static ArrayList<Boolean> starRatingSelected = new ArrayList<>();
    static ArrayList<Integer> propertyTypeIds = new ArrayList<>();
    static ArrayList<String> propertyTypeNames = new ArrayList<>();
    static ArrayList<Boolean> propertyTypeSelected = new ArrayList<>();
    static ArrayList<Integer> featureIds = new ArrayList<>();
    static ArrayList<String> featureNames = new ArrayList<>();
    static ArrayList<Boolean> featureSelected = new ArrayList<>();
    static ArrayList<Integer> themeIds = new ArrayList<>();
    static ArrayList<String> themeNames = new ArrayList<>();
    static ArrayList<Boolean> themeSelected = new ArrayList<>();
    static ArrayList<Integer> dealIds = new ArrayList<>();
    static ArrayList<String> dealNames = new ArrayList<>();
    static ArrayList<Boolean> dealSelected = new ArrayList<>();
    static ArrayList<String> radiusLabels = new ArrayList<>();
    static ArrayList<Integer> radiusValues = new ArrayList<>();
    static ArrayList<Boolean> radiusSelected = new ArrayList<>();
}
