/*
 * Holds the place type strings of the explore categories, pipe-joined groups of them, and aliases
 * used by the older screens. It also holds mutable static state from the last places search and
 * the settings for location updates without Google Play services. Many names are aliases: TYPE_GAS
 * and TYPE_GAS_STATION, for example, hold the same string, so equals treats them as one type. The
 * location getters and setter delegate to LastLocationProvider and use android.location.Location,
 * not the database Location class.
 */
package unnamed;

import android.location.Location;

/**
 * Place type keys of the explore categories. Each key is the place type the places sources are
 * searched with, and the key PlaceCategory maps back from; deal keys start with "deal_".
 */
public final class AppConstants {
    private AppConstants() {
    }

    /**
     * Values are the lowercase, underscore-joined type strings the Places API takes.
     */
    public static final String RESTAURANT = "restaurant";
    public static final String BAR = "bar";
    public static final String CAFE = "cafe";
    public static final String BANK = "bank";
    public static final String ATM = "atm";
    public static final String PARK = "park";
    public static final String MUSUEM = "museum";
    public static final String MOVIE_THEATER = "movie_theater";
    public static final String ART_GALLERY = "art_gallery";
    public static final String TOURIST_ATTRACTION = "tourist_attraction";
    public static final String GAS_STATION = "gas_station";
    public static final String SUBWAY_STATION = "subway_station";
    public static final String BUS_STATION = "bus_station";
    public static final String TAXI_STAND = "taxi_stand";
    public static final String TRAIN_STATION = "train_station";
    public static final String AIRPORT = "airport";
    public static final String DOCTOR = "doctor";
    public static final String DENTIST = "dentist";
    public static final String HOSPITAL = "hospital";
    public static final String PHARMACY = "pharmacy";
    public static final String GYM = "gym";
    public static final String SPA = "spa";
    public static final String HOTELS_LODGING = "lodging";
    public static final String SHOPPING_MALL = "shopping_mall";
    /**
     * GROCERY holds "convenience_store", while TYPE_GROCERY below is "grocery_or_supermarket".
     * SHOP_TYPES uses the latter, and only TYPE_CONVENIENCE_STORE aliases this one.
     */
    public static final String GROCERY = "convenience_store";
    public static final String CLOTHING_STORE = "clothing_store";
    public static final String SHOE_STORE = "shoe_store";
    public static final String BOOK_STORE = "book_store";
    public static final String CHURCH = "church";
    public static final String MOSQUE = "mosque";
    public static final String SYNAGOGUE = "synagogue";
    public static final String HINDU_TEMPLE = "hindu_temple";
    /**
     * SEARCH and DEAL are category keys with no matching Google place type. DEAL has no
     * underscore, so a check for the "deal_" prefix does not match it.
     */
    public static final String SEARCH = "search";
    public static final String DEAL = "deal";
    public static final String DEAL_EAT_DRINK = "deal_eat_drink";
    public static final String DEAL_ENJOY = "deal_enjoy";
    public static final String DEAL_FUEL = "deal_fuel";
    public static final String DEAL_SHOP = "deal_shop";
    /** The heritage category of the North Pennines list. */
    public static final String GENOA_EVENTS = "heritage";

    // The oldest screens (com.EvmeBex.WAMLibrary): Google place types, groups of them as the
    // places search's "types" parameter, and the state of the last search.
    public static final String TYPE_RESTAURANT = RESTAURANT;
    /**
     * Each of these is the same string as the category key it names. Plural and short forms such
     * as TYPE_BUS_STOPS and TYPE_SUBWAY add no new type.
     */
    public static final String TYPE_BAR = BAR;
    public static final String TYPE_CAFE = CAFE;
    public static final String TYPE_BANK = BANK;
    public static final String TYPE_ATM = ATM;
    public static final String TYPE_MOVIE_THEATER = MOVIE_THEATER;
    public static final String TYPE_MUSEUM = MUSUEM;
    public static final String TYPE_ART_GALLERY = ART_GALLERY;
    public static final String TYPE_ART_GALLERIES = ART_GALLERY;
    public static final String TYPE_PARK = PARK;
    public static final String TYPE_GAS_STATION = GAS_STATION;
    public static final String TYPE_GAS = GAS_STATION;
    public static final String TYPE_SUBWAY_STATION = SUBWAY_STATION;
    public static final String TYPE_SUBWAY = SUBWAY_STATION;
    public static final String TYPE_BUS_STATION = BUS_STATION;
    public static final String TYPE_BUS_STOP = BUS_STATION;
    public static final String TYPE_BUS_STOPS = BUS_STATION;
    public static final String TYPE_TAXI_STAND = TAXI_STAND;
    public static final String TYPE_TAXI_STANDS = TAXI_STAND;
    public static final String TYPE_TRAIN_STATION = TRAIN_STATION;
    public static final String TYPE_TRAIN_STATIONS = TRAIN_STATION;
    public static final String TYPE_AIRPORT = AIRPORT;
    public static final String TYPE_AIRPORTS = AIRPORT;
    public static final String TYPE_DOCTOR = DOCTOR;
    public static final String TYPE_DENTIST = DENTIST;
    public static final String TYPE_DENTISTS = DENTIST;
    public static final String TYPE_HOSPITAL = HOSPITAL;
    public static final String TYPE_HOSPITALS = HOSPITAL;
    public static final String TYPE_PHARMACY = PHARMACY;
    public static final String TYPE_GYM = GYM;
    public static final String TYPE_SPA = SPA;
    public static final String TYPE_LODGING = HOTELS_LODGING;
    public static final String TYPE_SHOPPING_MALL = SHOPPING_MALL;
    public static final String TYPE_SHOPPING_MALLS = SHOPPING_MALL;
    /**
     * Unlike its neighbours, this is a literal of its own rather than an alias of GROCERY.
     */
    public static final String TYPE_GROCERY = "grocery_or_supermarket";
    public static final String TYPE_CONVENIENCE_STORE = GROCERY;
    public static final String TYPE_CLOTHING_STORE = CLOTHING_STORE;
    public static final String TYPE_BOOK_STORE = BOOK_STORE;
    public static final String TYPE_BOOKS = BOOK_STORE;
    public static final String TYPE_SHOE_STORE = SHOE_STORE;
    public static final String TYPE_SHOES = SHOE_STORE;
    public static final String TYPE_CHURCH = CHURCH;
    public static final String TYPE_MOSQUE = MOSQUE;
    public static final String TYPE_SYNAGOGUE = SYNAGOGUE;
    public static final String TYPE_TEMPLE = HINDU_TEMPLE;
    public static final String TYPE_HINDU_TEMPLE = HINDU_TEMPLE;
    /**
     * Of the groups below, only PRAY_TYPES uses this value.
     */
    public static final String TYPE_PLACE_OF_WORSHIP = "place_of_worship";
    /** Every place carries this type, so it matches a place of any kind. */
    public static final String TYPE_ALL = "establishment";

    /**
     * EAT_AND_DRINK_TYPES, for instance, is "restaurant|bar|cafe".
     */
    public static final String EAT_AND_DRINK_TYPES = RESTAURANT + "|" + BAR + "|" + CAFE;
    public static final String MONEY_TYPES = BANK + "|" + ATM;
    public static final String ENJOY_TYPES = MOVIE_THEATER + "|" + MUSUEM + "|" + ART_GALLERY + "|" + PARK;
    /**
     * These are single-type groups: FUEL_TYPES and STAY_TYPES are just "gas_station" and
     * "lodging", with no separator.
     */
    public static final String FUEL_TYPES = GAS_STATION;
    public static final String MOVE_TYPES = SUBWAY_STATION + "|" + BUS_STATION + "|" + TAXI_STAND + "|" + TRAIN_STATION
            + "|" + AIRPORT;
    public static final String HEALTH_TYPES = DOCTOR + "|" + DENTIST + "|" + HOSPITAL + "|" + PHARMACY + "|" + GYM + "|"
            + SPA;
    public static final String STAY_TYPES = HOTELS_LODGING;
    /**
     * The grocery member is TYPE_GROCERY, so this is
     * "shopping_mall|grocery_or_supermarket|clothing_store|book_store|shoe_store".
     */
    public static final String SHOP_TYPES = SHOPPING_MALL + "|" + TYPE_GROCERY + "|" + CLOTHING_STORE + "|" + BOOK_STORE
            + "|" + SHOE_STORE;
    /**
     * Adds place_of_worship to the four religious building types, giving five entries.
     */
    public static final String PRAY_TYPES = CHURCH + "|" + MOSQUE + "|" + SYNAGOGUE + "|" + HINDU_TEMPLE + "|"
            + TYPE_PLACE_OF_WORSHIP;
    /**
     * "search" is a category key here, not a list of Google types.
     */
    public static final String SEARCH_TYPES = SEARCH;
    /**
     * The TYPE_ and GROUP_ group names from here on are aliases of the groups above and compare
     * equal to them.
     */
    public static final String TYPE_EAT_AND_DRINK = EAT_AND_DRINK_TYPES;
    public static final String TYPE_MONEY = MONEY_TYPES;
    public static final String TYPE_ENJOY = ENJOY_TYPES;
    public static final String TYPE_FUEL = FUEL_TYPES;
    public static final String TYPE_MOVE = MOVE_TYPES;
    public static final String TYPE_HEALTH = HEALTH_TYPES;
    public static final String TYPE_STAY = STAY_TYPES;
    public static final String TYPE_SHOP = SHOP_TYPES;
    public static final String TYPE_PRAY = PRAY_TYPES;
    public static final String GROUP_EAT_AND_DRINK = EAT_AND_DRINK_TYPES;
    public static final String GROUP_MONEY = MONEY_TYPES;
    public static final String GROUP_ENJOY = ENJOY_TYPES;
    public static final String GROUP_MOVE = MOVE_TYPES;
    public static final String GROUP_HEALTH = HEALTH_TYPES;
    public static final String GROUP_SHOP = SHOP_TYPES;
    public static final String GROUP_PRAY = PRAY_TYPES;

    /** The places search URL of the last result (its next page adds "&pagetoken="). */
    public static String placesUrl;
    /** The last result's next page token: "" on the last page, "done" once the AR view fetched it. */
    public static String nextPageToken;
    /**
     * This and the static fields above are plain mutable statics shared by every screen in the
     * process. A new search overwrites the values left by the previous one.
     */
    public static String categoryTitle = "";
    /** The keyword of the last search, in quotes. */
    public static String searchQuery = "";
    /** "km" or "mi", from the distance unit preference. */
    public static String distanceUnit = "km";

    // Location updates without Google Play services (Home's LocationManager path).
    public static final String SHARED_PREFERENCE_FILE = "LOCATION_PREFERENCES";
    public static final String KEY_LEGACY_LOCATION_USED = "legacyLocationUsed";
    public static final String KEY_LOCATION_UPDATES_ENABLED = "locationUpdatesEnabled";
    /**
     * Active updates use an interval of 60 * 1000 ms, one minute, and a distance threshold of 100.
     */
    public static final long ACTIVE_UPDATE_INTERVAL = 60 * 1000L;
    public static final long ACTIVE_UPDATE_DISTANCE = 100L;
    /**
     * Passive updates are sparser: 15 * 60 * 1000 = 900 000 ms, a quarter hour, with a larger
     * distance of 150.
     */
    public static final long PASSIVE_UPDATE_INTERVAL = 15 * 60 * 1000L;
    public static final long PASSIVE_UPDATE_DISTANCE = 150L;
    public static final String PROVIDER_CHANGED_ACTION = "app.EvmeBex.WorldAroundMeLite.PROVIDER_CHANGED";
    /**
     * A fixed true, not read from the preferences.
     */
    public static final boolean REMOVE_PASSIVE_ON_EXIT = true;

    /**
     * All three getters return the same LastLocationProvider value and differ only in name.
     */
    public static Location getLastLocation() {
        return LastLocationProvider.getLastLocation();
    }

    public static Location getCurrentLocation() {
        return LastLocationProvider.getLastLocation();
    }

    public static Location getUserLocation() {
        return LastLocationProvider.getLastLocation();
    }

    /**
     * Passes the location to LastLocationProvider.setLocation, the class the getters above read
     * from.
     */
    public static void setLastLocation(Location location) {
        LastLocationProvider.setLocation(location);
    }
}
