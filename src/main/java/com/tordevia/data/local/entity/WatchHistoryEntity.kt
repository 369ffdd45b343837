package com.tordevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * lastWatchedAt defaults to the clock when the object is constructed. episodeId holds an episode's
 * stream url and is null on a title-level (movie) row.
 */
@Entity(tableName = "watch_history")
data class WatchHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val contentId: Long,
    val contentType: String,
    val episodeId: String? = null,
    val episodeTitle: String = "",
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val lastWatchedAt: Long = System.currentTimeMillis(),
    val title: String = "",
    val posterUrl: String? = null
)
