/*
 * Holds the home grid's tiles and shows each one's picture in the row the base adapter inflates.
 * Every add re-sorts the list by category row, so tiles that arrive out of order still line up by
 * row.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The home grid's tiles in category order, whatever order their pictures are ready in.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

    public CategoryAdapter(HomeListFragment fragment, Context context, int resource, int textViewResourceId,
                           List<CategoryItem> items) {
        super(context, resource, textViewResourceId, items);
    }

    @Override
    public void add(CategoryItem item) {
        super.add(item);
        // Sorting after each add keeps the list in row order; for example, tiles for rows 2 and
        // then 0 arrive and the grid reads 0, 2.
        sort((first, second) -> Integer.compare(first.position, second.position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((ImageView) view.findViewById(R.id.categoryImage)).setImageBitmap(getItem(position).image);
        return view;
    }
}
