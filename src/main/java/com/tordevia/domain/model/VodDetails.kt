/*
 * Detail record for one video-on-demand title; only isFavorite has a default, so callers must pass
 * every other field explicitly.
 */
package com.tordevia.domain.model

data class VodDetails(
    val id: Long,
    val name: String,
    val streamUrl: String,
    val posterUrl: String?,
    val categoryName: String?,
    val year: String?,
    val rating: String?,
    val duration: String?,
    val plot: String?,
    val genre: String?,
    val director: String?,
    val cast: String?,
    val isFavorite: Boolean = false
)
