/*
 * No-argument click callback that asks SeriesViewModel to select the recently played category.
 */
package com.tordevia.presentation.screens.series

internal class RecentClick(
    private val viewModel: SeriesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectRecent()
    }
}
