/*
 * Backs the heritage places RecyclerView with a fixed list of row models. Each row is inflated
 * from the events item layout. It is then bound with its entity and the one shared click listener,
 * so the holder can report a tap back as the tapped entity.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.EvmeBex.WorldAroundMeLite.R

class HeritagePlacesListAdapter(
    private val heritagePlaces: List<HeritagePlaceListViewEntity>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<HeritagePlacesListViewHolder>() {

    override fun onBindViewHolder(holder: HeritagePlacesListViewHolder, position: Int) {
        holder.bind(heritagePlaces[position], onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeritagePlacesListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_events_list, parent, false)

        return HeritagePlacesListViewHolder(
            view
        )
    }

    override fun getItemCount() = heritagePlaces.size

    interface OnItemClickListener {
        fun onItemClick(place: HeritagePlaceListViewEntity)
    }
}
