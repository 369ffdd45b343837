/*
 * Maps live channels between the Room channels table and the domain Channel. The stream type is
 * stored as its enum name, and the domain's single archive flag is written to both hasCatchup and
 * hasArchive.
 */
package com.tordevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.StreamType

/**
 * id is the provider's stream id, which the EPG lookups use.
 */
@Entity(tableName = "channels")
data class ChannelEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val streamUrl: String,
    val logoUrl: String?,
    val number: Int = 0,
    val categoryId: Long,
    val categoryName: String,
    val epgChannelId: String?,
    val streamType: String,
    val isFavorite: Boolean = false,
    val hasCatchup: Boolean = false,
    val hasArchive: Boolean = false
)

/**
 * An unknown streamType string falls back to LIVE instead of throwing. tvArchive is true if either
 * archive column is true. number is not passed on.
 */
fun ChannelEntity.toChannel(): Channel = Channel(
    id = id,
    name = name,
    streamUrl = streamUrl,
    logoUrl = logoUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    epgChannelId = epgChannelId,
    streamType = runCatching { StreamType.valueOf(streamType) }.getOrDefault(StreamType.LIVE),
    isFavorite = isFavorite,
    tvArchive = hasCatchup || hasArchive
)

/**
 * number is left at its default of 0. A true tvArchive sets both archive columns, so a write
 * followed by a read keeps the flag.
 */
fun Channel.toEntity(): ChannelEntity = ChannelEntity(
    id = id,
    name = name,
    streamUrl = streamUrl,
    logoUrl = logoUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    epgChannelId = epgChannelId,
    streamType = streamType.name,
    isFavorite = isFavorite,
    hasCatchup = tvArchive,
    hasArchive = tvArchive
)
