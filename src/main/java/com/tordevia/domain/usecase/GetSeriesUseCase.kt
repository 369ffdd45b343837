/*
 * Thin injected wrapper over SeriesRepository that returns its list Flows unchanged.
 */
package com.tordevia.domain.usecase

import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.repository.SeriesRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetSeriesUseCase @Inject constructor(
    private val repository: SeriesRepository
) {
    /**
     * Calling the instance directly yields all series.
     */
    operator fun invoke(): Flow<List<SeriesItem>> = repository.getSeriesItems()
    fun byCategory(categoryId: Long): Flow<List<SeriesItem>> = repository.getSeriesByCategory(categoryId)
    fun favorites(): Flow<List<SeriesItem>> = repository.getFavoriteSeries()
}
