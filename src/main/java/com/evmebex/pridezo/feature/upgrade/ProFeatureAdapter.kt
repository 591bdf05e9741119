/*
 * Shows ProFeature items in a RecyclerView, each inflated from item_pro_feature and displaying its
 * icon and summary. ListAdapter uses ProFeatureDiffCallback to work out which rows change when a
 * new list is submitted.
 */
package com.evmebex.pridezo.feature.upgrade

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R
import kotlinx.android.synthetic.main.item_pro_feature.view.*

class ProFeatureAdapter : ListAdapter<ProFeature, RecyclerView.ViewHolder>(ProFeatureDiffCallback()) {

  // There is a single view type, so every row gets a ProFeatureViewHolder.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    ProFeatureViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_pro_feature, parent, false)
    )

  // The cast always holds because onCreateViewHolder only creates ProFeatureViewHolder.
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as ProFeatureViewHolder).bind(getItem(position))
  }

  inner class ProFeatureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(proFeature: ProFeature) {
      // icon is a drawable resource id; both views are looked up on itemView through the synthetic
      // import.
      itemView.icon.setImageResource(proFeature.icon)
      itemView.summary.setText(proFeature.summary)
    }
  }
}
