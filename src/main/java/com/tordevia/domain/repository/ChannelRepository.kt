/*
 * Declares the contract for channel data. Every read method returns a Flow of lists that the
 * caller collects, while toggleFavorite and refreshChannels are suspend functions that return
 * nothing.
 */
package com.tordevia.domain.repository

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.Channel
import kotlinx.coroutines.flow.Flow

interface ChannelRepository {
    fun getChannels(): Flow<List<Channel>>
    fun getChannelsByCategory(categoryId: Long): Flow<List<Channel>>
    fun getCategories(): Flow<List<Category>>
    fun getFavoriteChannels(): Flow<List<Channel>>
    fun searchChannels(query: String): Flow<List<Channel>>
    /**
     * Catch-up lists come in two forms, all channels or one category by id, matching getChannels
     * and getChannelsByCategory.
     */
    fun getCatchupChannels(): Flow<List<Channel>>
    fun getCatchupChannelsByCategory(categoryId: Long): Flow<List<Channel>>
    suspend fun toggleFavorite(channelId: Long)
    suspend fun refreshChannels()
}
