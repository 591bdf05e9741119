/*
 * Builds each page of the photos pager in code: a frame filled by the photo, loaded through the
 * screen's image loader, with the photo's attribution pinned to its bottom centre. The attribution
 * is parsed from HTML and its links are clickable. Each page is the frame itself, added to the
 * pager when created and removed when destroyed. photoUrls and photoLinks are read at the same
 * index, so every URL needs its attribution at the same position.
 */
package com.EvmeBex.WAMLibrary;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A page per place photo: the photo, fetched at the screen's width, with its attribution link
 * below.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final PlacePhotos activity;

    public PhotoPagerAdapter(PlacePhotos activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The page count follows the size of photoUrls, so the pager must be told through
        // notifyDataSetChanged whenever that list changes.
        return activity.photoUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(activity);
        NetworkImageView photo = new NetworkImageView(activity);
        // NetworkImageView fetches the URL through the screen's loader, which looks in its cache
        // first.
        photo.setImageUrl(activity.photoUrls.get(position), activity.imageLoader);
        page.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView attribution = new TextView(activity);
        attribution.setText(Html.fromHtml(activity.photoLinks.get(position)));
        // Without this movement method, links in the attribution would show but not respond to
        // taps.
        attribution.setMovementMethod(LinkMovementMethod.getInstance());
        page.addView(attribution, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The page has to be added to the container here; returning the same frame as the key lets
        // isViewFromObject match it by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        // The key is the frame that instantiateItem added, so the key itself is removed.
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
