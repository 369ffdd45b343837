package com.tordevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A playlist source. At most one row is active; lastUpdated is when its content was last loaded
 * (0 = not loaded since it was activated).
 */
@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val type: String,
    val url: String,
    val m3uUrl: String? = null,
    val username: String,
    val password: String,
    val isActive: Boolean = false,
    val lastUpdated: Long = 0,
    val xtreamExpDate: String? = null
)
