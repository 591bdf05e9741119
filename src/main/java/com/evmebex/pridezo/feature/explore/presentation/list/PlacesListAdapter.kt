/*
 * Feeds place rows to the RecyclerView. ListAdapter diffs submitted lists with PlaceDiffCallback,
 * and onCreateViewHolder inflates placeslist_item into a PlaceViewHolder. Binding copies the
 * entity's preformatted texts, rating colour and arrow rotation into the row, and forwards taps to
 * the PlaceClickListener given at construction.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R

class PlacesListAdapter(private val listener: PlaceClickListener) : ListAdapter<PlacesListItemViewEntity, RecyclerView.ViewHolder>(PlaceDiffCallback()) {

    /**
     * The cast holds because onCreateViewHolder creates only PlaceViewHolder, whatever the view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlaceViewHolder).bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater.from(parent.context).inflate(
            R.layout.placeslist_item, parent, false).run { PlaceViewHolder(this) }


    interface PlaceClickListener {
        fun onPlaceClick(place: PlacesListItemViewEntity)
    }


    inner class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(place: PlacesListItemViewEntity) {
            itemView.findViewById<TextView>(R.id.placesListItemName).text = place.placeName

            // The rating view is written only when the entity has a rating.
            place.rating?.let { rating ->
                itemView.findViewById<TextView>(R.id.placesListItemRating).apply {
                    text = rating.formattedRating
                    setTextColor(rating.ratingColor)
                }

            }
            itemView.findViewById<TextView>(R.id.placesListItemShortAddress).text = place.formattedShortAddress
            itemView.findViewById<TextView>(R.id.placesListItemTypes).text = place.formattedCategoriesList
            itemView.findViewById<TextView>(R.id.placesListItemDistance).text = place.formattedDistanceFromCurrentLoc
            // Rotation is in degrees, the same value PlaceDiffCallback returns as change payload.
            itemView.findViewById<ImageView>(R.id.placesListItemDirectionArrow).rotation = place.rotationInDegrees
            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                listener.onPlaceClick(place)

            }
        }

    }


}
