/*
 * Forwards a one-shot detail lookup to VodRepository, returning null when the repository does.
 */
package com.tordevia.domain.usecase

import com.tordevia.domain.model.VodDetails
import com.tordevia.domain.repository.VodRepository
import javax.inject.Inject

class GetVodDetailsUseCase @Inject constructor(
    private val repository: VodRepository
) {
    suspend operator fun invoke(vodId: Long): VodDetails? = repository.getVodDetails(vodId)
}
