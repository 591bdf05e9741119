/*
 * Backs a ViewPager of event photos that has no click handling. Each page is inflated from its
 * layout, the photo at that position is loaded by Picasso into the page's ImageView, and the
 * page's progress bar is hidden once loading ends. Pages are keyed by their own views, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.EvmeBex.WorldAroundMeLite.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evmebex.pridezo.feature.genoa.data.model.Photo;

import java.util.List;

import unnamed.AppLogger;

class EventPhotosPagerAdapter extends PagerAdapter {

    private final List<Photo> photos;
    private LayoutInflater inflater;

    EventPhotosPagerAdapter(Context context, List<Photo> photos) {
        this.photos = photos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view itself, so the root of item_viewpager_event_photos must be a
        // RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Not attached on inflate; the view is added to the container explicitly before it is
        // returned.
        View itemView = inflater.inflate(R.layout.item_viewpager_event_photos, container, false);

        final ImageView imageView = itemView.findViewById(R.id.imageview_viewpager_event_photos);
        final ProgressBar progressBar = itemView.findViewById(R.id.progressbar_viewpager_event_photos);

        AppLogger.debug("position: " + position);
        AppLogger.debug("Photo url: " + photos.get(position).getDownloadUrl());

        // Both the success and the error callback hide the progress bar, so it never stays visible
        // after a load finishes. INVISIBLE keeps the bar's space in the layout.
        Picasso.get().load(photos.get(position).getDownloadUrl())
                .into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        AppLogger.exception(e, "Error loading event photo");
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }
}
