/*
 * Shows one photo per page in HotelPhotos' pager, loading each URL of its imageUrls through its
 * image loader. Pages are built when asked for and removed when destroyed, and the page view
 * itself is the key object.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The hotel's photos full screen, one a page.
 */
class PhotosPagerAdapter extends PagerAdapter {
    private final HotelPhotos activity;

    PhotosPagerAdapter(HotelPhotos activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView photo = new NetworkImageView(activity);
        // FIT_CENTER shows the whole photo inside the page, while the details pager crops its
        // photos to fill.
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photo.setImageUrl(activity.imageUrls.get(position), activity.imageLoader);
        container.addView(photo);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
