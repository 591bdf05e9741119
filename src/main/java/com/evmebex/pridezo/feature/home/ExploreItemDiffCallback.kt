package com.evmebex.pridezo.feature.home

import androidx.recyclerview.widget.DiffUtil

class ExploreItemDiffCallback : DiffUtil.ItemCallback<ExploreItemViewEntity>() {

    override fun areItemsTheSame(oldItem: ExploreItemViewEntity, newItem: ExploreItemViewEntity): Boolean {
        // Identity rests on image alone, so two entries sharing it count as one item.
        return oldItem.image == newItem.image
    }

    override fun areContentsTheSame(oldItem: ExploreItemViewEntity, newItem: ExploreItemViewEntity): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: ExploreItemViewEntity, newItem: ExploreItemViewEntity): Any? {
        // The payload is always the new subcategories map, whatever field changed.
        return newItem.subCategories
    }

}
