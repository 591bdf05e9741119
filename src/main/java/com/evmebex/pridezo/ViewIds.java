package com.evmebex.pridezo;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * View ids the program's screens look views up by: each is the layout id of the same name.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int category1 = R.id.category1;
    public static final int category2 = R.id.category2;
    public static final int category3 = R.id.category3;
    public static final int category4 = R.id.category4;
    public static final int category5 = R.id.category5;
    public static final int category6 = R.id.category6;
    public static final int categoryImage = R.id.categoryImage;
    public static final int categoryName = R.id.categoryName;
    public static final int category_name1 = R.id.category_name1;
    public static final int category_name2 = R.id.category_name2;
    public static final int category_name3 = R.id.category_name3;
    public static final int category_name4 = R.id.category_name4;
    public static final int category_name5 = R.id.category_name5;
    public static final int category_name6 = R.id.category_name6;
    public static final int helpItemImage5 = R.id.helpItemImage5;
    public static final int image_button1 = R.id.image_button1;
    public static final int image_button2 = R.id.image_button2;
    public static final int image_button3 = R.id.image_button3;
    public static final int image_button4 = R.id.image_button4;
    public static final int image_button5 = R.id.image_button5;
    public static final int image_button6 = R.id.image_button6;
    public static final int placesListItemDirectionArrow = R.id.placesListItemDirectionArrow;
    public static final int placesListItemDistance = R.id.placesListItemDistance;
    public static final int placesListItemName = R.id.placesListItemName;
    public static final int placesListItemRating = R.id.placesListItemRating;
    public static final int placesListItemShortAddress = R.id.placesListItemShortAddress;
    public static final int placesListItemTypes = R.id.placesListItemTypes;
    public static final int placesListToolbar = R.id.placesListToolbar;
    public static final int placesMapToolbar = R.id.placesMapToolbar;
    public static final int poweredbygoogle = R.id.poweredbygoogle;
    public static final int recyclerPlacesList = R.id.recyclerPlacesList;
    public static final int toolbarSpinner = R.id.toolbarSpinner;

    // the oldest screens (com.EvmeBex.WAMLibrary)
    public static final int actionbar_title = R.id.actionbar_title;
    public static final int adViewDetails = R.id.adViewDetails;
    public static final int adViewHelp = R.id.adViewHelp;
    public static final int adViewMap = R.id.adViewMap;
    public static final int arAdFrame = R.id.arAdFrame;
    public static final int arPointUpText = R.id.arPointUpText;
    public static final int arUpPointer = R.id.arUpPointer;
    public static final int bReview = R.id.bReview;
    public static final int descriptionFramePhone = R.id.descriptionFramePhone;
    public static final int distance_text = R.id.distance_text;
    public static final int etAddress = R.id.etAddress;
    public static final int etName = R.id.etName;
    public static final int etPhone = R.id.etPhone;
    public static final int etWebsite = R.id.etWebsite;
    public static final int homeGrid = R.id.homeGrid;
    public static final int listAdFrame = R.id.listAdFrame;
    public static final int map = R.id.map;
    public static final int mapChangeType = R.id.mapChangeType;
    public static final int mapSetLocation = R.id.mapSetLocation;
    public static final int pager = R.id.pager;
    public static final int photosAdFrame = R.id.photosAdFrame;
    public static final int progressSubmit = R.id.progressSubmit;
    public static final int seekBar = R.id.seekBar;
    public static final int seek_distance = R.id.seek_distance;
    public static final int spinnerType = R.id.spinnerType;
    public static final int upgradeAr = R.id.upgradeAr;
    public static final int upgradeDetails = R.id.upgradeDetails;
    public static final int upgradeHelp = R.id.upgradeHelp;
    public static final int upgradeList = R.id.upgradeList;
    public static final int upgradeMap = R.id.upgradeMap;
    public static final int upgradePhotos = R.id.upgradePhotos;
}
