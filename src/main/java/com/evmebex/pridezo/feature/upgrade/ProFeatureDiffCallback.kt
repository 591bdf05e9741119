/*
 * Tells DiffUtil that two ProFeature items are the same entry when their icons match, and
 * unchanged when they are equal.
 */
package com.evmebex.pridezo.feature.upgrade

import androidx.recyclerview.widget.DiffUtil

class ProFeatureDiffCallback : DiffUtil.ItemCallback<ProFeature>() {
  /**
   * Two different features that share an icon would be matched as one entry.
   */
  override fun areItemsTheSame(oldItem: ProFeature, newItem: ProFeature): Boolean =
    oldItem.icon == newItem.icon

  override fun areContentsTheSame(oldItem: ProFeature, newItem: ProFeature): Boolean =
    oldItem == newItem
}
