/*
 * Click handler bound to one Category; each invocation passes that category's id to the view
 * model's selectCategory.
 */
package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

internal class SelectCategoryAction(
    private val viewModel: LiveTvViewModel,
    private val category: Category
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectCategory(category.id)
    }
}
