/*
 * Click callback that asks the view model to select the recently played category.
 */
package com.tordevia.presentation.screens.vod

internal class SelectRecentAction(private val viewModel: VodViewModel) : () -> Unit {
    override fun invoke() = viewModel.selectRecent()
}
