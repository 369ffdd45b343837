/*
 * Room DAO for channels. The Flow queries re-emit whenever the table changes, and the writes are
 * suspend functions. Full and per-category lists sort by number, then name; search, favorite and
 * catch-up lists sort by name only.
 */
package com.tordevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordevia.data.local.entity.ChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao {
    @Query("SELECT * FROM channels ORDER BY number ASC, name ASC")
    fun getAllChannels(): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channels WHERE categoryId = :categoryId ORDER BY number ASC, name ASC")
    fun getChannelsByCategory(categoryId: Long): Flow<List<ChannelEntity>>

    /**
     * The query is bound as-is into LIKE, so callers must add % wildcards themselves; a plain
     * "news" matches only that exact name.
     */
    @Query("SELECT * FROM channels WHERE name LIKE :query ORDER BY name ASC")
    fun searchChannels(query: String): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channels WHERE isFavorite = 1 ORDER BY name ASC")
    fun getFavoriteChannels(): Flow<List<ChannelEntity>>

    /**
     * A channel qualifies when either hasCatchup or hasArchive is 1.
     */
    @Query("SELECT * FROM channels WHERE hasCatchup = 1 OR hasArchive = 1 ORDER BY name ASC")
    fun getCatchupChannels(): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channels WHERE (hasCatchup = 1 OR hasArchive = 1) AND categoryId = :categoryId ORDER BY name ASC")
    fun getCatchupChannelsByCategory(categoryId: Long): Flow<List<ChannelEntity>>

    /**
     * REPLACE removes the conflicting row and inserts the new one, so a stored isFavorite is
     * overwritten by the incoming entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(channels: List<ChannelEntity>)

    /**
     * Flips the flag inside SQL, so no read is needed first; an unknown ID changes no row.
     */
    @Query("UPDATE channels SET isFavorite = NOT isFavorite WHERE id = :channelId")
    suspend fun toggleFavorite(channelId: Long)

    @Query("DELETE FROM channels")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM channels")
    fun getChannelCount(): Flow<Int>

    /**
     * Uses the same order as getAllChannels; a limit of 0 emits an empty list.
     */
    @Query("SELECT * FROM channels ORDER BY number ASC, name ASC LIMIT :limit")
    fun getChannelPreview(limit: Int): Flow<List<ChannelEntity>>
}
