/*
 * Supplies one page per photo to a ViewPager, inflating a clickable image page for each position
 * and loading that photo's download URL into it with Picasso. Page taps are forwarded as the page
 * index to the PageClickListener given at construction. getCount, instantiateItem, destroyItem and
 * isViewFromObject follow the PagerAdapter contract, with the inflated page view itself used as
 * the page key.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.EvmeBex.WorldAroundMeLite.R;

import com.squareup.picasso.Picasso;
import com.evmebex.pridezo.feature.genoa.data.model.Photo;

import java.util.List;

import unnamed.AppLogger;
import unnamed.PhotoTransformation;

public class EventDetailsPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Photo> photos;
    private LayoutInflater inflater;
    private PageClickListener listener;

    /**
     * The photos list is held as passed in, so its size must match the data the pager was last
     * told about. The listener must be non-null, because every page tap calls it directly.
     */
    public EventDetailsPagerAdapter(Context context, List<Photo> photos, PageClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    private void onPageClicked(int position, View view) {
        AppLogger.info("View pager click: " + position);
        listener.onPageClick(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so the root of
        // item_viewpager_event_details must be a LinearLayout for this cast to succeed.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, so the view can be added to the container explicitly below,
        // as PagerAdapter expects.
        View itemView = inflater.inflate(R.layout.item_viewpager_event_details, container, false);
        itemView.setOnClickListener(view -> onPageClicked(position, view));
        ImageView imageView = itemView.findViewById(R.id.imageview_viewpager_event_details);

        AppLogger.debug("position: " + position);
        AppLogger.debug("Photo url: " + photos.get(position).getDownloadUrl());

        Picasso.get().load(photos.get(position).getDownloadUrl())
                .placeholder(R.drawable.events_image_placeholder)
                .fit()
                .centerCrop()
                .transform(new PhotoTransformation(.1f))
                .into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view as its own key.
        return (view == object);
    }

    public interface PageClickListener {
        void onPageClick(int index);
    }
}
