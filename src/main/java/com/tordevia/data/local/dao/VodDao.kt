/*
 * Room DAO for the vod_items table. It mirrors the series DAO: name-sorted Flow lists, lookup by
 * ID, replace-on-conflict inserts, an in-place favorite toggle, a row count and a limited preview.
 */
package com.tordevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordevia.data.local.entity.VodEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface VodDao {
    @Query("SELECT * FROM vod_items ORDER BY name ASC")
    fun getAllVod(): Flow<List<VodEntity>>

    /**
     * Emits an empty list when the category has no VOD items.
     */
    @Query("SELECT * FROM vod_items WHERE categoryId = :categoryId ORDER BY name ASC")
    fun getVodByCategory(categoryId: Long): Flow<List<VodEntity>>

    /**
     * No wildcards are added here, so "%term%" must be built by the caller.
     */
    @Query("SELECT * FROM vod_items WHERE name LIKE :query ORDER BY name ASC")
    fun searchVod(query: String): Flow<List<VodEntity>>

    /**
     * Returns null when the ID is missing.
     */
    @Query("SELECT * FROM vod_items WHERE id = :vodId")
    suspend fun getVodById(vodId: Long): VodEntity?

    @Query("SELECT * FROM vod_items WHERE id IN (:ids)")
    suspend fun getVodByIds(ids: List<Long>): List<VodEntity>

    /**
     * A replaced row loses its stored isFavorite unless the incoming entity carries that value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vodItems: List<VodEntity>)

    @Query("SELECT * FROM vod_items WHERE isFavorite = 1 ORDER BY name ASC")
    fun getFavoriteVod(): Flow<List<VodEntity>>

    /**
     * Negates the flag in SQL, so two calls restore the original value.
     */
    @Query("UPDATE vod_items SET isFavorite = NOT isFavorite WHERE id = :vodId")
    suspend fun toggleFavorite(vodId: Long)

    @Query("DELETE FROM vod_items")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM vod_items")
    fun getVodCount(): Flow<Int>

    /**
     * A preview of the first limit items in name order.
     */
    @Query("SELECT * FROM vod_items ORDER BY name ASC LIMIT :limit")
    fun getVodPreview(limit: Int): Flow<List<VodEntity>>
}
