/*
 * Pages through a place's photo URLs in a ViewPager. Each page is inflated, given a click handler
 * that reports its index, and has its photo loaded asynchronously with Picasso. The page is then
 * attached to the container. The page view itself is the key object the ViewPager tracks.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import app.EvmeBex.WorldAroundMeLite.R

import com.squareup.picasso.Picasso

import unnamed.AppLogger
import unnamed.PhotoTransformation as RatioTransformation

class HeritagePhotoPagerAdapter(
    private val context: Context,
    private val photoList: List<String>,
    private val onItemClickListener: OnPhotoClickListener
) : PagerAdapter() {

    private val inflater by lazy { LayoutInflater.from(context) }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            inflater.inflate(
                R.layout.item_viewpager_event_details,
                container, false
            )

        // The listener captures this page's position, so the callback reports which photo was
        // tapped.
        view.setOnClickListener {
            AppLogger.logDebug("View pager click: $position")
            onItemClickListener.onPhotoClick(position)
        }

        val imageView =
            view.findViewById<View>(R.id.imageview_viewpager_event_details) as ImageView

        AppLogger.logInfo("position: $position")

        AppLogger.logInfo("Photo url: ${photoList[position]}")

        // Picasso shows the placeholder while loading, fits the image to the view bounds with a
        // center crop, and then applies the ratio transformation with 0.1f.
        Picasso.get()
            .load(photoList[position])
            .placeholder(R.drawable.events_image_placeholder)
            .fit()
            .centerCrop()
            .transform(RatioTransformation(0.1f))
            .into(imageView)

        // PagerAdapter expects the page to be added here before it is returned. The same returned
        // object is matched by identity in isViewFromObject.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Assumes the item layout's root is a LinearLayout, because any other root type throws
        // ClassCastException here.
        container.removeView(obj as LinearLayout)
    }

    override fun getCount() = photoList.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    interface OnPhotoClickListener {
        fun onPhotoClick(position: Int)
    }
}
