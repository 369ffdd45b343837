/*
 * A playable channel with its stream url and type, category, optional logo and EPG id, and
 * favorite and archive flags; only name and streamUrl have no default.
 */
package com.tordevia.domain.model

data class Channel(
    val id: Long = 0,
    val name: String,
    val streamUrl: String,
    val logoUrl: String? = null,
    val categoryId: Long = 0,
    val categoryName: String = "",
    val epgChannelId: String? = null,
    val streamType: StreamType = StreamType.LIVE,
    val isFavorite: Boolean = false,
    val tvArchive: Boolean = false
)
