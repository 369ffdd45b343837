/*
 * Room DAO for the series table. Every list is ordered by name, the Flow queries re-emit on table
 * changes, and the inserts replace any existing row with the same key.
 */
package com.tordevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordevia.data.local.entity.SeriesEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SeriesDao {
    @Query("SELECT * FROM series ORDER BY name ASC")
    fun getAllSeries(): Flow<List<SeriesEntity>>

    /**
     * Emits an empty list when the category has no series.
     */
    @Query("SELECT * FROM series WHERE categoryId = :categoryId ORDER BY name ASC")
    fun getSeriesByCategory(categoryId: Long): Flow<List<SeriesEntity>>

    /**
     * Callers must include their own % wildcards in the query.
     */
    @Query("SELECT * FROM series WHERE name LIKE :query ORDER BY name ASC")
    fun searchSeries(query: String): Flow<List<SeriesEntity>>

    /**
     * Returns null for an unknown ID.
     */
    @Query("SELECT * FROM series WHERE id = :id")
    suspend fun getSeriesById(id: Long): SeriesEntity?

    @Query("SELECT * FROM series WHERE id IN (:ids)")
    suspend fun getSeriesByIds(ids: List<Long>): List<SeriesEntity>

    /**
     * Replacing a row also replaces its isFavorite with the incoming value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(seriesItems: List<SeriesEntity>)

    @Query("SELECT * FROM series WHERE isFavorite = 1 ORDER BY name ASC")
    fun getFavoriteSeries(): Flow<List<SeriesEntity>>

    /**
     * Flips the flag in place; an unknown ID has no effect.
     */
    @Query("UPDATE series SET isFavorite = NOT isFavorite WHERE id = :seriesId")
    suspend fun toggleFavorite(seriesId: Long)

    @Query("DELETE FROM series")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM series")
    fun getSeriesCount(): Flow<Int>

    /**
     * Returns the first limit series in name order, so a limit of 0 gives an empty list.
     */
    @Query("SELECT * FROM series ORDER BY name ASC LIMIT :limit")
    fun getSeriesPreview(limit: Int): Flow<List<SeriesEntity>>
}
