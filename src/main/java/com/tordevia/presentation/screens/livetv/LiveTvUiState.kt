/*
 * Holds one snapshot of the live TV screen: categories, channels, the selected category, favorites
 * and catchup flags, and EPG programs. A default instance has empty lists and counts as loading.
 */
package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.EpgProgram

data class LiveTvUiState(
    val categories: List<Category> = emptyList(),
    val channels: List<Channel> = emptyList(),
    val selectedCategoryId: Long? = null,
    val showFavorites: Boolean = false,
    val showCatchup: Boolean = false,
    val isLoading: Boolean = true,
    val epgPrograms: List<EpgProgram> = emptyList()
)
