/*
 * Maps each PlaceType constant to a fixed case number from 1 to 30, indexed by the constant's
 * ordinal, so a switch over PlaceType can use stable numbers whatever order the enum declares.
 */
package unnamed;

public final class PlaceTypeSwitchMap {

    /**
     * Sized from PlaceType.values().length, so a constant not assigned in the static block keeps
     * the value 0. Look up a value as $SwitchMap$unnamed$PlaceType[type.ordinal()].
     */
    public static final int[] $SwitchMap$unnamed$PlaceType = new int[PlaceType.values().length];

    static {
        // Example: CAFE maps to 3 whatever its ordinal is, because the slot is chosen by
        // CAFE.ordinal() when the class initializes.
        $SwitchMap$unnamed$PlaceType[PlaceType.RESTAURANT.ordinal()] = 1;
        $SwitchMap$unnamed$PlaceType[PlaceType.BAR.ordinal()] = 2;
        $SwitchMap$unnamed$PlaceType[PlaceType.CAFE.ordinal()] = 3;
        $SwitchMap$unnamed$PlaceType[PlaceType.BANK.ordinal()] = 4;
        $SwitchMap$unnamed$PlaceType[PlaceType.ATM.ordinal()] = 5;
        $SwitchMap$unnamed$PlaceType[PlaceType.MOVIE_THEATER.ordinal()] = 6;
        $SwitchMap$unnamed$PlaceType[PlaceType.MUSEUM.ordinal()] = 7;
        $SwitchMap$unnamed$PlaceType[PlaceType.PARK.ordinal()] = 8;
        $SwitchMap$unnamed$PlaceType[PlaceType.ART_GALLERY.ordinal()] = 9;
        $SwitchMap$unnamed$PlaceType[PlaceType.LODGING.ordinal()] = 10;
        $SwitchMap$unnamed$PlaceType[PlaceType.GAS_STATION.ordinal()] = 11;
        $SwitchMap$unnamed$PlaceType[PlaceType.SUBWAY_STATION.ordinal()] = 12;
        $SwitchMap$unnamed$PlaceType[PlaceType.BUS_STATION.ordinal()] = 13;
        $SwitchMap$unnamed$PlaceType[PlaceType.TAXI_STAND.ordinal()] = 14;
        $SwitchMap$unnamed$PlaceType[PlaceType.TRAIN_STATION.ordinal()] = 15;
        $SwitchMap$unnamed$PlaceType[PlaceType.AIRPORT.ordinal()] = 16;
        $SwitchMap$unnamed$PlaceType[PlaceType.SHOPPING_MALL.ordinal()] = 17;
        $SwitchMap$unnamed$PlaceType[PlaceType.CONVENIENCE_STORE.ordinal()] = 18;
        $SwitchMap$unnamed$PlaceType[PlaceType.CLOTHING_STORE.ordinal()] = 19;
        $SwitchMap$unnamed$PlaceType[PlaceType.BOOK_STORE.ordinal()] = 20;
        $SwitchMap$unnamed$PlaceType[PlaceType.SHOE_STORE.ordinal()] = 21;
        $SwitchMap$unnamed$PlaceType[PlaceType.DOCTOR.ordinal()] = 22;
        $SwitchMap$unnamed$PlaceType[PlaceType.DENTIST.ordinal()] = 23;
        $SwitchMap$unnamed$PlaceType[PlaceType.HOSPITAL.ordinal()] = 24;
        $SwitchMap$unnamed$PlaceType[PlaceType.PHARMACY.ordinal()] = 25;
        $SwitchMap$unnamed$PlaceType[PlaceType.GYM.ordinal()] = 26;
        $SwitchMap$unnamed$PlaceType[PlaceType.HINDU_TEMPLE.ordinal()] = 27;
        $SwitchMap$unnamed$PlaceType[PlaceType.CHURCH.ordinal()] = 28;
        $SwitchMap$unnamed$PlaceType[PlaceType.MOSQUE.ordinal()] = 29;
        // SYNAGOGUE takes the highest number, 30; a new enum constant needs a line here, or it
        // maps to 0.
        $SwitchMap$unnamed$PlaceType[PlaceType.SYNAGOGUE.ordinal()] = 30;
    }
}
