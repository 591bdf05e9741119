package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Array ids of the oldest screens, by the name each screen uses.
 */
public final class ArrayIds {
    private ArrayIds() {
    }

    public static final int arrEatAndDrink = R.array.arrEatAndDrink;
    public static final int arrEnjoy = R.array.arrEnjoy;
    public static final int arrFuel = R.array.arrFuel;
    public static final int arrHealth = R.array.arrHealth;
    public static final int arrMoney = R.array.arrMoney;
    public static final int arrMove = R.array.arrMove;
    public static final int arrPray = R.array.arrPray;
    public static final int arrShop = R.array.arrShop;
    public static final int arrStay = R.array.arrStay;
    public static final int categoryNames = R.array.categoryNames;
    public static final int placeResults = R.array.placeResults;
    public static final int types = R.array.types;
    public static final int typesCapitalised = R.array.typesCapitalised;
}
