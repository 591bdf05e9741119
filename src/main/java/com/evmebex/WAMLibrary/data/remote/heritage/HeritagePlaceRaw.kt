/*
 * Gathers one heritage place's details and nests the localised text, location and media holders
 * above. Every field defaults to null, so an absent value stays null rather than stopping
 * construction.
 */
package com.EvmeBex.WAMLibrary.data.remote.heritage

import android.support.annotation.Keep

@Keep
data class HeritagePlaceRaw(
    val name: HPLocalisedTextRaw? = null,
    val address : String? = null,
    val location : HPLocationRaw? = null,
    val category : String? = null,
    val description : HPLocalisedTextRaw? = null,
    val phoneNumber : String? = null,
    val website : String? = null,
    val thumbnailPhoto : HPMediaRaw? = null,
    val photos : List<HPMediaRaw>? = null,
    val audio : HPMediaRaw? = null,
    val video : HPMediaRaw? = null,
    val price : Int? = null,
    val priceInfo : HPLocalisedTextRaw? = null,
    val wheelchairAccess : Boolean? = null,
    val published : Boolean? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val createdBy: String? = null,
    val lastModifiedBy: String? = null
)
