/*
 * Routes search queries to the channel and Vod repositories separately. Callers combine the two
 * result Flows themselves when they need both.
 */
package com.tordevia.domain.usecase

import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.VodItem
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.VodRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class SearchUseCase @Inject constructor(
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository
) {
    /**
     * The query is passed on unchanged, with no trimming or empty-string check here.
     */
    fun searchChannels(query: String): Flow<List<Channel>> = channelRepository.searchChannels(query)
    fun searchVod(query: String): Flow<List<VodItem>> = vodRepository.searchVod(query)
}
