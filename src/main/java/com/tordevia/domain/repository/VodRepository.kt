/*
 * Declares the contract for Vod data. List queries are exposed as Flows, and detail lookup,
 * favorite toggling and refresh are suspend calls.
 */
package com.tordevia.domain.repository

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.VodDetails
import com.tordevia.domain.model.VodItem
import kotlinx.coroutines.flow.Flow

interface VodRepository {
    fun getVodItems(): Flow<List<VodItem>>
    fun getVodByCategory(categoryId: Long): Flow<List<VodItem>>
    fun getVodCategories(): Flow<List<Category>>
    fun searchVod(query: String): Flow<List<VodItem>>
    fun getFavoriteVod(): Flow<List<VodItem>>
    /**
     * Detail lookup is one-shot and nullable, unlike the Flow-based list queries above.
     */
    suspend fun getVodDetails(vodId: Long): VodDetails?
    suspend fun toggleFavorite(vodId: Long)
    suspend fun refreshVod()
}
