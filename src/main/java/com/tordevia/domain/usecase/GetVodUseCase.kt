/*
 * Thin injected wrapper over VodRepository: invoke gives all items, and the other methods give
 * category or favorite subsets as unchanged Flows.
 */
package com.tordevia.domain.usecase

import com.tordevia.domain.model.VodItem
import com.tordevia.domain.repository.VodRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetVodUseCase @Inject constructor(
    private val repository: VodRepository
) {
    operator fun invoke(): Flow<List<VodItem>> = repository.getVodItems()
    fun byCategory(categoryId: Long): Flow<List<VodItem>> = repository.getVodByCategory(categoryId)
    fun favorites(): Flow<List<VodItem>> = repository.getFavoriteVod()
}
