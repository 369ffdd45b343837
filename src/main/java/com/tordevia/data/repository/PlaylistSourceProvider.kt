package com.tordevia.data.repository

import android.net.Uri
import android.util.Log
import com.tordevia.data.local.dao.CategoryDao
import com.tordevia.data.local.dao.ChannelDao
import com.tordevia.data.local.dao.PlaylistDao
import com.tordevia.data.local.dao.SeriesDao
import com.tordevia.data.local.dao.VodDao
import com.tordevia.data.local.entity.PlaylistEntity
import com.tordevia.domain.model.PlaylistSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Helper to manage DB-based playlist sources.
 * All playlist management is done through PlaylistDao - this class wraps
 * common operations and converts to domain PlaylistSource.
 */
@Singleton
class PlaylistSourceProvider @Inject constructor(
    private val playlistDao: PlaylistDao,
    private val channelDao: ChannelDao,
    private val vodDao: VodDao,
    private val seriesDao: SeriesDao,
    private val categoryDao: CategoryDao,
) {
    companion object {
        private const val TAG = "PlaylistSource"

        /**
         * Parse an Xtream URL into its components.
         * Supports:
         *   - http://host:port/username/password/...
         *   - http://host:port/...?username=X&password=Y
         *   - http://host:port/player_api.php?username=X&password=Y
         * Returns null if the URL doesn't match Xtream format.
         */
        fun parseXtreamFromUrl(url: String): XtreamInfo? {
            try {
                val uri = Uri.parse(url)
                val host = uri.host ?: return null
                val port = uri.port
                val scheme = uri.scheme ?: "http"
                val path = uri.path ?: ""

                // Pattern 1: credentials in query params
                if (uri.getQueryParameter("username") != null || path.contains("player_api.php")) {
                    val username = uri.getQueryParameter("username") ?: return null
                    val password = uri.getQueryParameter("password") ?: return null
                    val serverUrl = if (port > 0) "$scheme://$host:$port" else "$scheme://$host"
                    return XtreamInfo(serverUrl, username, password)
                }

                // Pattern 2: /username/password/... (path-based)
                val segments = path.trimStart('/').split("/")
                if (segments.size >= 3) {
                    val username = segments[0]
                    val password = segments[1]
                    val possibleType = segments[2]
                    // Heuristic: the third segment must be purely numeric or contain a dot
                    if (username.isNotBlank() && password.isNotBlank() &&
                        (possibleType.all { c -> c.isDigit() } || possibleType.contains("."))) {
                        val serverUrl = if (port > 0) "$scheme://$host:$port" else "$scheme://$host"
                        return XtreamInfo(serverUrl, username, password)
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to parse URL: $url", e)
            }
            return null
        }
    }

    data class XtreamInfo(val serverUrl: String, val username: String, val password: String)

    /** Observe all playlists as a Flow. */
    fun observePlaylists(): Flow<List<PlaylistEntity>> = playlistDao.getAllPlaylists()

    /** Observe the active playlist as a domain PlaylistSource. */
    fun observeSource(): Flow<PlaylistSource?> = playlistDao.getAllPlaylists().map { list ->
        list.find { it.isActive }?.toPlaylistSource()
    }

    /** One-shot: get the current active playlist as domain PlaylistSource. */
    suspend fun getSource(): PlaylistSource? {
        val active = playlistDao.getActivePlaylist()
        return active?.toPlaylistSource()
    }

    /** Add a new Xtream Codes playlist. Does NOT activate it. */
    suspend fun addXtreamPlaylist(name: String, serverUrl: String, username: String, password: String): Long {
        val entity = PlaylistEntity(
            name = name,
            type = "xtream",
            url = serverUrl.trimEnd('/'),
            username = username,
            password = password,
        )
        return playlistDao.insert(entity)
    }

    /** Activate a playlist by ID. Deactivates all others. */
    suspend fun activatePlaylist(id: Long) {
        val current = playlistDao.getActivePlaylist()
        if (current?.id == id) return
        playlistDao.deactivateAll()
        playlistDao.activate(id)
        clearAllContent()
        playlistDao.updateLastRefreshed(id, 0L)
    }

    /** Delete a playlist by ID. If it was active, clear all content. */
    suspend fun deletePlaylist(id: Long) {
        val playlist = playlistDao.getPlaylistById(id) ?: return
        val wasActive = playlist.isActive
        playlistDao.delete(playlist)
        if (wasActive) {
            clearAllContent()
        }
    }

    /** Wipe all channel/VOD/series/category data from the database. */
    suspend fun clearAllContent() {
        channelDao.deleteAll()
        vodDao.deleteAll()
        seriesDao.deleteAll()
        categoryDao.deleteByType("LIVE")
        categoryDao.deleteByType("VOD")
        categoryDao.deleteByType("SERIES")
    }

    /** Get a playlist entity by ID. */
    suspend fun getPlaylistById(id: Long): PlaylistEntity? = playlistDao.getPlaylistById(id)

    /** Update an existing playlist entity. */
    suspend fun updatePlaylist(entity: PlaylistEntity) {
        playlistDao.update(entity)
    }

    /** Get total playlist count. */
    suspend fun getPlaylistCount(): Int = playlistDao.getCount()

    // ---- Convenience: save single Xtream credentials (adds + activates) ----

    suspend fun saveXtreamSource(name: String, serverUrl: String, username: String, password: String) {
        val id = addXtreamPlaylist(name, serverUrl, username, password)
        activatePlaylist(id)
    }

    suspend fun clearSource() {
        playlistDao.deactivateAll()
        clearAllContent()
    }

    /** Check if the active playlist has been refreshed. */
    suspend fun isActivePlaylistRefreshed(): Boolean {
        val active = playlistDao.getActivePlaylist()
        return (active?.lastUpdated ?: 0) > 0
    }

    /** Mark the active playlist as refreshed with current timestamp. */
    suspend fun markActivePlaylistRefreshed() {
        val active = playlistDao.getActivePlaylist() ?: return
        playlistDao.updateLastRefreshed(active.id, System.currentTimeMillis())
    }

    private fun PlaylistEntity.toPlaylistSource(): PlaylistSource {
        return PlaylistSource.XtreamCodes(
            name = name,
            serverUrl = url,
            username = username,
            password = password,
        )
    }
}
