package com.tordevia.presentation.screens.vod

import com.tordevia.domain.model.Category

/**
 * Captures the id now; the returned lambda selects that category when invoked.
 */
internal fun categorySelectAction(viewModel: VodViewModel, category: Category): () -> Unit =
    { viewModel.selectCategory(category.id) }
