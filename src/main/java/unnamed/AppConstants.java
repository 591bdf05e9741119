package unnamed;

/**
 * Place type keys of the explore categories. Each key is the place type the places sources are
 * searched with, and the key PlaceCategory maps back from; deal keys start with "deal_".
 */
public final class AppConstants {
    private AppConstants() {
    }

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
    public static final String GROCERY = "convenience_store";
    public static final String CLOTHING_STORE = "clothing_store";
    public static final String SHOE_STORE = "shoe_store";
    public static final String BOOK_STORE = "book_store";
    public static final String CHURCH = "church";
    public static final String MOSQUE = "mosque";
    public static final String SYNAGOGUE = "synagogue";
    public static final String HINDU_TEMPLE = "hindu_temple";
    public static final String SEARCH = "search";
    public static final String DEAL = "deal";
    public static final String DEAL_EAT_DRINK = "deal_eat_drink";
    public static final String DEAL_ENJOY = "deal_enjoy";
    public static final String DEAL_FUEL = "deal_fuel";
    public static final String DEAL_SHOP = "deal_shop";
    /** The heritage category of the North Pennines list. */
    public static final String GENOA_EVENTS = "heritage";
}
