/*
 * Serves live TV channels and categories as flows from the local database, and substitutes demo
 * data when no playlist source is configured and the database is empty. Each read that has a
 * fallback combines a DAO flow with the source flow, so the result is recomputed whenever either
 * one emits. refreshChannels reads the current source and acts only for Xtream Codes sources. For
 * those it fetches categories and streams at the same time, then replaces the stored live
 * categories and all channels.
 */
package com.tordevia.data.repository

import android.util.Log
import com.tordevia.data.demo.DemoPlaylistData
import com.tordevia.data.local.dao.CategoryDao
import com.tordevia.data.local.dao.ChannelDao
import com.tordevia.data.local.entity.ChannelEntity
import com.tordevia.data.local.entity.toCategory
import com.tordevia.data.local.entity.toChannel
import com.tordevia.data.local.entity.toEntity
import com.tordevia.data.remote.api.XtreamApiFactory
import com.tordevia.data.remote.dto.toCategory
import com.tordevia.data.remote.dto.toChannel
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.CategoryType
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.PlaylistSource
import com.tordevia.domain.repository.ChannelRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ChannelRepositoryImpl @Inject constructor(
    private val channelDao: ChannelDao,
    private val categoryDao: CategoryDao,
    private val xtreamApiFactory: XtreamApiFactory,
    private val sourceProvider: PlaylistSourceProvider
) : ChannelRepository {

    companion object {
        private const val TAG = "ChannelRepo"
    }

    override fun getChannels(): Flow<List<Channel>> =
        combine(
            channelDao.getAllChannels(),
            sourceProvider.observeSource()
        ) { entities, source ->
            val channels = entities.map { it.toChannel() }
            // Demo channels appear only when both conditions hold, so a configured source with an
            // empty database yields an empty list.
            if (source == null && channels.isEmpty()) DemoPlaylistData.liveChannels else channels
        }

    override fun getChannelsByCategory(categoryId: Long): Flow<List<Channel>> =
        combine(
            channelDao.getChannelsByCategory(categoryId),
            sourceProvider.observeSource()
        ) { entities, source ->
            val channels = entities.map { it.toChannel() }
            // -910001 is the id of the demo live category
            if (source == null && channels.isEmpty() && categoryId == -910001L) {
                DemoPlaylistData.liveChannels
            } else {
                channels
            }
        }

    /**
     * Only categories stored with the type "LIVE" are read, which matches what refreshFromXtream
     * deletes and writes.
     */
    override fun getCategories(): Flow<List<Category>> =
        combine(
            categoryDao.getCategoriesByType("LIVE"),
            sourceProvider.observeSource()
        ) { categories, source ->
            val realCategories = categories.map { it.toCategory() }
            if (source == null && realCategories.isEmpty()) {
                listOf(DemoPlaylistData.liveCategory)
            } else {
                realCategories
            }
        }

    override fun searchChannels(query: String): Flow<List<Channel>> =
        combine(
            channelDao.searchChannels("%$query%"),
            sourceProvider.observeSource()
        ) { entities, source ->
            val channels = entities.map { it.toChannel() }
            if (source == null && channels.isEmpty()) {
                // The demo fallback filters in memory and ignores case, so the query "news"
                // matches a demo channel whose name or category name contains "News".
                DemoPlaylistData.liveChannels.filter {
                    it.name.contains(query, ignoreCase = true) ||
                        it.categoryName.contains(query, ignoreCase = true)
                }
            } else {
                channels
            }
        }

    /**
     * Favorites and catchup lists have no demo fallback, so they simply mirror the database.
     */
    override fun getFavoriteChannels(): Flow<List<Channel>> =
        channelDao.getFavoriteChannels().map { entities ->
            entities.map { it.toChannel() }
        }

    override fun getCatchupChannels(): Flow<List<Channel>> =
        channelDao.getCatchupChannels().map { it.map(ChannelEntity::toChannel) }

    override fun getCatchupChannelsByCategory(categoryId: Long): Flow<List<Channel>> =
        channelDao.getCatchupChannelsByCategory(categoryId).map { it.map(ChannelEntity::toChannel) }

    override suspend fun toggleFavorite(channelId: Long) {
        channelDao.toggleFavorite(channelId)
    }

    override suspend fun refreshChannels() {
        val source = sourceProvider.getSource()
        // Sources other than Xtream Codes leave the database untouched, and a null source only
        // logs a warning.
        when (source) {
            is PlaylistSource.XtreamCodes -> {
                refreshFromXtream(source)
            }
            null -> {
                Log.w(TAG, "refreshChannels: No source configured")
            }
            else -> Unit
        }
    }

    /**
     * The whole refresh runs on the IO dispatcher, so both network calls and database writes stay
     * off the caller's thread.
     */
    private suspend fun refreshFromXtream(source: PlaylistSource.XtreamCodes) = withContext(Dispatchers.IO) {
        Log.d(TAG, "refreshFromXtream: Server: ${source.serverUrl}")

        val api = xtreamApiFactory.create(source.serverUrl)

        // The two requests run concurrently inside coroutineScope. If either one throws, the other
        // is cancelled and the exception propagates before any delete runs, so the stored data is
        // kept.
        val (categoriesDto, streamsDto) = coroutineScope {
            val catsDeferred = async {
                api.getLiveCategories(source.username, source.password)
            }
            val streamsDeferred = async {
                api.getLiveStreams(source.username, source.password)
            }
            catsDeferred.await() to streamsDeferred.await()
        }

        Log.d(TAG, "Got ${categoriesDto.size} categories, ${streamsDto.size} streams")

        val categories = categoriesDto.map { it.toCategory(CategoryType.LIVE) }
        // A null category name becomes an empty string. If an id appears more than once, associate
        // keeps the last name for it.
        val categoryNameMap = categoriesDto.associate { it.categoryId to (it.categoryName ?: "") }

        val channels = streamsDto.map { dto ->
            dto.toChannel(
                source.serverUrl,
                source.username,
                source.password
            ).copy(categoryName = categoryNameMap[dto.categoryId] ?: "")
        }

        // Every channel is deleted, but only LIVE categories. Categories are then inserted before
        // the channels that reference them.
        channelDao.deleteAll()
        categoryDao.deleteByType("LIVE")
        categoryDao.insertAll(categories.map { it.toEntity() })
        channelDao.insertAll(channels.map { it.toEntity() })

        Log.d(TAG, "refreshFromXtream: Done! Saved ${channels.size} channels")
    }
}
