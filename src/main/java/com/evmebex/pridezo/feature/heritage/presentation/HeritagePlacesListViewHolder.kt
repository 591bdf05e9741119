/*
 * Binds one heritage place to a recycled list row that uses the events layout. ButterKnife fills
 * the view fields once, when the holder is created. bind then loads the photo with Picasso and
 * sets the texts, the category icon and the accessibility badge. Each bind replaces the row's
 * click listener, so a tap reports the place most recently bound to that row.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R
import butterknife.BindView
import butterknife.ButterKnife
import com.squareup.picasso.Picasso
import unnamed.CategoryIcons
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class HeritagePlacesListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val context: Context = itemView.context

    @BindView(R.id.distance_events_list)
    lateinit var eventDistance: TextView

    @BindView(R.id.header_title_events_list)
    lateinit var eventName: TextView

    @BindView(R.id.category_events_list)
    lateinit var eventCategory: TextView

    @BindView(R.id.time_events_list)
    lateinit var eventTimes: TextView

    @BindView(R.id.place_events_list)
    lateinit var eventPlace: TextView

    @BindView(R.id.price_events_list)
    lateinit var eventPrice: TextView

    @BindView(R.id.header_image_events_list)
    lateinit var eventImageView: ImageView

    @BindView(R.id.accessibility_icon_events_list)
    lateinit var accessibilityIcon: ImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(heritagePlace: HeritagePlaceListViewEntity, onItemClickListener: HeritagePlacesListAdapter.OnItemClickListener) {
        // Turns off Picasso's debug source indicators on the shared instance before loading.
        Picasso.get().setIndicatorsEnabled(false)
        // The placeholder shows while the image loads; only the top corners are rounded, by 12 px,
        // and fit with centerCrop fills the ImageView.
        val builder = Picasso.get()
            .load(heritagePlace.photoUrl)
            .placeholder(R.drawable.events_image_placeholder)
            .transform(RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.TOP))
            .fit()
            .centerCrop()
        builder.into(eventImageView)
        // The time row has no heritage counterpart, so it is always hidden.
        eventTimes.visibility=View.GONE
        eventName.text = heritagePlace.name
        eventCategory.text = heritagePlace.category
        // The start icon is chosen from the formatted category text.
        eventCategory.setCompoundDrawablesWithIntrinsicBounds(CategoryIcons.iconFor(heritagePlace.category), 0, 0, 0)
        eventPlace.text = heritagePlace.address
        eventPrice.text = heritagePlace.formattedPrice
        eventDistance.text = heritagePlace.formattedDistance
        // Both branches set visibility because a recycled row may still show the badge from an
        // earlier place.
        if (heritagePlace.isWheelChairFriendly) {
            accessibilityIcon.visibility = View.VISIBLE
        } else {
            accessibilityIcon.visibility = View.GONE
        }

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener.onItemClick(heritagePlace)
            }
        })
    }
}
