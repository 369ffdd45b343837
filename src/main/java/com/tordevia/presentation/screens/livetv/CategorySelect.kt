/*
 * Click handler that selects the captured category by passing its id to selectCategory on the view
 * model.
 */
package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

internal class CategorySelect(
    private val viewModel: LiveTvViewModel,
    private val category: Category
) : () -> Unit {
    override fun invoke() {
        viewModel.selectCategory(category.id)
    }
}
