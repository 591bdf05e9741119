package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * String ids of the oldest screens, by the name each screen uses.
 */
public final class StringIds {
    private StringIds() {
    }

    public static final int addPlace = R.string.addPlace;
    public static final int addPlaceDataSaved = R.string.addPlaceDataSaved;
    public static final int addPlaceDataSavedDialogTitle = R.string.addPlaceDataSavedDialogTitle;
    public static final int addPlaceErrorInvalidUrl = R.string.addPlaceErrorInvalidUrl;
    public static final int addPlaceMapTitle = R.string.addPlaceMapTitle;
    public static final int airports = R.string.airports;
    public static final int artGalleries = R.string.artGalleries;
    public static final int atm = R.string.atm;
    public static final int bank = R.string.bank;
    public static final int bar = R.string.bar;
    public static final int books = R.string.books;
    public static final int busStops = R.string.busStops;
    public static final int c_establishment = R.string.c_establishment;
    public static final int cafe = R.string.cafe;
    public static final int church = R.string.church;
    public static final int clothing_store = R.string.clothing_store;
    public static final int dentists = R.string.dentists;
    public static final int divider = R.string.divider;
    public static final int doctor = R.string.doctor;
    public static final int eatAndDrink = R.string.eatAndDrink;
    public static final int enjoy = R.string.enjoy;
    public static final int fuel = R.string.fuel;
    public static final int gas = R.string.gas;
    public static final int grocery = R.string.grocery;
    public static final int gym = R.string.gym;
    public static final int health = R.string.health;
    public static final int help = R.string.help;
    public static final int hospitals = R.string.hospitals;
    public static final int kilometres = R.string.kilometres;
    public static final int km = R.string.km;
    public static final int lodging = R.string.lodging;
    public static final int m = R.string.m;
    public static final int mi = R.string.mi;
    public static final int miles = R.string.miles;
    public static final int money = R.string.money;
    public static final int mosque = R.string.mosque;
    public static final int move = R.string.move;
    public static final int movie_theater = R.string.movie_theater;
    public static final int museum = R.string.museum;
    public static final int noInternetConnection = R.string.noInternetConnection;
    public static final int of = R.string.of;
    public static final int ok = R.string.ok;
    public static final int park = R.string.park;
    public static final int pharmacy = R.string.pharmacy;
    public static final int pray = R.string.pray;
    public static final int restaurant = R.string.restaurant;
    public static final int shoes = R.string.shoes;
    public static final int shop = R.string.shop;
    public static final int shoppingMalls = R.string.shoppingMalls;
    public static final int spa = R.string.spa;
    public static final int stay = R.string.stay;
    public static final int subway = R.string.subway;
    public static final int synagogue = R.string.synagogue;
    public static final int taxiStands = R.string.taxiStands;
    public static final int temple = R.string.temple;
    public static final int trainStations = R.string.trainStations;
    public static final int yd = R.string.yd;
}
