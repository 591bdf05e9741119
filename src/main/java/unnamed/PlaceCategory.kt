/*
 * Lists the place types a search can be about, each with the lowercase key that
 * PlaceCategoryDomainMapper matches and that the Google nearby search sends as the place type. The
 * mapper returns the first constant whose key equals the input, so the keys must stay distinct,
 * and each key shown here is distinct.
 */
package unnamed

/**
 * A place type. The key is the place type the sources are searched with (AppConstants' values,
 * e.g. "restaurant") and the one PlaceLabels names.
 */
enum class PlaceCategory(val key: String) {
    /**
     * This is the mapper's fallback for any key no other constant has, and mapping "unknown"
     * itself also gives it. A CategoryQuery with this constant would send "unknown" as the Google
     * place type.
     */
    UNKNOWN("unknown"),
    /**
     * Between UNKNOWN and POINT_OF_INTEREST the constants run in alphabetical order of key.
     * Renaming a key changes both what the mapper accepts and what Google is asked for; for
     * example, changing "cafe" would make an incoming "cafe" map to UNKNOWN.
     */
    ACCOUNTING("accounting"), AIRPORT("airport"), AMUSEMENT_PARK("amusement_park"), AQUARIUM("aquarium"),
    ART_GALLERY("art_gallery"), ATM("atm"), BAKERY("bakery"), BANK("bank"), BAR("bar"),
    BEAUTY_SALON("beauty_salon"), BICYCLE_STORE("bicycle_store"), BOOK_STORE("book_store"),
    BOWLING_ALLEY("bowling_alley"), BUS_STATION("bus_station"), CAFE("cafe"), CAMPGROUND("campground"),
    CAR_DEALER("car_dealer"), CAR_RENTAL("car_rental"), CAR_REPAIR("car_repair"), CAR_WASH("car_wash"),
    CASINO("casino"), CEMETERY("cemetery"), CHURCH("church"), CITY_HALL("city_hall"),
    CLOTHING_STORE("clothing_store"), CONVENIENCE_STORE("convenience_store"), COURTHOUSE("courthouse"),
    DENTIST("dentist"), DEPARTMENT_STORE("department_store"), DOCTOR("doctor"), ELECTRICIAN("electrician"),
    ELECTRONICS_STORE("electronics_store"), EMBASSY("embassy"), ESTABLISHMENT("establishment"),
    FINANCE("finance"), FIRE_STATION("fire_station"), FLORIST("florist"), FOOD("food"),
    FUNERAL_HOME("funeral_home"), FURNITURE_STORE("furniture_store"), GAS_STATION("gas_station"),
    GENERAL_CONTRACTOR("general_contractor"), GROCERY_OR_SUPERMARKET("grocery_or_supermarket"), GYM("gym"),
    HAIR_CARE("hair_care"), HARDWARE_STORE("hardware_store"), HEALTH("health"), HINDU_TEMPLE("hindu_temple"),
    HOME_GOODS_STORE("home_goods_store"), HOSPITAL("hospital"), INSURANCE_AGENCY("insurance_agency"),
    JEWELRY_STORE("jewelry_store"), LAUNDRY("laundry"), LAWYER("lawyer"), LIBRARY("library"),
    LIQUOR_STORE("liquor_store"), LOCAL_GOVERNMENT_OFFICE("local_government_office"), LOCKSMITH("locksmith"),
    LODGING("lodging"), MEAL_DELIVERY("meal_delivery"), MEAL_TAKEAWAY("meal_takeaway"), MOSQUE("mosque"),
    MOVIE_RENTAL("movie_rental"), MOVIE_THEATER("movie_theater"), MOVING_COMPANY("moving_company"),
    MUSEUM("museum"), NIGHT_CLUB("night_club"), PAINTER("painter"), PARK("park"), PARKING("parking"),
    PET_STORE("pet_store"), PHARMACY("pharmacy"), PHYSIOTHERAPIST("physiotherapist"),
    PLACE_OF_WORSHIP("place_of_worship"), PLUMBER("plumber"), POLICE("police"), POST_OFFICE("post_office"),
    REAL_ESTATE_AGENCY("real_estate_agency"), RESTAURANT("restaurant"), ROOFING_CONTRACTOR("roofing_contractor"),
    RV_PARK("rv_park"), SCHOOL("school"), SHOE_STORE("shoe_store"), SHOPPING_MALL("shopping_mall"), SPA("spa"),
    STADIUM("stadium"), STORAGE("storage"), STORE("store"), SUBWAY_STATION("subway_station"),
    SYNAGOGUE("synagogue"), TAXI_STAND("taxi_stand"), TOURIST_ATTRACTION("tourist_attraction"),
    TRAIN_STATION("train_station"), TRAVEL_AGENCY("travel_agency"), UNIVERSITY("university"),
    /**
     * POINT_OF_INTEREST sits after ZOO, outside the alphabetical run. Its position affects ordinal
     * and values() order but not mapping, since the keys are unique.
     */
    VETERINARY_CARE("veterinary_care"), ZOO("zoo"), POINT_OF_INTEREST("point_of_interest");
}
