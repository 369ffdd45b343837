/*
 * Room DAO for watch history rows keyed by content ID and type. Every query treats a requested
 * type of 'LIVE' as also matching rows stored as 'CHANNEL', so both values are read, looked up and
 * deleted together.
 */
package com.tordevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordevia.data.local.entity.WatchHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchHistoryDao {
    @Query("""
        SELECT * FROM watch_history
        WHERE contentType = :type
              OR (:type = 'LIVE' AND contentType = 'CHANNEL')
        ORDER BY lastWatchedAt DESC
        LIMIT :limit
    """)
    /**
     * Returns the newest rows first by lastWatchedAt, with 20 rows by default.
     */
    fun getRecentByType(type: String, limit: Int = 20): Flow<List<WatchHistoryEntity>>

    @Query("""
        SELECT * FROM watch_history
        WHERE contentId = :contentId AND episodeId IS NULL
              AND (contentType = :type
                   OR (:type = 'LIVE' AND contentType = 'CHANNEL'))
    """)
    /**
     * episodeId IS NULL limits this to whole-item rows, so episode progress rows are skipped.
     */
    suspend fun getHistory(contentId: Long, type: String): WatchHistoryEntity?

    @Query("""
        SELECT * FROM watch_history
        WHERE contentId = :contentId
              AND (contentType = :type
                   OR (:type = 'LIVE' AND contentType = 'CHANNEL'))
              AND episodeId = :url
    """)
    /**
     * The url argument is compared with the episodeId column.
     */
    suspend fun getEpisodeHistory(contentId: Long, type: String, url: String): WatchHistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: WatchHistoryEntity)

    @Query("""
        DELETE FROM watch_history
        WHERE contentId = :contentId
              AND (contentType = :type
                   OR (:type = 'LIVE' AND contentType = 'CHANNEL'))
    """)
    /**
     * episodeId is not filtered here, so this deletes the item row together with all of its
     * episode rows.
     */
    suspend fun delete(contentId: Long, type: String)
}
