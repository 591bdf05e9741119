package com.EvmeBex.WAMLibrary;

import android.graphics.Bitmap;

/**
 * A tile of the home grid: the category's row, its name and its picture.
 */
public class CategoryItem {
    final int position;
    final String name;
    final Bitmap image;

    public CategoryItem(HomeListFragment fragment, int position, String name, Bitmap image) {
        this.position = position;
        this.name = name;
        this.image = image;
    }

    @Override
    public String toString() {
        return name;
    }
}
