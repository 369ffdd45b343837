package com.tordevia.presentation.player

/**
 * One playable entry (a live channel, a VOD item or series content) with its stream URL, favourite
 * flag and start offset in milliseconds.
 */
data class PlaybackItem(
    val id: Long,
    val title: String,
    val url: String,
    val logoUrl: String? = null,
    val type: PlaybackType,
    val isFavorite: Boolean = false,
    val startPositionMs: Long = 0L
)
