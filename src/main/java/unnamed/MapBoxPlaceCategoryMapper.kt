/*
 * Maps a single place-category keyword to a PlaceCategory value, and a PlaceCategory back to one
 * keyword. Both directions use the same hard-coded comma-separated keyword lists. toPlaceCategory
 * tests the incoming id against each list in turn through matchesCategory and returns the first
 * category whose list holds it. keywordFor picks a category's list and returns its first entry
 * through firstToken. The class keeps no state, so calls can be made in any order, and since the
 * lists are written out twice, editing one copy changes only one direction.
 */
package unnamed

class MapBoxPlaceCategoryMapper {
    // The keyword list is comma-separated; the id matches if it equals any single entry.
    private fun matchesCategory(googleCategoryIds: String, mapBoxCategoryId: String): Boolean {
        // Matching is exact and case-sensitive, with spaces kept: for "bus stop,bus station", "bus
        // station" matches, but "Bus Station" and "bus_station" do not. Entries are not trimmed,
        // so a space after a comma would become part of the next entry. The comma test only picks
        // the path; split on a string without commas yields that one string, so both branches give
        // the same answer.
        return if (googleCategoryIds.contains(','))
            googleCategoryIds
                .split(',')
                .any { item -> item == mapBoxCategoryId }
        else googleCategoryIds == mapBoxCategoryId
    }

    /**
     * Returns the text before the first comma, or the whole receiver when it has none; "gas
     * station,fuel,gas" gives "gas station" and "" gives "". Only keywordFor uses it.
     */
    private fun String.firstToken(): String =
        if (contains(',')) this.split(',').first() else this

    /**
     * Checks the lists top to bottom and returns the first category whose list holds
     * mapBoxCategoryId as a whole entry, or UNKNOWN when none does. Each call splits every list it
     * reaches again, so a late or unmatched id costs a pass over all the lists shown.
     */
    fun toPlaceCategory(mapBoxCategoryId: String): PlaceCategory {
        return when {
            // Branch order decides ties: several entries appear in more than one list, and only
            // the earliest of those lists can return them, as the examples below trace.
            matchesCategory("restaurant,pizza", mapBoxCategoryId) -> PlaceCategory.RESTAURANT
            matchesCategory("bar,alcohol,brewery,beer,wine,spirit,booze", mapBoxCategoryId) -> PlaceCategory.BAR
            matchesCategory("cafe", mapBoxCategoryId) -> PlaceCategory.CAFE
            matchesCategory("bank", mapBoxCategoryId) -> PlaceCategory.BANK
            matchesCategory("atm", mapBoxCategoryId) -> PlaceCategory.ATM
            matchesCategory("theater,movie theater,cinema", mapBoxCategoryId) -> PlaceCategory.MOVIE_THEATER
            matchesCategory("park", mapBoxCategoryId) -> PlaceCategory.PARK
            matchesCategory("art gallery,art museum", mapBoxCategoryId) -> PlaceCategory.ART_GALLERY
            matchesCategory("subway station", mapBoxCategoryId) -> PlaceCategory.SUBWAY_STATION
            matchesCategory("bus stop,bus station", mapBoxCategoryId) -> PlaceCategory.BUS_STATION
            matchesCategory("taxi", mapBoxCategoryId) -> PlaceCategory.TAXI_STAND
            matchesCategory("rail station,train station", mapBoxCategoryId) -> PlaceCategory.TRAIN_STATION
            matchesCategory("shopping center,mall,shopping mall", mapBoxCategoryId) -> PlaceCategory.SHOPPING_MALL
            matchesCategory("convenience store", mapBoxCategoryId) -> PlaceCategory.CONVENIENCE_STORE
            matchesCategory("bookstore,book shop", mapBoxCategoryId) -> PlaceCategory.BOOK_STORE
            // "apparel" is in this list and in the CLOTHING_STORE list further down; this one
            // comes first, so toPlaceCategory("apparel") returns SHOE_STORE.
            matchesCategory("shoes,apparel", mapBoxCategoryId) -> PlaceCategory.SHOE_STORE
            matchesCategory("doctor", mapBoxCategoryId) -> PlaceCategory.DOCTOR
            matchesCategory("dentist", mapBoxCategoryId) -> PlaceCategory.DENTIST
            matchesCategory("hospital,clinic,medical center", mapBoxCategoryId) -> PlaceCategory.HOSPITAL
            matchesCategory("gym", mapBoxCategoryId) -> PlaceCategory.GYM
            matchesCategory("temple", mapBoxCategoryId) -> PlaceCategory.HINDU_TEMPLE
            matchesCategory("church", mapBoxCategoryId) -> PlaceCategory.CHURCH
            matchesCategory("mosque", mapBoxCategoryId) -> PlaceCategory.MOSQUE
            matchesCategory("synagogue", mapBoxCategoryId) -> PlaceCategory.SYNAGOGUE
            // "art museum" also sits in the ART_GALLERY list above, so it returns ART_GALLERY;
            // only "museum" and "history museum" reach MUSEUM.
            matchesCategory("museum,history museum,art museum", mapBoxCategoryId) -> PlaceCategory.MUSEUM
            matchesCategory("gas station,fuel,gas", mapBoxCategoryId) -> PlaceCategory.GAS_STATION
            matchesCategory("airport", mapBoxCategoryId) -> PlaceCategory.AIRPORT
            matchesCategory("pharmacy", mapBoxCategoryId) -> PlaceCategory.PHARMACY
            matchesCategory("lodging", mapBoxCategoryId) -> PlaceCategory.LODGING
            // "accessories" also appears in the later JEWELRY_STORE list, so it maps to
            // CLOTHING_STORE here; "jewelry" and "watches" still reach JEWELRY_STORE.
            matchesCategory("clothing,accessories,apparel", mapBoxCategoryId) -> PlaceCategory.CLOTHING_STORE
            matchesCategory("amusement park,theme park", mapBoxCategoryId) -> PlaceCategory.AMUSEMENT_PARK
            matchesCategory("bakery", mapBoxCategoryId) -> PlaceCategory.BAKERY
            // The same four entries are listed again for HAIR_CARE below; with this branch
            // earlier, toPlaceCategory("salon") returns BEAUTY_SALON.
            matchesCategory("beauty,hair,salon,barber", mapBoxCategoryId) -> PlaceCategory.BEAUTY_SALON
            matchesCategory("bicycle,bike,cycle", mapBoxCategoryId) -> PlaceCategory.BICYCLE_STORE
            matchesCategory("bowling alley,bowling,bowl", mapBoxCategoryId) -> PlaceCategory.BOWLING_ALLEY
            // "campground" and "rv park" also form the RV_PARK list below; this branch is earlier,
            // so both return CAMPGROUND.
            matchesCategory("campground,rv park", mapBoxCategoryId) -> PlaceCategory.CAMPGROUND
            matchesCategory("car dealer", mapBoxCategoryId) -> PlaceCategory.CAR_DEALER
            matchesCategory("car rental,truck rental", mapBoxCategoryId) -> PlaceCategory.CAR_RENTAL
            matchesCategory("car repair", mapBoxCategoryId) -> PlaceCategory.CAR_REPAIR
            matchesCategory("car wash,detail,car detail,car wax", mapBoxCategoryId) -> PlaceCategory.CAR_WASH
            matchesCategory("casinos,gaming", mapBoxCategoryId) -> PlaceCategory.CASINO
            matchesCategory("cemetery,graveyard,mausoleum", mapBoxCategoryId) -> PlaceCategory.CEMETERY
            matchesCategory("city hall", mapBoxCategoryId) -> PlaceCategory.CITY_HALL
            matchesCategory("courthouse", mapBoxCategoryId) -> PlaceCategory.COURTHOUSE
            matchesCategory("department store,big box store,department", mapBoxCategoryId) -> PlaceCategory.DEPARTMENT_STORE
            matchesCategory("electricity", mapBoxCategoryId) -> PlaceCategory.ELECTRICIAN
            matchesCategory("computer,electronic", mapBoxCategoryId) -> PlaceCategory.ELECTRONICS_STORE
            matchesCategory("embassy,foreign", mapBoxCategoryId) -> PlaceCategory.EMBASSY
            matchesCategory("establishment", mapBoxCategoryId) -> PlaceCategory.ESTABLISHMENT
            matchesCategory("finance", mapBoxCategoryId) -> PlaceCategory.FINANCE
            matchesCategory("fire stations,fire house,fire department", mapBoxCategoryId) -> PlaceCategory.FIRE_STATION
            matchesCategory("florist,flowers,flower shop", mapBoxCategoryId) -> PlaceCategory.FLORIST
            matchesCategory("food", mapBoxCategoryId) -> PlaceCategory.FOOD
            matchesCategory("funeral service,funeral home", mapBoxCategoryId) -> PlaceCategory.FUNERAL_HOME
            matchesCategory("furniture,decor", mapBoxCategoryId) -> PlaceCategory.FURNITURE_STORE
            // "repair" also ends the ROOFING_CONTRACTOR list; it returns GENERAL_CONTRACTOR here
            // because this branch is earlier. "car repair" is a separate entry, matched at
            // CAR_REPAIR above.
            matchesCategory("contractor,repair", mapBoxCategoryId) -> PlaceCategory.GENERAL_CONTRACTOR
            matchesCategory("supermarket,groceries,grocery,market,super", mapBoxCategoryId) -> PlaceCategory.GROCERY_OR_SUPERMARKET
            matchesCategory("beauty,hair,salon,barber", mapBoxCategoryId) -> PlaceCategory.HAIR_CARE
            matchesCategory("hardware store", mapBoxCategoryId) -> PlaceCategory.HARDWARE_STORE
            matchesCategory("health", mapBoxCategoryId) -> PlaceCategory.HEALTH
            matchesCategory("houseware,home goods", mapBoxCategoryId) -> PlaceCategory.HOME_GOODS_STORE
            matchesCategory("insurance", mapBoxCategoryId) -> PlaceCategory.INSURANCE_AGENCY
            matchesCategory("jewelry,watches,accessories", mapBoxCategoryId) -> PlaceCategory.JEWELRY_STORE
            matchesCategory("laundry", mapBoxCategoryId) -> PlaceCategory.LAUNDRY
            matchesCategory("legal,lawyer,law,law office", mapBoxCategoryId) -> PlaceCategory.LAWYER
            matchesCategory("library", mapBoxCategoryId) -> PlaceCategory.LIBRARY
            matchesCategory("liquor store", mapBoxCategoryId) -> PlaceCategory.LIQUOR_STORE
            matchesCategory("government agency", mapBoxCategoryId) -> PlaceCategory.LOCAL_GOVERNMENT_OFFICE
            matchesCategory("locksmith", mapBoxCategoryId) -> PlaceCategory.LOCKSMITH
            matchesCategory("meal delivery", mapBoxCategoryId) -> PlaceCategory.MEAL_DELIVERY
            matchesCategory("meal takeaway", mapBoxCategoryId) -> PlaceCategory.MEAL_TAKEAWAY
            matchesCategory("movie rental", mapBoxCategoryId) -> PlaceCategory.MOVIE_RENTAL
            matchesCategory("moving company", mapBoxCategoryId) -> PlaceCategory.MOVING_COMPANY
            matchesCategory("night club,disco", mapBoxCategoryId) -> PlaceCategory.NIGHT_CLUB
            matchesCategory("painter", mapBoxCategoryId) -> PlaceCategory.PAINTER
            matchesCategory("parking,parking lot", mapBoxCategoryId) -> PlaceCategory.PARKING
            matchesCategory("pet,petshop,dog,cat", mapBoxCategoryId) -> PlaceCategory.PET_STORE
            matchesCategory("physical therapy,rehabilitation", mapBoxCategoryId) -> PlaceCategory.PHYSIOTHERAPIST
            matchesCategory("place of worship", mapBoxCategoryId) -> PlaceCategory.PLACE_OF_WORSHIP
            matchesCategory("plumber", mapBoxCategoryId) -> PlaceCategory.PLUMBER
            matchesCategory("police station,law enforcement", mapBoxCategoryId) -> PlaceCategory.POLICE
            matchesCategory("post office,mail", mapBoxCategoryId) -> PlaceCategory.POST_OFFICE
            matchesCategory("real estate agent,realtor,real estate agency", mapBoxCategoryId) -> PlaceCategory.REAL_ESTATE_AGENCY
            matchesCategory("home improvement,repairman,handyman,repair", mapBoxCategoryId) -> PlaceCategory.ROOFING_CONTRACTOR
            matchesCategory("campground,rv park", mapBoxCategoryId) -> PlaceCategory.RV_PARK
            matchesCategory("education,school", mapBoxCategoryId) -> PlaceCategory.SCHOOL
            matchesCategory("stadium", mapBoxCategoryId) -> PlaceCategory.STADIUM
            matchesCategory("storage,storage facility,storage lot", mapBoxCategoryId) -> PlaceCategory.STORAGE
            // Only the exact id "store" lands here; "liquor store" and "hardware store" were
            // matched by their own lists earlier, and "storage" by the STORAGE list, since
            // matching never looks at substrings.
            matchesCategory("store", mapBoxCategoryId) -> PlaceCategory.STORE
            matchesCategory("tourist information,services,tourism,information", mapBoxCategoryId) -> PlaceCategory.TOURIST_ATTRACTION
            matchesCategory("tour,travel agent", mapBoxCategoryId) -> PlaceCategory.TRAVEL_AGENCY
            matchesCategory("college,university", mapBoxCategoryId) -> PlaceCategory.UNIVERSITY
            matchesCategory("veterinary care", mapBoxCategoryId) -> PlaceCategory.VETERINARY_CARE
            // An id that no list holds falls to UNKNOWN in the else below; this includes the empty
            // string, because no list has an empty entry.
            matchesCategory("zoo,aquarium,wildlife sanctuary", mapBoxCategoryId) -> PlaceCategory.ZOO
            else -> PlaceCategory.UNKNOWN
        }
    }

    /**
     * Returns one keyword for a category, taken as the first entry of that category's list. Only
     * the 30 categories named in the branches below have a keyword; every other value, including
     * UNKNOWN, gets the empty string from the else branch.
     */
    fun keywordFor(placeCategory: PlaceCategory): String {
        return when (placeCategory) {
            // Each keyword returned here maps back to the same category through toPlaceCategory:
            // MUSEUM gives "museum", which toPlaceCategory returns as MUSEUM, and BUS_STATION
            // gives "bus stop", found in the BUS_STATION list.
            PlaceCategory.BANK -> "bank".firstToken()
            PlaceCategory.BAR -> "bar,alcohol,brewery,beer,wine,spirit,booze".firstToken()
            PlaceCategory.CAFE -> "cafe".firstToken()
            PlaceCategory.RESTAURANT -> "restaurant,pizza".firstToken()
            PlaceCategory.ATM -> "atm".firstToken()
            PlaceCategory.MOVIE_THEATER -> "theater,movie theater,cinema".firstToken()
            PlaceCategory.MUSEUM -> "museum,history museum,art museum".firstToken()
            PlaceCategory.PARK -> "park".firstToken()
            PlaceCategory.ART_GALLERY -> "art gallery,art museum".firstToken()
            PlaceCategory.SUBWAY_STATION -> "subway station".firstToken()
            PlaceCategory.BUS_STATION -> "bus stop,bus station".firstToken()
            PlaceCategory.TAXI_STAND -> "taxi".firstToken()
            PlaceCategory.TRAIN_STATION -> "rail station,train station".firstToken()
            PlaceCategory.SHOPPING_MALL -> "shopping center,mall,shopping mall".firstToken()
            PlaceCategory.CONVENIENCE_STORE -> "convenience store".firstToken()
            PlaceCategory.CLOTHING_STORE -> "clothing,accessories,apparel".firstToken()
            PlaceCategory.BOOK_STORE -> "bookstore,book shop".firstToken()
            PlaceCategory.SHOE_STORE -> "shoes,apparel".firstToken()
            PlaceCategory.DOCTOR -> "doctor".firstToken()
            PlaceCategory.DENTIST -> "dentist".firstToken()
            PlaceCategory.HOSPITAL -> "hospital,clinic,medical center".firstToken()
            PlaceCategory.PHARMACY -> "pharmacy".firstToken()
            PlaceCategory.GYM -> "gym".firstToken()
            PlaceCategory.HINDU_TEMPLE -> "temple".firstToken()
            PlaceCategory.CHURCH -> "church".firstToken()
            PlaceCategory.MOSQUE -> "mosque".firstToken()
            PlaceCategory.SYNAGOGUE -> "synagogue".firstToken()
            PlaceCategory.GAS_STATION -> "gas station,fuel,gas".firstToken()
            PlaceCategory.AIRPORT -> "airport".firstToken()
            PlaceCategory.LODGING -> "lodging".firstToken()
            else -> ""
        }
    }

}
