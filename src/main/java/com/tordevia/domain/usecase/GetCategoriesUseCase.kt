/*
 * Groups the category lists of the three content kinds behind one injected class, so a caller
 * depends on this use case instead of three repositories. Each method forwards to its repository
 * and returns that Flow unchanged.
 */
package com.tordevia.domain.usecase

import com.tordevia.domain.model.Category
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetCategoriesUseCase @Inject constructor(
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository
) {
    /**
     * Live categories come from ChannelRepository.getCategories.
     */
    fun liveCategories(): Flow<List<Category>> = channelRepository.getCategories()
    fun vodCategories(): Flow<List<Category>> = vodRepository.getVodCategories()
    fun seriesCategories(): Flow<List<Category>> = seriesRepository.getSeriesCategories()
}
