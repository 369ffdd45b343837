package com.tordevia.data.local.entity

/**
 * lastWatchedAt defaults to the clock when the object is constructed.
 */
data class WatchHistoryEntity(
    val id: Long = 0,
    val contentId: Long,
    val contentType: String,
    val episodeUrl: String = "",
    val episodeTitle: String = "",
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val lastWatchedAt: Long = System.currentTimeMillis(),
    val title: String = "",
    val posterUrl: String? = null
)
