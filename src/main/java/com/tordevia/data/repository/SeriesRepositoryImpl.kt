/*
 * Serves series lists, categories, search results and episodes by reading cached rows from the
 * DAOs. When no playlist source is configured and the cache is empty, it falls back to built-in
 * demo data. The list flows combine a DAO flow with the observed source, so they re-emit when
 * either the rows or the source change. Episodes are fetched live from an Xtream Codes server.
 * refreshSeries replaces the cached series and series categories with a fresh download from that
 * server.
 */
package com.tordevia.data.repository

import android.util.Log
import com.tordevia.data.demo.DemoPlaylistData
import com.tordevia.data.local.dao.CategoryDao
import com.tordevia.data.local.dao.SeriesDao
import com.tordevia.data.local.entity.toSeriesItem
import com.tordevia.data.local.entity.toEntity
import com.tordevia.data.local.entity.toCategory
import com.tordevia.data.remote.api.XtreamApiFactory
import com.tordevia.data.remote.dto.toCategory
import com.tordevia.data.remote.dto.toSeriesItem
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.CategoryType
import com.tordevia.domain.model.PlaylistSource
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.repository.SeriesRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class SeriesRepositoryImpl @Inject constructor(
    private val seriesDao: SeriesDao,
    private val categoryDao: CategoryDao,
    private val xtreamApiFactory: XtreamApiFactory,
    private val sourceProvider: PlaylistSourceProvider
) : SeriesRepository {

    override fun getSeriesItems(): Flow<List<SeriesItem>> =
        combine(seriesDao.getAllSeries(), sourceProvider.observeSource()) { entities, source ->
            val items = entities.map { it.toSeriesItem() }
            // Demo items appear only when there is no source and no rows; a configured source with
            // an empty cache yields an empty list.
            if (source == null && items.isEmpty()) DemoPlaylistData.seriesItems else items
        }

    override fun getSeriesByCategory(categoryId: Long): Flow<List<SeriesItem>> =
        combine(seriesDao.getSeriesByCategory(categoryId), sourceProvider.observeSource()) { entities, source ->
            val items = entities.map { it.toSeriesItem() }
            // -930001 is the id of the demo series category
            if (source == null && items.isEmpty() && categoryId == -930001L) DemoPlaylistData.seriesItems else items
        }

    /**
     * No demo fallback applies here, so favorites stay empty until cached rows are marked.
     */
    override fun getFavoriteSeries(): Flow<List<SeriesItem>> =
        seriesDao.getFavoriteSeries().map { entities -> entities.map { it.toSeriesItem() } }

    override fun getSeriesCategories(): Flow<List<Category>> =
        combine(categoryDao.getCategoriesByType("SERIES"), sourceProvider.observeSource()) { entities, source ->
            val categories = entities.map { it.toCategory() }
            if (source == null && categories.isEmpty()) listOf(DemoPlaylistData.seriesCategory) else categories
        }

    /**
     * The query is wrapped in % wildcards for a LIKE match, so "war" matches any name containing
     * it. The demo fallback instead filters by name or category name, ignoring case.
     */
    override fun searchSeries(query: String): Flow<List<SeriesItem>> =
        combine(seriesDao.searchSeries("%$query%"), sourceProvider.observeSource()) { entities, source ->
            val results = entities.map { it.toSeriesItem() }
            if (source == null && results.isEmpty()) DemoPlaylistData.seriesItems.filter {
                it.name.contains(query, ignoreCase = true) || it.categoryName.contains(query, ignoreCase = true)
            } else results
        }

    /**
     * The cached row is tried first; demo items are searched only when no source is configured, so
     * a real source with no matching row gives null.
     */
    override suspend fun getSeriesById(id: Long): SeriesItem? =
        seriesDao.getSeriesById(id)?.toSeriesItem()
            ?: if (sourceProvider.getSource() == null) {
                DemoPlaylistData.seriesItems.firstOrNull { it.id == id }
            } else {
                null
            }

    override suspend fun getSeriesEpisodes(seriesId: Long): List<SeriesEpisode> {
        val source = sourceProvider.getSource()
        // A null source returns demo episodes for the id; any other non-Xtream source type throws.
        if (source !is PlaylistSource.XtreamCodes) {
            return if (source == null) DemoPlaylistData.seriesEpisodes(seriesId) else throw NoWhenBranchMatchedException()
        }
        val api = xtreamApiFactory.create(source.serverUrl)
        val info = api.getSeriesInfo(
            username = source.username,
            password = source.password,
            seriesId = seriesId
        )
        // The response maps season text to episode lists: "2" becomes season 2, while a
        // non-numeric key such as "S1" becomes 0. The flattened result is sorted by season, then
        // episode number, then title.
        return info.episodes.orEmpty().flatMap { (seasonText, episodes) ->
            val season = seasonText.toIntOrNull() ?: 0
            episodes.mapNotNull { episode ->
                val episodeId = episode.streamId ?: episode.id ?: 0L
                if (episodeId == 0L) return@mapNotNull null
                // With episode id 42 and no extension, the URL is the server URL followed by
                // /series/<username>/<password>/42.mp4. Credentials are embedded in the path.
                val ext = episode.containerExtension ?: "mp4"
                SeriesEpisode(
                    id = episodeId,
                    seriesId = seriesId,
                    season = season,
                    episodeNum = episode.episodeNum ?: 0,
                    title = episode.title ?: "Episode ${episode.episodeNum ?: 0}",
                    streamUrl = "${source.serverUrl}/series/${source.username}/${source.password}/$episodeId.$ext",
                    containerExtension = episode.containerExtension
                )
            }
        }.sortedWith(compareBy({ it.season }, { it.episodeNum }, { it.title }))
    }

    override suspend fun toggleFavorite(seriesId: Long) {
        seriesDao.toggleFavorite(seriesId)
    }

    override suspend fun refreshSeries() {
        val source = sourceProvider.getSource()
        // Only Xtream sources can be refreshed; other source types return silently, and only a
        // missing source is logged.
        if (source !is PlaylistSource.XtreamCodes) {
            if (source == null) Log.w(TAG, "refreshSeries: No source configured")
            return
        }

        refreshFromXtream(source)
    }

    private suspend fun refreshFromXtream(
        source: PlaylistSource.XtreamCodes
    ): Int = withContext(Dispatchers.IO) {
        Log.d(TAG, "refreshFromXtream: Server: ${source.serverUrl}")
        val api = xtreamApiFactory.create(source.serverUrl)

        // Categories and series are requested concurrently. coroutineScope waits for both, and a
        // failure in either cancels the other and propagates to the caller.
        val (categories, streams) = coroutineScope {
            val categoriesDeferred = async {
                api.getSeriesCategories(source.username, source.password)
            }
            val streamsDeferred = async {
                api.getSeries(source.username, source.password)
            }
            categoriesDeferred.await() to streamsDeferred.await()
        }

        Log.d(TAG, "Got ${categories.size} categories, ${streams.size} series")

        val xtreamCategories = categories.map { it.toCategory(CategoryType.SERIES) }
        // Maps category id to name so each series carries its category name; unknown ids or
        // missing names give an empty string.
        val categoryNameMap = categories.associate { it.categoryId to (it.categoryName ?: "") }
        val seriesItems = streams.map { dto ->
            dto.toSeriesItem().copy(
                categoryName = categoryNameMap[dto.categoryId] ?: ""
            )
        }

        // Existing series and SERIES categories are cleared before inserting, so items removed on
        // the server vanish from the cache. Categories are written before series.
        seriesDao.deleteAll()
        categoryDao.deleteByType("SERIES")
        categoryDao.insertAll(xtreamCategories.map { it.toEntity() })
        seriesDao.insertAll(seriesItems.map { it.toEntity() })

        Log.d(TAG, "refreshFromXtream: Done! Saved ${seriesItems.size} series items")
    }

    companion object {
        private const val TAG = "SeriesRepo"
    }
}
