/*
 * Declares the contract for series data. List queries return Flows, while episodes, single
 * lookups, favorite toggling and refresh are suspend calls.
 */
package com.tordevia.domain.repository

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import kotlinx.coroutines.flow.Flow

interface SeriesRepository {
    fun getSeriesItems(): Flow<List<SeriesItem>>
    fun getSeriesByCategory(categoryId: Long): Flow<List<SeriesItem>>
    fun getSeriesCategories(): Flow<List<Category>>
    fun searchSeries(query: String): Flow<List<SeriesItem>>
    fun getFavoriteSeries(): Flow<List<SeriesItem>>
    /**
     * Episodes and single-series lookup are one-shot suspend calls rather than Flows;
     * getSeriesById returns null when nothing matches.
     */
    suspend fun getSeriesEpisodes(seriesId: Long): List<SeriesEpisode>
    suspend fun getSeriesById(id: Long): SeriesItem?
    suspend fun toggleFavorite(seriesId: Long)
    suspend fun refreshSeries()
}
