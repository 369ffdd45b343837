/*
 * Click action that selects one category in the series view model by its id.
 */
package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.Category

internal class SelectCategoryAction(
    private val viewModel: SeriesViewModel,
    private val category: Category
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectCategory(category.id)
    }
}
