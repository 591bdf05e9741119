/*
 * Defines the fixed set of explore categories for the home screen and picks which list to show.
 * Each category is an ExploreItemViewEntity built from an image drawable, a title string and a map
 * of integer keys to SubCategory entries. Each SubCategory pairs a label string, an icon drawable
 * and an AppConstants value. The plain categories form a default list, and variants that add a
 * deals entry under key 5 form a deal list. A North Pennines list puts one more category in front
 * of the deal list, and selectCategories, the only public member, returns one of these three
 * prebuilt lists.
 */
package com.evmebex.pridezo.feature.home

import app.EvmeBex.WorldAroundMeLite.R
import unnamed.AppConstants

/**
 * Keys 0 to 2 follow the listing order, and mapOf keeps insertion order, so iterating the map
 * yields restaurant, bar, cafe. eatAndDrinkDealsCategory repeats these three entries, so a change
 * here must be made there too to keep the two lists in step.
 */
private val eatAndDrinkCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_eatdrink,
    title = R.string.eatAndDrink,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(
            R.string.explore_category_restaurant, R.drawable.home_restaurant,
            AppConstants.RESTAURANT
        ),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_bar, R.drawable.home_bar,
            AppConstants.BAR),
        2 to ExploreItemViewEntity.SubCategory(R.string.explore_category_cafe, R.drawable.home_cafe,
            AppConstants.CAFE)
    )
)

/**
 * Has no deals variant, so this one instance goes into the default, deal and North Pennines lists.
 */
private val moneyCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_money,
    title = R.string.money,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_bank, R.drawable.home_bank,
            AppConstants.BANK),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_atm, R.drawable.home_atm,
            AppConstants.ATM)
    )
)

/**
 * Five entries keyed 0 to 4, which enjoyDealsCategory repeats before adding its deals entry. The
 * museum entry uses AppConstants.MUSUEM exactly as spelled there.
 */
private val enjoyCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_enjoy,
    title = R.string.enjoy,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_park, R.drawable.home_park,
            AppConstants.PARK),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_museum, R.drawable.home_museum,
            AppConstants.MUSUEM),
        2 to ExploreItemViewEntity.SubCategory(R.string.explore_category_movie, R.drawable.home_movie,
            AppConstants.MOVIE_THEATER),
        3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_art_gallery, R.drawable.home_art,
            AppConstants.ART_GALLERY),
        4 to ExploreItemViewEntity.SubCategory(R.string.explore_category_tourist_attraction, R.drawable.home_tourist_attraction,
            AppConstants.TOURIST_ATTRACTION)
    )
)

/**
 * Single entry at key 0. fuelDealsCategory adds its deals entry at key 5, so keys 1 to 4 stay
 * unused in that map.
 */
private val fuelCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_fuel,
    title = R.string.fuel,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_gas, R.drawable.home_gas,
            AppConstants.GAS_STATION)
    )
)

/**
 * No deals variant, so this instance is shared unchanged by all three lists.
 */
private val moveCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_move,
    title = R.string.move,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_subway, R.drawable.home_subway,
            AppConstants.SUBWAY_STATION),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_bus_stop, R.drawable.home_bus,
            AppConstants.BUS_STATION),
        2 to ExploreItemViewEntity.SubCategory(
            R.string.explore_category_taxi_stand,
            R.drawable.home_taxi,
            AppConstants.TAXI_STAND
        ),
        3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_train_station, R.drawable.home_train,
            AppConstants.TRAIN_STATION),
        4 to ExploreItemViewEntity.SubCategory(R.string.explore_category_airport, R.drawable.home_airport,
            AppConstants.AIRPORT)
    )
)

/**
 * Six entries keyed 0 to 5, and it is shared by all three lists. Key 5 here is the spa entry, not
 * a deals entry, because only the deals variants put a deals entry at 5.
 */
private val healthCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_health,
    title = R.string.health,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_doctor, R.drawable.home_doctor,
            AppConstants.DOCTOR),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_dentist, R.drawable.home_dentist,
            AppConstants.DENTIST),
        2 to ExploreItemViewEntity.SubCategory(R.string.explore_category_hospital, R.drawable.home_hospital,
            AppConstants.HOSPITAL),
        3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_pharmacy, R.drawable.home_pharmacy,
            AppConstants.PHARMACY),
        4 to ExploreItemViewEntity.SubCategory(R.string.explore_category_gym, R.drawable.home_gym,
            AppConstants.GYM),
        5 to ExploreItemViewEntity.SubCategory(R.string.explore_category_spa, R.drawable.home_spa,
            AppConstants.SPA)
    )
)

/**
 * Single lodging entry at key 0, also shared by all three lists.
 */
private val stayCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_stay,
    title = R.string.stay,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(
            R.string.explore_category_lodging,
            R.drawable.home_lodging,
            AppConstants.HOTELS_LODGING
        )
    )
)

/**
 * The convenience store label is paired with the home_grocery icon and AppConstants.GROCERY.
 * shopDealsCategory repeats all five entries, so edits must be made in both maps.
 */
private val shopCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_shop,
    title = R.string.shop,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(
            R.string.explore_category_shopping_mall,
            R.drawable.home_mall,
            AppConstants.SHOPPING_MALL
        ),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_convenience_store, R.drawable.home_grocery,
            AppConstants.GROCERY),
        2 to ExploreItemViewEntity.SubCategory(
            R.string.explore_category_clothing_store,
            R.drawable.home_clothing,
            AppConstants.CLOTHING_STORE
        ),
        3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_shoe, R.drawable.home_shoe,
            AppConstants.SHOE_STORE),
        4 to ExploreItemViewEntity.SubCategory(R.string.explore_category_book, R.drawable.home_book,
            AppConstants.BOOK_STORE)
    )
)

/**
 * Four entries keyed 0 to 3, and the temple label maps to AppConstants.HINDU_TEMPLE. It is shared
 * by all three lists.
 */
private val prayCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_pray,
    title = R.string.pray,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_church, R.drawable.home_church,
            AppConstants.CHURCH),
        1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_mosque, R.drawable.home_mosque,
            AppConstants.MOSQUE),
        2 to ExploreItemViewEntity.SubCategory(R.string.explore_category_synagogue, R.drawable.home_synagogue,
            AppConstants.SYNAGOGUE),
        3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_temple, R.drawable.home_temple,
            AppConstants.HINDU_TEMPLE)
    )
)

/**
 * Appears only in northPenninesCategories, where it comes first. Its single entry at key 0 pairs
 * heritage_title and the heritage icon with AppConstants.GENOA_EVENTS.
 */
private val northPenninesCategory = ExploreItemViewEntity(
    image = R.drawable.image_explore_north_pennines,
    title = R.string.north_pennines_title,
    subCategories = mapOf(
        0 to ExploreItemViewEntity.SubCategory(R.string.heritage_title, R.drawable.ic_north_pennines_heritage,
                                               AppConstants.GENOA_EVENTS)
    )
)

/**
 * Holds eatAndDrinkCategory's three entries plus a deals entry tied to
 * AppConstants.DEAL_EAT_DRINK, so the keys run 0, 1, 2, 5 rather than 0 to 3.
 */
private val eatAndDrinkDealsCategory = ExploreItemViewEntity(
        image = R.drawable.image_explore_eatdrink,
        title = R.string.eatAndDrink,
        subCategories = mapOf(
            0 to ExploreItemViewEntity.SubCategory(
                    R.string.explore_category_restaurant, R.drawable.home_restaurant,
                    AppConstants.RESTAURANT
            ),
            1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_bar, R.drawable.home_bar,
                                                   AppConstants.BAR),
            2 to ExploreItemViewEntity.SubCategory(R.string.explore_category_cafe, R.drawable.home_cafe,
                                                          AppConstants.CAFE),
            5 to ExploreItemViewEntity.SubCategory(R.string.deals, R.drawable.home_deals,
                                                                      AppConstants.DEAL_EAT_DRINK)
        )
)

/**
 * Keys 0 to 4 match enjoyCategory, and key 5 adds the deals entry tied to AppConstants.DEAL_ENJOY,
 * giving six entries.
 */
private val enjoyDealsCategory = ExploreItemViewEntity(
        image = R.drawable.image_explore_enjoy,
        title = R.string.enjoy,
        subCategories = mapOf(
            0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_park, R.drawable.home_park,
                                                   AppConstants.PARK),
            1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_museum, R.drawable.home_museum,
                                                   AppConstants.MUSUEM),
            2 to ExploreItemViewEntity.SubCategory(R.string.explore_category_movie, R.drawable.home_movie,
                                                   AppConstants.MOVIE_THEATER),
            3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_art_gallery, R.drawable.home_art,
                                                   AppConstants.ART_GALLERY),
            4 to ExploreItemViewEntity.SubCategory(R.string.explore_category_tourist_attraction, R.drawable.home_tourist_attraction,
                                                   AppConstants.TOURIST_ATTRACTION),
            5 to ExploreItemViewEntity.SubCategory(R.string.deals,
                                                   R.drawable.home_deals,
                                                   AppConstants.DEAL_ENJOY)
        )
)

/**
 * Keys are 0 and 5 only, because the deals entry keeps key 5 as in the other deal variants rather
 * than taking the next free key.
 */
private val fuelDealsCategory = ExploreItemViewEntity(
        image = R.drawable.image_explore_fuel,
        title = R.string.fuel,
        subCategories = mapOf(
            0 to ExploreItemViewEntity.SubCategory(R.string.explore_category_gas, R.drawable.home_gas,
                                                   AppConstants.GAS_STATION),
            5 to ExploreItemViewEntity.SubCategory(R.string.deals, R.drawable.home_deals,
                                                   AppConstants.DEAL_FUEL)
        )
)
/**
 * Keys 0 to 4 repeat shopCategory, and key 5 adds the AppConstants.DEAL_SHOP entry.
 */
private val shopDealsCategory = ExploreItemViewEntity(
        image = R.drawable.image_explore_shop,
        title = R.string.shop,
        subCategories = mapOf(
            0 to ExploreItemViewEntity.SubCategory(
                    R.string.explore_category_shopping_mall,
                    R.drawable.home_mall,
                    AppConstants.SHOPPING_MALL
            ),
            1 to ExploreItemViewEntity.SubCategory(R.string.explore_category_convenience_store, R.drawable.home_grocery,
                                                   AppConstants.GROCERY),
            2 to ExploreItemViewEntity.SubCategory(
                    R.string.explore_category_clothing_store,
                    R.drawable.home_clothing,
                    AppConstants.CLOTHING_STORE
            ),
            3 to ExploreItemViewEntity.SubCategory(R.string.explore_category_shoe, R.drawable.home_shoe,
                                                   AppConstants.SHOE_STORE),
            4 to ExploreItemViewEntity.SubCategory(R.string.explore_category_book, R.drawable.home_book,
                                                   AppConstants.BOOK_STORE),
            5 to ExploreItemViewEntity.SubCategory(R.string.deals, R.drawable.home_deals,
                                                   AppConstants.DEAL_SHOP)
        )
)

/**
 * Nine categories, none with a deals entry. The order of this list is the order callers receive.
 */
private val defaultCategories = listOf(eatAndDrinkCategory, moneyCategory, enjoyCategory, fuelCategory,
    moveCategory, healthCategory, stayCategory, shopCategory, prayCategory)


/**
 * Keeps the same nine positions as defaultCategories but swaps in the deals variants for the
 * eat-and-drink, enjoy, fuel and shop slots. The other five slots reuse the very same objects as
 * the default list.
 */
private val dealCategories = listOf(eatAndDrinkDealsCategory, moneyCategory, enjoyDealsCategory,
                                  fuelDealsCategory, moveCategory, healthCategory, stayCategory, shopDealsCategory,
                                  prayCategory)

/**
 * Built once when the file's properties initialise. It is a new ten-element list with
 * northPenninesCategory at index 0 followed by the nine deal categories, so North Pennines mode
 * also shows the deals entries.
 */
private val northPenninesCategories = listOf(northPenninesCategory) + dealCategories

/**
 * Returns one of the three prebuilt lists itself rather than a copy. Both flags default to false,
 * which gives defaultCategories.
 */
fun selectCategories(northPennines: Boolean = false, deals: Boolean = false): List<ExploreItemViewEntity> = when {
    // Checked first, so northPennines wins over deals: selectCategories(true, true) and
    // selectCategories(true, false) both return the ten-element northPenninesCategories.
    northPennines -> northPenninesCategories
    // Reached only when northPennines is false. For example, selectCategories(deals = true)
    // returns the nine deal categories.
    deals -> dealCategories
    else -> defaultCategories
}
