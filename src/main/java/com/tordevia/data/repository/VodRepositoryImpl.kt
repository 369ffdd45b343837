/*
 * Serves the app's movie (VOD) catalogue from the local database and falls back to built-in demo
 * data when no playlist source is set and the tables are empty. The list flows combine a DAO flow
 * with the source flow, so they re-emit when either the stored rows or the configured source
 * change. Details come live from the Xtream server and are merged with the cached row, or come
 * from the cache alone if the request fails. A refresh downloads categories and streams together,
 * then replaces the cached VOD rows and VOD categories.
 */
package com.tordevia.data.repository

import android.util.Log
import com.tordevia.data.demo.DemoPlaylistData
import com.tordevia.data.local.dao.CategoryDao
import com.tordevia.data.local.dao.VodDao
import com.tordevia.data.local.entity.toCategory
import com.tordevia.data.local.entity.toEntity
import com.tordevia.data.local.entity.toVodItem
import com.tordevia.data.remote.api.XtreamApiFactory
import com.tordevia.data.remote.dto.toCategory
import com.tordevia.data.remote.dto.toVodItem
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.CategoryType
import com.tordevia.domain.model.PlaylistSource
import com.tordevia.domain.model.VodDetails
import com.tordevia.domain.model.VodItem
import com.tordevia.domain.repository.VodRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class VodRepositoryImpl @Inject constructor(
    private val vodDao: VodDao,
    private val categoryDao: CategoryDao,
    private val xtreamApiFactory: XtreamApiFactory,
    private val sourceProvider: PlaylistSourceProvider
) : VodRepository {

    companion object {
        private const val TAG = "VodRepo"
    }

    override fun getVodItems(): Flow<List<VodItem>> {
        return combine(
            vodDao.getAllVod(),
            sourceProvider.observeSource()
        ) { entities, source ->
            val dbItems = entities.map { it.toVodItem() }
            // The demo list is shown only while both conditions hold, so once a source is set, an
            // empty database gives an empty list rather than demo items.
            if (source == null && dbItems.isEmpty()) DemoPlaylistData.vodItems else dbItems
        }
    }

    override fun getVodByCategory(categoryId: Long): Flow<List<VodItem>> {
        return combine(
            vodDao.getVodByCategory(categoryId),
            sourceProvider.observeSource()
        ) { entities, source ->
            val dbItems = entities.map { it.toVodItem() }
            // -920001 is the id of the demo VOD category
            if (source == null && dbItems.isEmpty() && categoryId == -920001L) {
                DemoPlaylistData.vodItems
            } else {
                dbItems
            }
        }
    }

    override fun getFavoriteVod(): Flow<List<VodItem>> {
        // Unlike the other lists there is no demo fallback, so favourites come from the database
        // alone.
        return vodDao.getFavoriteVod().map { entities ->
            entities.map { it.toVodItem() }
        }
    }

    override fun getVodCategories(): Flow<List<Category>> {
        return combine(
            categoryDao.getCategoriesByType("VOD"),
            sourceProvider.observeSource()
        ) { entities, source ->
            val dbCategories = entities.map { it.toCategory() }
            if (source == null && dbCategories.isEmpty()) listOf(DemoPlaylistData.vodCategory) else dbCategories
        }
    }

    override fun searchVod(query: String): Flow<List<VodItem>> {
        return combine(
            vodDao.searchVod("%$query%"),
            sourceProvider.observeSource()
        ) { entities, source ->
            val dbResults = entities.map { it.toVodItem() }
            if (source == null && dbResults.isEmpty()) {
                DemoPlaylistData.vodItems.filter {
                    it.name.contains(query, ignoreCase = true) ||
                        it.categoryName.contains(query, ignoreCase = true)
                }
            } else {
                dbResults
            }
        }
    }

    override suspend fun getVodDetails(vodId: Long): VodDetails? {
        val cachedVod = vodDao.getVodById(vodId)?.toVodItem()
        // A cached row is read first so that it can fill gaps in the server response and serve as
        // the result if the request throws.
        return when (val source = sourceProvider.getSource()) {
            is PlaylistSource.XtreamCodes -> {
                try {
                    val api = xtreamApiFactory.create(source.serverUrl)
                    val response = api.getVodInfo(source.username, source.password, vodId = vodId)
                    val info = response.info
                    val movie = response.movieData
                    // If the server sends no movie data, the requested id is used; the extension
                    // then falls back to the cached value and finally to mp4.
                    val effectiveId = movie?.streamId ?: vodId
                    val extension = movie?.containerExtension ?: cachedVod?.containerExtension ?: "mp4"
                    // A cached stream URL wins over one rebuilt from server, user, password, id
                    // and extension.
                    val streamUrl = cachedVod?.streamUrl
                        ?: "${source.serverUrl}/movie/${source.username}/${source.password}/${effectiveId}.${extension}"

                    VodDetails(
                        id = effectiveId,
                        name = info?.name ?: movie?.name ?: cachedVod?.name ?: "Unknown",
                        streamUrl = streamUrl,
                        posterUrl = info?.coverBig ?: cachedVod?.posterUrl,
                        categoryName = cachedVod?.categoryName,
                        year = cachedVod?.year ?: info?.releaseDate?.take(4) ?: info?.releaseDateAlt?.take(4),
                        rating = info?.rating ?: cachedVod?.rating,
                        duration = info?.duration ?: cachedVod?.duration,
                        plot = info?.plot ?: cachedVod?.plot,
                        genre = info?.genre,
                        director = info?.director,
                        cast = info?.cast,
                        isFavorite = cachedVod?.isFavorite ?: false
                    )
                } catch (e: Exception) {
                    // On any exception the details come from the cache alone and are null if the
                    // movie was never cached.
                    cachedVod?.toDetails()
                }
            }
            // With no source the cache is tried first, then the demo item with a matching id.
            null -> cachedVod?.toDetails() ?: DemoPlaylistData.vodItems.find { it.id == vodId }?.toDetails()
        }
    }

    override suspend fun toggleFavorite(vodId: Long) {
        vodDao.toggleFavorite(vodId)
    }

    override suspend fun refreshVod() {
        // With no source configured the refresh only logs a warning and returns.
        val source = sourceProvider.getSource() ?: run {
            Log.w(TAG, "refreshVod: No source configured")
            return
        }

        when (source) {
            is PlaylistSource.XtreamCodes -> refreshFromXtream(source)
        }
    }

    private suspend fun refreshFromXtream(source: PlaylistSource.XtreamCodes): Int {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "refreshFromXtream: Server: ${source.serverUrl}")
            val api = xtreamApiFactory.create(source.serverUrl)

            // Fetch categories and VOD concurrently
            val categoriesDeferred = async {
                api.getVodCategories(source.username, source.password)
            }
            val streamsDeferred = async {
                api.getVodStreams(source.username, source.password)
            }

            val categories = categoriesDeferred.await()
            val streams = streamsDeferred.await()

            Log.d(TAG, "Got ${categories.size} categories, ${streams.size} streams")

            val categoryDomains = categories.map { it.toCategory(CategoryType.VOD) }
            // Maps category id to name, with a null name stored as an empty string; streams whose
            // category id is not in the map also get an empty category name.
            val categoryMap = categories.associate { it.categoryId to (it.categoryName ?: "") }

            val vodItems = streams.map { stream ->
                stream.toVodItem(source.serverUrl, source.username, source.password)
                    .copy(categoryName = categoryMap[stream.categoryId] ?: "")
            }

            // Cache to DB
            vodDao.deleteAll()
            categoryDao.deleteByType("VOD")
            categoryDao.insertAll(categoryDomains.map { it.toEntity() })
            vodDao.insertAll(vodItems.map { it.toEntity() })

            Log.d(TAG, "refreshFromXtream: Done! Saved ${vodItems.size} VOD items")
        }
    }
}

/**
 * Genre, director and cast are set to null here, so these fields are filled only when the details
 * come from the server response.
 */
fun VodItem.toDetails(): VodDetails = VodDetails(
    id = id,
    name = name,
    streamUrl = streamUrl,
    posterUrl = posterUrl,
    categoryName = categoryName,
    year = year,
    rating = rating,
    duration = duration,
    plot = plot,
    genre = null,
    director = null,
    cast = null,
    isFavorite = isFavorite
)
