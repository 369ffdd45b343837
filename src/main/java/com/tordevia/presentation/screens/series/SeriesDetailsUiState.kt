/*
 * Holds the immutable state for one series details screen: the series, its season numbers, the
 * chosen season's episodes, loading and error status, a resume episode and position, and cast,
 * overview and trailers.
 */
package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.CastMember
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.model.TrailerItem

/**
 * A default instance starts with isLoading true and every other value null, zero or empty.
 */
data class SeriesDetailsUiState(
    val series: SeriesItem? = null,
    val seasons: List<Int> = emptyList(),
    val selectedSeason: Int? = null,
    val episodes: List<SeriesEpisode> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val resumeEpisode: SeriesEpisode? = null,
    val resumePosition: Long = 0L,
    val resumeCheckId: Int = 0,
    // TMDB enrichment fields
    val tmdbCast: List<CastMember> = emptyList(),
    val tmdbOverview: String? = null,
    val trailers: List<TrailerItem> = emptyList()
)
