/*
 * Turns place-type strings and key strings into display labels read from Android string resources
 * through a Context. getPlaceTypeName compares its type argument against a fixed list of literals
 * and resolves the StringResources id paired with the matching literal. getPlaceKeyLabel does the
 * same against static fields of LastLocationProvider, plus the literal "search". The two methods
 * share no state and do not call each other. Each returns "" when no branch matches.
 */
package unnamed;

import android.content.Context;

/**
 * Has no fields, so each call depends only on its arguments and on the given Context's resources.
 * Because Android resolves strings for the Context's current configuration, the same input can
 * yield different text under a different locale.
 */
public class PlaceLabels {

    /**
     * The match is exact and case-sensitive: "bar" returns the text for StringResources.bar, while
     * "Bar", " bar" or "bars" fall through to "". The literals are all distinct, so their order
     * changes only how many comparisons run, never which label is returned. A string outside the
     * list is compared against every literal before the fallback. Context.getString throws
     * Resources.NotFoundException if a matched id has no resource.
     */
    public static String getPlaceTypeName(Context context, String type) {
        // A null type skips the whole chain and yields "" instead of throwing. context is
        // dereferenced only after a literal matches, so a null or unmatched type never touches it.
        if (type!=null) {
            // contentEquals compares whole strings, so shorter entries such as "postal_code" or
            // "sublocality" cannot shadow longer ones such as "postal_code_prefix" or
            // "sublocality_level_1". For the same reason, the administrative and sublocality
            // levels may appear in any order, as the 4, 5, 3, 2, 1 sequence below does. To add a
            // type, add one more literal-and-id pair anywhere before the closing brace. A
            // duplicated literal would leave its later branch unreachable.
            if (type.contentEquals("accounting"))
                return context.getString(StringResources.accounting);
            else if (type.contentEquals("airport"))
                return context.getString(StringResources.airport);
            else if (type.contentEquals("amusement_park"))
                return context.getString(StringResources.amusement_park);
            else if (type.contentEquals("aquarium"))
                return context.getString(StringResources.aquarium);
            else if (type.contentEquals("art_gallery"))
                return context.getString(StringResources.art_gallery);
            else if (type.contentEquals("atm"))
                return context.getString(StringResources.atm);
            else if (type.contentEquals("bakery"))
                return context.getString(StringResources.bakery);
            else if (type.contentEquals("bank"))
                return context.getString(StringResources.bank);
            else if (type.contentEquals("bar"))
                return context.getString(StringResources.bar);
            else if (type.contentEquals("beauty_salon"))
                return context.getString(StringResources.beauty_salon);
            else if (type.contentEquals("bicycle_store"))
                return context.getString(StringResources.bicycle_store);
            else if (type.contentEquals("book_store"))
                return context.getString(StringResources.book_store);
            else if (type.contentEquals("bowling_alley"))
                return context.getString(StringResources.bowling_alley);
            else if (type.contentEquals("bus_station"))
                return context.getString(StringResources.bus_station);
            else if (type.contentEquals("cafe"))
                return context.getString(StringResources.cafe);
            else if (type.contentEquals("campground"))
                return context.getString(StringResources.campground);
            else if (type.contentEquals("car_dealer"))
                return context.getString(StringResources.car_dealer);
            else if (type.contentEquals("car_rental"))
                return context.getString(StringResources.car_rental);
            else if (type.contentEquals("car_repair"))
                return context.getString(StringResources.car_repair);
            else if (type.contentEquals("car_wash"))
                return context.getString(StringResources.car_wash);
            else if (type.contentEquals("casino"))
                return context.getString(StringResources.casino);
            else if (type.contentEquals("cemetery"))
                return context.getString(StringResources.cemetery);
            else if (type.contentEquals("church"))
                return context.getString(StringResources.church);
            else if (type.contentEquals("city_hall"))
                return context.getString(StringResources.city_hall);
            else if (type.contentEquals("clothing_store"))
                return context.getString(StringResources.clothing_store);
            else if (type.contentEquals("convenience_store"))
                return context.getString(StringResources.convenience_store);
            else if (type.contentEquals("courthouse"))
                return context.getString(StringResources.courthouse);
            else if (type.contentEquals("dentist"))
                return context.getString(StringResources.dentist);
            else if (type.contentEquals("department_store"))
                return context.getString(StringResources.department_store);
            else if (type.contentEquals("doctor"))
                return context.getString(StringResources.doctor);
            else if (type.contentEquals("electrician"))
                return context.getString(StringResources.electrician);
            else if (type.contentEquals("electronics_store"))
                return context.getString(StringResources.electronics_store);
            else if (type.contentEquals("embassy"))
                return context.getString(StringResources.embassy);
            else if (type.contentEquals("establishment"))
                return context.getString(StringResources.establishment);
            else if (type.contentEquals("finance"))
                return context.getString(StringResources.finance);
            else if (type.contentEquals("fire_station"))
                return context.getString(StringResources.fire_station);
            else if (type.contentEquals("florist"))
                return context.getString(StringResources.florist);
            else if (type.contentEquals("food"))
                return context.getString(StringResources.food);
            else if (type.contentEquals("funeral_home"))
                return context.getString(StringResources.funeral_home);
            else if (type.contentEquals("furniture_store"))
                return context.getString(StringResources.furniture_store);
            else if (type.contentEquals("gas_station"))
                return context.getString(StringResources.gas_station);
            else if (type.contentEquals("general_contractor"))
                return context.getString(StringResources.general_contractor);
            else if (type.contentEquals("grocery_or_supermarket"))
                return context.getString(StringResources.grocery_or_supermarket);
            else if (type.contentEquals("gym"))
                return context.getString(StringResources.gym);
            else if (type.contentEquals("hair_care"))
                return context.getString(StringResources.hair_care);
            else if (type.contentEquals("hardware_store"))
                return context.getString(StringResources.hardware_store);
            else if (type.contentEquals("health"))
                return context.getString(StringResources.health);
            else if (type.contentEquals("hindu_temple"))
                return context.getString(StringResources.hindu_temple);
            else if (type.contentEquals("home_goods_store"))
                return context.getString(StringResources.home_goods_store);
            else if (type.contentEquals("hospital"))
                return context.getString(StringResources.hospital);
            else if (type.contentEquals("insurance_agency"))
                return context.getString(StringResources.insurance_agency);
            else if (type.contentEquals("jewelry_store"))
                return context.getString(StringResources.jewelry_store);
            else if (type.contentEquals("laundry"))
                return context.getString(StringResources.laundry);
            else if (type.contentEquals("lawyer"))
                return context.getString(StringResources.lawyer);
            else if (type.contentEquals("library"))
                return context.getString(StringResources.library);
            else if (type.contentEquals("liquor_store"))
                return context.getString(StringResources.liquor_store);
            else if (type.contentEquals("local_government_office"))
                return context.getString(StringResources.local_government_office);
            else if (type.contentEquals("locksmith"))
                return context.getString(StringResources.locksmith);
            else if (type.contentEquals("lodging"))
                return context.getString(StringResources.lodging);
            else if (type.contentEquals("meal_delivery"))
                return context.getString(StringResources.meal_delivery);
            else if (type.contentEquals("meal_takeaway"))
                return context.getString(StringResources.meal_takeaway);
            else if (type.contentEquals("mosque"))
                return context.getString(StringResources.mosque);
            else if (type.contentEquals("movie_rental"))
                return context.getString(StringResources.movie_rental);
            else if (type.contentEquals("movie_theater"))
                return context.getString(StringResources.movie_theater);
            else if (type.contentEquals("moving_company"))
                return context.getString(StringResources.moving_company);
            else if (type.contentEquals("museum"))
                return context.getString(StringResources.museum);
            else if (type.contentEquals("night_club"))
                return context.getString(StringResources.night_club);
            else if (type.contentEquals("painter"))
                return context.getString(StringResources.painter);
            else if (type.contentEquals("park"))
                return context.getString(StringResources.park);
            else if (type.contentEquals("parking"))
                return context.getString(StringResources.parking);
            else if (type.contentEquals("pet_store"))
                return context.getString(StringResources.pet_store);
            else if (type.contentEquals("pharmacy"))
                return context.getString(StringResources.pharmacy);
            else if (type.contentEquals("physiotherapist"))
                return context.getString(StringResources.physiotherapist);
            else if (type.contentEquals("place_of_worship"))
                return context.getString(StringResources.place_of_worship);
            else if (type.contentEquals("plumber"))
                return context.getString(StringResources.plumber);
            else if (type.contentEquals("police"))
                return context.getString(StringResources.police);
            else if (type.contentEquals("post_office"))
                return context.getString(StringResources.post_office);
            else if (type.contentEquals("real_estate_agency"))
                return context.getString(StringResources.real_estate_agency);
            else if (type.contentEquals("restaurant"))
                return context.getString(StringResources.restaurant);
            else if (type.contentEquals("roofing_contractor"))
                return context.getString(StringResources.roofing_contractor);
            else if (type.contentEquals("rv_park"))
                return context.getString(StringResources.rv_park);
            else if (type.contentEquals("school"))
                return context.getString(StringResources.school);
            else if (type.contentEquals("shoe_store"))
                return context.getString(StringResources.shoe_store);
            else if (type.contentEquals("shopping_mall"))
                return context.getString(StringResources.shopping_mall);
            else if (type.contentEquals("spa"))
                return context.getString(StringResources.spa);
            else if (type.contentEquals("stadium"))
                return context.getString(StringResources.stadium);
            else if (type.contentEquals("storage"))
                return context.getString(StringResources.storage);
            else if (type.contentEquals("store"))
                return context.getString(StringResources.store);
            else if (type.contentEquals("subway_station"))
                return context.getString(StringResources.subway_station);
            else if (type.contentEquals("synagogue"))
                return context.getString(StringResources.synagogue);
            else if (type.contentEquals("taxi_stand"))
                return context.getString(StringResources.taxi_stand);
            else if (type.contentEquals("tourist_attraction"))
                return context.getString(StringResources.tourist_attraction);
            else if (type.contentEquals("train_station"))
                return context.getString(StringResources.train_station);
            else if (type.contentEquals("travel_agency"))
                return context.getString(StringResources.travel_agency);
            else if (type.contentEquals("university"))
                return context.getString(StringResources.university);
            else if (type.contentEquals("veterinary_care"))
                return context.getString(StringResources.veterinary_care);
            else if (type.contentEquals("zoo"))
                return context.getString(StringResources.zoo);
            else if (type.contentEquals("administrative_area_level_1"))
                return context.getString(StringResources.administrative_area_level_1);
            else if (type.contentEquals("administrative_area_level_2"))
                return context.getString(StringResources.administrative_area_level_2);
            else if (type.contentEquals("administrative_area_level_3"))
                return context.getString(StringResources.administrative_area_level_3);
            else if (type.contentEquals("administrative_area_level_4"))
                return context.getString(StringResources.administrative_area_level_4);
            else if (type.contentEquals("administrative_area_level_5"))
                return context.getString(StringResources.administrative_area_level_5);
            else if (type.contentEquals("colloquial_area"))
                return context.getString(StringResources.colloquial_area);
            else if (type.contentEquals("country"))
                return context.getString(StringResources.country);
            else if (type.contentEquals("floor"))
                return context.getString(StringResources.floor);
            else if (type.contentEquals("geocode"))
                return context.getString(StringResources.geocode);
            else if (type.contentEquals("intersection"))
                return context.getString(StringResources.intersection);
            else if (type.contentEquals("locality"))
                return context.getString(StringResources.locality);
            else if (type.contentEquals("natural_feature"))
                return context.getString(StringResources.natural_feature);
            else if (type.contentEquals("neighborhood"))
                return context.getString(StringResources.neighborhood);
            else if (type.contentEquals("political"))
                return context.getString(StringResources.political);
            else if (type.contentEquals("point_of_interest"))
                return context.getString(StringResources.point_of_interest);
            else if (type.contentEquals("post_box"))
                return context.getString(StringResources.post_box);
            else if (type.contentEquals("postal_code"))
                return context.getString(StringResources.postal_code);
            else if (type.contentEquals("postal_code_prefix"))
                return context.getString(StringResources.postal_code_prefix);
            else if (type.contentEquals("postal_code_suffix"))
                return context.getString(StringResources.postal_code_suffix);
            else if (type.contentEquals("postal_town"))
                return context.getString(StringResources.postal_town);
            else if (type.contentEquals("premise"))
                return context.getString(StringResources.premise);
            else if (type.contentEquals("room"))
                return context.getString(StringResources.room);
            else if (type.contentEquals("route"))
                return context.getString(StringResources.route);
            else if (type.contentEquals("street_address"))
                return context.getString(StringResources.street_address);
            else if (type.contentEquals("street_number"))
                return context.getString(StringResources.street_number);
            else if (type.contentEquals("sublocality"))
                return context.getString(StringResources.sublocality);
            else if (type.contentEquals("sublocality_level_4"))
                return context.getString(StringResources.sublocality_level_4);
            else if (type.contentEquals("sublocality_level_5"))
                return context.getString(StringResources.sublocality_level_5);
            else if (type.contentEquals("sublocality_level_3"))
                return context.getString(StringResources.sublocality_level_3);
            else if (type.contentEquals("sublocality_level_2"))
                return context.getString(StringResources.sublocality_level_2);
            else if (type.contentEquals("sublocality_level_1"))
                return context.getString(StringResources.sublocality_level_1);
            else if (type.contentEquals("subpremise"))
                return context.getString(StringResources.subpremise);
            else if (type.contentEquals("transit_station"))
                return context.getString(StringResources.transit_station);
        }
        // Reached for a null type and for any non-null string that matched none of the literals,
        // including differently cased or padded spellings.
        return  "";
    }

    /**
     * Unlike getPlaceTypeName, this method does not check key before use, so a null key throws
     * NullPointerException at the first comparison. String.contentEquals also throws on a null
     * argument, so a null field is reached only when every earlier branch has missed, and it then
     * throws. There are 41 field comparisons before the "search" literal. Resources.getString
     * throws Resources.NotFoundException for an id with no resource. context is only dereferenced
     * once a branch matches.
     */
    public static String getPlaceKeyLabel(Context context, String key) {
        // Branches are tried top to bottom and the first match wins. If two of the compared fields
        // hold equal strings, only the earlier branch's label can be returned.
        // context.getResources().getString gives the same result as the context.getString calls
        // used above. The literal "search" is checked last and returns LastLocationProvider.searchTitle as
        // it is, with no resource lookup.
        if (key.contentEquals(LastLocationProvider.d))
            return context.getResources().getString(StringResources.M1);
        else if (key.contentEquals(LastLocationProvider.a))
            return context.getResources().getString(StringResources.d2);
        else if (key.contentEquals(LastLocationProvider.b))
            return context.getResources().getString(StringResources.e);
        else if (key.contentEquals(LastLocationProvider.c))
            return context.getResources().getString(StringResources.G1);
        else if (key.contentEquals(LastLocationProvider.g))
            return context.getResources().getString(StringResources.V1);
        else if (key.contentEquals(LastLocationProvider.e))
            return context.getResources().getString(StringResources.d);
        else if (key.contentEquals(LastLocationProvider.f))
            return context.getResources().getString(StringResources.c);
        else if (key.contentEquals(LastLocationProvider.l))
            return context.getResources().getString(StringResources.N1);
        else if (key.contentEquals(LastLocationProvider.r))
            return context.getResources().getString(StringResources.n2);
        else if (key.contentEquals(LastLocationProvider.h))
            return context.getResources().getString(StringResources.Y1);
        else if (key.contentEquals(LastLocationProvider.i))
            return context.getResources().getString(StringResources.Z1);
        else if (key.contentEquals(LastLocationProvider.j))
            return context.getResources().getString(StringResources.b);
        else if (key.contentEquals(LastLocationProvider.k))
            return context.getResources().getString(StringResources.a2);
        else if (key.contentEquals(LastLocationProvider.n))
            return context.getResources().getString(StringResources.O1);
        else if (key.contentEquals(LastLocationProvider.m))
            return context.getResources().getString(StringResources.P1);
        else if (key.contentEquals(LastLocationProvider.u))
            return context.getResources().getString(StringResources.X1);
        else if (key.contentEquals(LastLocationProvider.o))
            return context.getResources().getString(StringResources.j2);
        else if (key.contentEquals(LastLocationProvider.p))
            return context.getResources().getString(StringResources.g);
        else if (key.contentEquals(LastLocationProvider.q))
            return context.getResources().getString(StringResources.l2);
        else if (key.contentEquals(LastLocationProvider.s))
            return context.getResources().getString(StringResources.o2);
        else if (key.contentEquals(LastLocationProvider.t))
            return context.getResources().getString(StringResources.a);
        else if (key.contentEquals(LastLocationProvider.B))
            return context.getResources().getString(StringResources.S1);
        else if (key.contentEquals(LastLocationProvider.v))
            return context.getResources().getString(StringResources.L1);
        else if (key.contentEquals(LastLocationProvider.w))
            return context.getResources().getString(StringResources.K1);
        else if (key.contentEquals(LastLocationProvider.x))
            return context.getResources().getString(StringResources.T1);
        else if (key.contentEquals(LastLocationProvider.y))
            return context.getResources().getString(StringResources.b2);
        else if (key.contentEquals(LastLocationProvider.z))
            return context.getResources().getString(StringResources.R1);
        else if (key.contentEquals(LastLocationProvider.A))
            return context.getResources().getString(StringResources.h2);
        else if (key.contentEquals(LastLocationProvider.D))
            return context.getResources().getString(StringResources.i2);
        else if (key.contentEquals(LastLocationProvider.C))
            return context.getResources().getString(StringResources.U1);
        else if (key.contentEquals(LastLocationProvider.J))
            return context.getResources().getString(StringResources.f2);
        else if (key.contentEquals(LastLocationProvider.E))
            return context.getResources().getString(StringResources.g2);
        else if (key.contentEquals(LastLocationProvider.F))
            return context.getResources().getString(StringResources.J1);
        else if (key.contentEquals(LastLocationProvider.G))
            return context.getResources().getString(StringResources.I1);
        else if (key.contentEquals(LastLocationProvider.H))
            return context.getResources().getString(StringResources.f);
        else if (key.contentEquals(LastLocationProvider.I))
            return context.getResources().getString(StringResources.e2);
        else if (key.contentEquals(LastLocationProvider.P))
            return context.getResources().getString(StringResources.c2);
        else if (key.contentEquals(LastLocationProvider.K))
            return context.getResources().getString(StringResources.H1);
        else if (key.contentEquals(LastLocationProvider.M))
            return context.getResources().getString(StringResources.W1);
        else if (key.contentEquals(LastLocationProvider.N))
            return context.getResources().getString(StringResources.k2);
        else if (key.contentEquals(LastLocationProvider.L))
            return context.getResources().getString(StringResources.hindu_temple);
        else if (key.contentEquals("search"))
            return LastLocationProvider.searchTitle;
        // Reached only when key equals none of the 41 fields and is not "search". context is never
        // used on this path.
        return "";
    }
}
