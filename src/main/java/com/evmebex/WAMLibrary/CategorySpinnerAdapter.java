package com.EvmeBex.WAMLibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The add-place form's categories (the Home grid's tiles are CategoryAdapter's): each by its name,
 * but until the user has chosen one the spinner shows a hint. It is made with the screen, before the
 * screen has its names and inflater, so it reads them from the screen when asked.
 */
public class CategorySpinnerAdapter extends BaseAdapter {
    private final AddPlaceActivity activity;

    public CategorySpinnerAdapter(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.categoryNamesCapitalised.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.categoryNamesCapitalised[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.inflater.inflate(android.R.layout.simple_spinner_item, parent, false));
        view.setText(activity.categorySelected ? activity.categoryNamesCapitalised[position]
                : activity.getString(R.string.addPlaceCategoryHint));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        view.setText(activity.categoryNamesCapitalised[position]);
        return view;
    }
}
