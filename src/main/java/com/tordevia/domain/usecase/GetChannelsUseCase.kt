/*
 * Thin injected wrapper that exposes channel list queries from ChannelRepository. Each method
 * returns the repository's Flow unchanged.
 */
package com.tordevia.domain.usecase

import com.tordevia.domain.model.Channel
import com.tordevia.domain.repository.ChannelRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetChannelsUseCase @Inject constructor(
    private val repository: ChannelRepository
) {
    /**
     * invoke lets an instance be called like a function to get the full, unfiltered channel list.
     */
    operator fun invoke(): Flow<List<Channel>> = repository.getChannels()
    fun byCategory(categoryId: Long): Flow<List<Channel>> = repository.getChannelsByCategory(categoryId)
    fun favorites(): Flow<List<Channel>> = repository.getFavoriteChannels()
    /**
     * Catch-up channels have their own queries rather than being filtered here.
     */
    fun catchup(): Flow<List<Channel>> = repository.getCatchupChannels()
    fun catchupByCategory(categoryId: Long): Flow<List<Channel>> = repository.getCatchupChannelsByCategory(categoryId)
}
