/*
 * Details screen state: the loaded VOD or an error, a resume position and its duration, and cast,
 * overview and trailers added later from TMDB.
 */
package com.tordevia.presentation.screens.vod

import com.tordevia.domain.model.CastMember
import com.tordevia.domain.model.TrailerItem
import com.tordevia.domain.model.VodDetails

data class VodDetailsUiState(
    val vod: VodDetails? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val savedPosition: Long = 0,
    val savedDuration: Long = 0,
    val tmdbCast: List<CastMember> = emptyList(),
    val tmdbOverview: String? = null,
    val trailers: List<TrailerItem> = emptyList()
)
