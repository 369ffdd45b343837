/*
 * Converts between the Room row VodEntity and the domain VodItem by copying all twelve fields by
 * name. An entity converted to VodItem and back keeps every value.
 */
@file:JvmName("VodEntityKt")

package com.tordevia.data.local.entity

import com.tordevia.domain.model.VodItem

/**
 * Reads a stored row into the model layer.
 */
fun VodEntity.toVodItem(): VodItem = VodItem(
    id = id,
    name = name,
    streamUrl = streamUrl,
    posterUrl = posterUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    year = year,
    rating = rating,
    duration = duration,
    plot = plot,
    containerExtension = containerExtension,
    isFavorite = isFavorite
)

/**
 * Builds a row to store, taking id and isFavorite from the item.
 */
fun VodItem.toEntity(): VodEntity = VodEntity(
    id = id,
    name = name,
    streamUrl = streamUrl,
    posterUrl = posterUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    year = year,
    rating = rating,
    duration = duration,
    plot = plot,
    containerExtension = containerExtension,
    isFavorite = isFavorite
)
