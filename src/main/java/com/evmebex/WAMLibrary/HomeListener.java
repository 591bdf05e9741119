package com.EvmeBex.WAMLibrary;

/**
 * The host of the home category grid, told which category was tapped: its row (0 to 8), or -1 with
 * the place types to search.
 */
public interface HomeListener {
    void onCategorySelected(int rowId, String type);
}
