/*
 * No-argument click callback that asks SeriesViewModel to select the favorites category.
 */
package com.tordevia.presentation.screens.series

internal class FavoritesClick(
    private val viewModel: SeriesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectFavorites()
    }
}
