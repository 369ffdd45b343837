package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.SeriesItem

/**
 * Defaults to loading, with no category selected and both the favorites and recent filters off.
 */
data class SeriesUiState(
    val categories: List<Category> = emptyList(),
    val seriesItems: List<SeriesItem> = emptyList(),
    val selectedCategoryId: Long? = null,
    val showFavorites: Boolean = false,
    val showRecent: Boolean = false,
    /** The category of the series now playing, marked in the list. */
    val playingCategoryId: Long? = null,
    val isLoading: Boolean = true
)
