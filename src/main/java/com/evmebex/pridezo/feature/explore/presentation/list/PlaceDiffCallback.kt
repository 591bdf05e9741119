/*
 * Diff rules for the places list: two rows are the same place when their place ids match and are
 * unchanged when the whole entities are equal, and a changed row reports its new arrow rotation as
 * payload.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import androidx.recyclerview.widget.DiffUtil

class PlaceDiffCallback : DiffUtil.ItemCallback<PlacesListItemViewEntity>() {
    override fun areContentsTheSame(oldItem: PlacesListItemViewEntity, newItem: PlacesListItemViewEntity): Boolean  = oldItem == newItem


    override fun areItemsTheSame(oldItem: PlacesListItemViewEntity, newItem: PlacesListItemViewEntity): Boolean {
        return oldItem.placeId == newItem.placeId
    }

    override fun getChangePayload(oldItem: PlacesListItemViewEntity, newItem: PlacesListItemViewEntity): Any? {
        return newItem.rotationInDegrees
    }
}
