package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Drawable ids of the oldest screens, by the name each screen uses.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int actionbar_background = R.drawable.actionbar_background;
    public static final int actionbar_background_photo = R.drawable.actionbar_background_photo;
    public static final int app_icon = R.drawable.app_icon;
    public static final int bb_airport = R.drawable.bb_airport;
    public static final int bb_art = R.drawable.bb_art;
    public static final int bb_atm = R.drawable.bb_atm;
    public static final int bb_bank = R.drawable.bb_bank;
    public static final int bb_bar = R.drawable.bb_bar;
    public static final int bb_book = R.drawable.bb_book;
    public static final int bb_bus = R.drawable.bb_bus;
    public static final int bb_cafe = R.drawable.bb_cafe;
    public static final int bb_church = R.drawable.bb_church;
    public static final int bb_clothing = R.drawable.bb_clothing;
    public static final int bb_dentist = R.drawable.bb_dentist;
    public static final int bb_doctor = R.drawable.bb_doctor;
    public static final int bb_gas = R.drawable.bb_gas;
    public static final int bb_grocery = R.drawable.bb_grocery;
    public static final int bb_gym = R.drawable.bb_gym;
    public static final int bb_hospital = R.drawable.bb_hospital;
    public static final int bb_lodging = R.drawable.bb_lodging;
    public static final int bb_mall = R.drawable.bb_mall;
    public static final int bb_mosque = R.drawable.bb_mosque;
    public static final int bb_movie = R.drawable.bb_movie;
    public static final int bb_museum = R.drawable.bb_museum;
    public static final int bb_park = R.drawable.bb_park;
    public static final int bb_pharmacy = R.drawable.bb_pharmacy;
    public static final int bb_placeofworship = R.drawable.bb_placeofworship;
    public static final int bb_restaurant = R.drawable.bb_restaurant;
    public static final int bb_search = R.drawable.bb_search;
    public static final int bb_shoe = R.drawable.bb_shoe;
    public static final int bb_spa = R.drawable.bb_spa;
    public static final int bb_subway = R.drawable.bb_subway;
    public static final int bb_synagogue = R.drawable.bb_synagogue;
    public static final int bb_taxi = R.drawable.bb_taxi;
    public static final int bb_temple = R.drawable.bb_temple;
    public static final int bb_train = R.drawable.bb_train;
    public static final int eatdrink = R.drawable.eatdrink;
    public static final int enjoy = R.drawable.enjoy;
    public static final int fuel = R.drawable.fuel;
    public static final int health = R.drawable.health;
    public static final int home_eat_drink = R.drawable.home_eat_drink;
    public static final int home_enjoy = R.drawable.home_enjoy;
    public static final int home_fuel = R.drawable.home_fuel;
    public static final int home_health = R.drawable.home_health;
    public static final int home_money = R.drawable.home_money;
    public static final int home_move = R.drawable.home_move;
    public static final int home_pray = R.drawable.home_pray;
    public static final int home_shop = R.drawable.home_shop;
    public static final int home_stay = R.drawable.home_stay;
    public static final int map_airport = R.drawable.map_airport;
    public static final int map_art = R.drawable.map_art;
    public static final int map_atm = R.drawable.map_atm;
    public static final int map_bank = R.drawable.map_bank;
    public static final int map_bar = R.drawable.map_bar;
    public static final int map_book = R.drawable.map_book;
    public static final int map_bus = R.drawable.map_bus;
    public static final int map_cafe = R.drawable.map_cafe;
    public static final int map_church = R.drawable.map_church;
    public static final int map_clothing = R.drawable.map_clothing;
    public static final int map_dentist = R.drawable.map_dentist;
    public static final int map_doctor = R.drawable.map_doctor;
    public static final int map_gas = R.drawable.map_gas;
    public static final int map_grocery = R.drawable.map_grocery;
    public static final int map_gym = R.drawable.map_gym;
    public static final int map_hospital = R.drawable.map_hospital;
    public static final int map_lodging = R.drawable.map_lodging;
    public static final int map_mall = R.drawable.map_mall;
    public static final int map_mosque = R.drawable.map_mosque;
    public static final int map_movie = R.drawable.map_movie;
    public static final int map_museum = R.drawable.map_museum;
    public static final int map_park = R.drawable.map_park;
    public static final int map_pharmacy = R.drawable.map_pharmacy;
    public static final int map_placeofworship = R.drawable.map_placeofworship;
    public static final int map_restaurant = R.drawable.map_restaurant;
    public static final int map_search = R.drawable.map_search;
    public static final int map_shoe = R.drawable.map_shoe;
    public static final int map_spa = R.drawable.map_spa;
    public static final int map_subway = R.drawable.map_subway;
    public static final int map_synagogue = R.drawable.map_synagogue;
    public static final int map_taxi = R.drawable.map_taxi;
    public static final int map_temple = R.drawable.map_temple;
    public static final int map_train = R.drawable.map_train;
    public static final int money = R.drawable.money;
    public static final int move = R.drawable.move;
    public static final int pray = R.drawable.pray;
    public static final int shop = R.drawable.shop;
    public static final int stay = R.drawable.stay;
}
