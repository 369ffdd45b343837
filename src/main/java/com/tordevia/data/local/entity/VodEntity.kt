package com.tordevia.data.local.entity

/**
 * id defaults to 0 and isFavorite to false when omitted.
 */
data class VodEntity(
    val id: Long = 0,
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
