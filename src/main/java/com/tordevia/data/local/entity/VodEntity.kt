/*
 * Stores one streamable title per row of the Room table vod_items, with its category and a
 * favorite flag.
 */
package com.tordevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vod_items")
data class VodEntity(
    @PrimaryKey val id: Long = 0,
    val name: String,
    val streamUrl: String,
    val posterUrl: String?,
    val categoryId: Long,
    val categoryName: String,
    val year: String?,
    val rating: String?,
    val duration: String?,
    val plot: String?,
    val containerExtension: String?,
    val isFavorite: Boolean = false
)
