/*
 * Room DAO for saved playlists. Calling deactivateAll and then activate(id) leaves only that row
 * active, and getActivePlaylist returns one row with isActive = 1, or null when there is none.
 */
package com.tordevia.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tordevia.data.local.entity.PlaylistEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {
    /**
     * The most recently updated playlist comes first, so updateLastRefreshed moves a row to the
     * top.
     */
    @Query("SELECT * FROM playlists ORDER BY lastUpdated DESC")
    fun getAllPlaylists(): Flow<List<PlaylistEntity>>

    /**
     * Returns null when no row has this ID.
     */
    @Query("SELECT * FROM playlists WHERE id = :id")
    suspend fun getPlaylistById(id: Long): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE isActive = 1 LIMIT 1")
    suspend fun getActivePlaylist(): PlaylistEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: PlaylistEntity): Long

    /**
     * Matches the row by primary key; if there is no such row, nothing changes.
     */
    @Update
    suspend fun update(playlist: PlaylistEntity)

    /**
     * Deletion also matches by primary key alone.
     */
    @Delete
    suspend fun delete(playlist: PlaylistEntity)

    @Query("UPDATE playlists SET isActive = 0")
    suspend fun deactivateAll()

    @Query("UPDATE playlists SET isActive = 1 WHERE id = :id")
    suspend fun activate(id: Long)

    /**
     * Only lastUpdated changes; the other columns are left as they are.
     */
    @Query("UPDATE playlists SET lastUpdated = :timestamp WHERE id = :id")
    suspend fun updateLastRefreshed(id: Long, timestamp: Long)

    /**
     * The single url is compared against both the m3uUrl and url columns; findByNameAndEitherUrl
     * allows a different value for each column.
     */
    @Query("SELECT * FROM playlists WHERE name = :name AND (m3uUrl = :url OR url = :url)")
    suspend fun findByNameAndUrl(name: String, url: String): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE name = :name AND (m3uUrl = :urlPrimary OR url = :urlFallback)")
    suspend fun findByNameAndEitherUrl(name: String, urlPrimary: String, urlFallback: String): PlaylistEntity?

    @Query("SELECT COUNT(*) FROM playlists")
    suspend fun getCount(): Int
}
