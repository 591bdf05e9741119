package com.EvmeBex.WAMLibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Makes one home tile off the main thread: the category's picture scaled to the column and its
 * bottom strip blurred, then adds it to the grid.
 */
public class BlurTask extends AsyncTask<Integer, Void, Bitmap> {
    private final HomeListFragment fragment;
    private int position;

    public BlurTask(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Bitmap doInBackground(Integer... iconIds) {
        for (int i = 0; i < fragment.categoryIconIds.length; i++) {
            if (fragment.categoryIconIds[i] == iconIds[0]) {
                position = i;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(fragment.activity.getResources(), iconIds[0]);
        bitmap = fragment.scaleBitmap(bitmap, fragment.columnWidth);
        return fragment.blurBottomBar(fragment.activity, bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        fragment.adapter.add(new CategoryItem(fragment, position, fragment.categoryNames[position], bitmap));
    }
}
