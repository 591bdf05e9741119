/*
 * Holds a fixed, static list of country codes, each paired with the region bounds that the
 * matching helper class returns. The list is built once, when the class loads, and every call to
 * getCountries returns that same shared instance. The list comes from Arrays.asList, so its size
 * is fixed: adding or removing entries throws, while set writes through to all callers.
 */
package unnamed;

import java.util.List;

public final class CountryCodes {

    private static final List<GrouponCountry> countries = java.util.Arrays.asList(new GrouponCountry[]{
            new GrouponCountry("US", UsRegionBounds.getRegionBounds()),
            new GrouponCountry("AE", UaeRegionBounds.getRegionBounds()),
            new GrouponCountry("UK", RegionBounds.getUkRegions()),
            new GrouponCountry("IE", RegionBounds.getIrishRegions()),
            new GrouponCountry("ES", SpainRegionBounds.getRegionBounds()),
            new GrouponCountry("FR", GeoBoundsCatalog.getGeoBounds()),
            new GrouponCountry("IT", ItalyRegionBounds.getRegionBounds()),
            new GrouponCountry("BE", BelgiumRegionBounds.getRegionBounds()),
            new GrouponCountry("NL", RegionData.getRegionBounds()),
            new GrouponCountry("DE", RegionBoundsRegistry.getRegionBounds()),
            new GrouponCountry("PL", BoundingBoxes.getBoxes())
    });

    public static List<GrouponCountry> getCountries() {
        return CountryCodes.countries;
    }

}
