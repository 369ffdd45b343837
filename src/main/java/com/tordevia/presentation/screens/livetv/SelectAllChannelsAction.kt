/*
 * Click handler that clears the category filter by passing null to selectCategory.
 */
package com.tordevia.presentation.screens.livetv

internal class SelectAllChannelsAction(
    private val viewModel: LiveTvViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectCategory(null)
    }
}
