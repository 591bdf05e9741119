/*
 * Holds one process-wide Location in a private static field, beside public static strings for the
 * current search state and constant category keys. All four getters return that same field, and
 * both setters overwrite it, so the last writer wins and every reader sees its value. The field
 * stays null until a setter runs. Each one-letter key copies an AppConstants value or is an "all_"
 * group literal, and the longer named constants point back at those letters. Nothing here touches
 * AppConstants beyond reading its values.
 */
package unnamed;

import android.location.Location;

/**
 * The app-wide last known location, and the place category keys and labels the screens search
 * and track with. The one-letter keys are the same values under the short names some screens
 * read them by.
 */
public final class LastLocationProvider {
    private LastLocationProvider() {
    }

    /**
     * Null from class load until setLocation or update is first called, so every getter can return
     * null before then; being static, it outlives any single screen while the process lives.
     */
    private static Location location;

    /** The title of the current keyword search, in quotes. */
    public static String searchTitle = "";
    /**
     * Public, mutable and shared: any class can write these, and the last write is what every
     * other reader sees.
     */
    public static String currentCategory = "";
    public static String trackingLabel = "";
    /** The last places search URL and the country it ran in (the older AR screen saves them). */
    public static String placesUrl = "";
    /**
     * Unlike the other state strings, this one starts as null rather than empty, so a reader must
     * handle null before comparing or concatenating.
     */
    public static String countryCode;

    public static final String a = AppConstants.RESTAURANT;
    public static final String b = AppConstants.BAR;
    public static final String c = AppConstants.CAFE;
    /**
     * Literal keys such as this one come after the single-type keys of their group and name the
     * whole group; they have no AppConstants counterpart here.
     */
    public static final String d = "all_eat_drink";
    public static final String e = AppConstants.BANK;
    public static final String f = AppConstants.ATM;
    public static final String g = "all_money";
    public static final String h = AppConstants.MOVIE_THEATER;
    public static final String i = AppConstants.MUSUEM;
    public static final String j = AppConstants.ART_GALLERY;
    public static final String k = AppConstants.PARK;
    public static final String l = "all_enjoy";
    public static final String m = AppConstants.GAS_STATION;
    public static final String n = "all_fuel";
    public static final String o = AppConstants.SUBWAY_STATION;
    public static final String p = AppConstants.BUS_STATION;
    public static final String q = AppConstants.TAXI_STAND;
    public static final String r = AppConstants.TOURIST_ATTRACTION;
    public static final String s = AppConstants.TRAIN_STATION;
    public static final String t = AppConstants.AIRPORT;
    public static final String u = "all_move";
    public static final String v = AppConstants.DOCTOR;
    public static final String w = AppConstants.DENTIST;
    public static final String x = AppConstants.HOSPITAL;
    public static final String y = AppConstants.PHARMACY;
    public static final String z = AppConstants.GYM;
    public static final String A = AppConstants.SPA;
    public static final String B = "all_health";
    public static final String C = AppConstants.HOTELS_LODGING;
    public static final String D = "all_stay";
    public static final String E = AppConstants.SHOPPING_MALL;
    public static final String F = AppConstants.GROCERY;
    public static final String G = AppConstants.CLOTHING_STORE;
    public static final String H = AppConstants.BOOK_STORE;
    public static final String I = AppConstants.SHOE_STORE;
    public static final String J = "all_shop";
    public static final String K = AppConstants.CHURCH;
    public static final String L = AppConstants.HINDU_TEMPLE;
    public static final String M = AppConstants.MOSQUE;
    public static final String N = AppConstants.SYNAGOGUE;
    /**
     * A literal rather than an AppConstants value; it is also a key of the marker map in
     * MapMarkerUtils, so both must change together.
     */
    public static final String O = "place_of_worship";
    public static final String P = "all_pray";
    public static final String Q = AppConstants.SEARCH;
    public static final String R = AppConstants.DEAL;

    /**
     * The nine ordinal names are aliases of the nine "all_" group keys, in the order d, g, l, n,
     * u, B, D, J, P.
     */
    public static final String firstCategory = d;
    public static final String secondCategory = g;
    public static final String thirdCategory = l;
    public static final String fourthCategory = n;
    public static final String fifthCategory = u;
    public static final String sixthCategory = B;
    public static final String seventhCategory = D;
    public static final String eighthCategory = J;
    public static final String ninthCategory = P;
    public static final String keywordSearchCategory = Q;
    public static final String touristAttractionsCategory = r;
    public static final String spaCategory = A;
    public static final String DEAL_EAT_DRINK = AppConstants.DEAL_EAT_DRINK;
    public static final String DEAL_ENJOY = AppConstants.DEAL_ENJOY;
    public static final String DEAL_FUEL = AppConstants.DEAL_FUEL;
    public static final String DEAL_SHOP = AppConstants.DEAL_SHOP;

    /**
     * The category key comes from AppConstants, while the four heritage names below all share the
     * literal "heritage", so the key and its label are different strings.
     */
    public static final String heritageCategory = AppConstants.GENOA_EVENTS;
    public static final String heritageCategoryName = "heritage";
    public static final String HERITAGE_CATEGORY = heritageCategoryName;
    public static final String HERITAGE_NAV_CATEGORY = heritageCategoryName;
    public static final String HERITAGE_EVENT_LABEL = heritageCategoryName;
    public static final String EVENTS_LABEL = "events";

    /**
     * The four getters are interchangeable and return the stored reference itself, so changing the
     * returned Location changes it for every other reader.
     */
    public static Location getLastLocation() {
        return location;
    }

    public static Location getLocation() {
        return location;
    }

    public static Location getCurrentLocation() {
        return location;
    }

    public static Location getUserLocation() {
        return location;
    }

    /**
     * setLocation and update behave the same: each replaces the field, and passing null clears it
     * for all readers.
     */
    public static void setLocation(Location newLocation) {
        location = newLocation;
    }

    public static void update(Location newLocation) {
        location = newLocation;
    }
}
