/*
 * Shows one photo per page in a ViewPager, taking each URL from HotelDetails' imageUrls and
 * loading it through the activity's shared image loader. Pages are built when the pager asks for
 * them and removed when it destroys them. The page view itself is the key object. Tapping a page
 * opens HotelPhotos with the hotel name, the tapped index and the whole URL list.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The hotel details' photos, one a page; a tapped photo opens the hotel's photos full screen on
 * it.
 */
class HotelPhotosAdapter extends PagerAdapter {
    private final HotelDetails activity;

    HotelPhotosAdapter(HotelDetails activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        NetworkImageView photo = new NetworkImageView(activity);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setImageUrl(activity.imageUrls.get(position), activity.imageLoader);
        // position is captured when the page is built, so the full-screen pager opens on the
        // tapped photo; tapping the third page sends currentIndex 2.
        photo.setOnClickListener(view -> activity.startActivity(new Intent(activity, HotelPhotos.class)
                .putExtra("hotelName", activity.hotelName)
                .putExtra("currentIndex", position)
                .putStringArrayListExtra("imageUrls", activity.imageUrls)));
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
