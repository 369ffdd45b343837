/*
 * Stores series in the Room series table and converts rows to and from the domain SeriesItem field
 * for field.
 */
package com.tordevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tordevia.domain.model.SeriesItem

/**
 * id is the primary key, so two series with the same id address the same row.
 */
@Entity(tableName = "series")
data class SeriesEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val streamUrl: String?,
    val posterUrl: String?,
    val categoryId: Long,
    val categoryName: String,
    val year: String?,
    val rating: String?,
    val plot: String?,
    val isFavorite: Boolean = false
)

/**
 * Copies every column unchanged; streamUrl, posterUrl, year, rating and plot may be null.
 */
fun SeriesEntity.toSeriesItem(): SeriesItem = SeriesItem(
    id = id,
    name = name,
    streamUrl = streamUrl,
    posterUrl = posterUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    year = year,
    rating = rating,
    plot = plot,
    isFavorite = isFavorite
)

/**
 * The reverse mapping keeps isFavorite, so a favourite flag written here survives a read back.
 */
fun SeriesItem.toEntity(): SeriesEntity = SeriesEntity(
    id = id,
    name = name,
    streamUrl = streamUrl,
    posterUrl = posterUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    year = year,
    rating = rating,
    plot = plot,
    isFavorite = isFavorite
)
