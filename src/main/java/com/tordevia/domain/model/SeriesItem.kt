/*
 * Series listing entry where every field except name has a default, so partial data still builds
 * one.
 */
package com.tordevia.domain.model

data class SeriesItem(
    val id: Long = 0,
    val name: String,
    val streamUrl: String? = null,
    val posterUrl: String? = null,
    val categoryId: Long = 0,
    val categoryName: String = "",
    val year: String? = null,
    val rating: String? = null,
    val plot: String? = null,
    val isFavorite: Boolean = false
)
