/*
 * VOD browser state: categories and items, the selected category, favorite and recent filters, and
 * a loading flag that starts true.
 */
package com.tordevia.presentation.screens.vod

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.VodItem

data class VodUiState(
    val categories: List<Category> = emptyList(),
    val vodItems: List<VodItem> = emptyList(),
    val selectedCategoryId: Long? = null,
    val showFavorites: Boolean = false,
    val showRecent: Boolean = false,
    val isLoading: Boolean = true
)
