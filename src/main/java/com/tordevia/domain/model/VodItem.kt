/*
 * Immutable value for one item: only name and streamUrl must be given; ids default to 0, optional
 * details to null, isFavorite to false.
 */
package com.tordevia.domain.model

data class VodItem(
    val id: Long = 0,
    val name: String,
    val streamUrl: String,
    val posterUrl: String? = null,
    val categoryId: Long = 0,
    val categoryName: String = "",
    val year: String? = null,
    val rating: String? = null,
    val duration: String? = null,
    val plot: String? = null,
    val containerExtension: String? = null,
    val isFavorite: Boolean = false
)
