/*
 * Click callback that makes the view model select favorites as the category.
 */
package com.tordevia.presentation.screens.vod

internal class SelectFavoritesAction(private val viewModel: VodViewModel) : () -> Unit {
    override fun invoke() = viewModel.selectFavorites()
}
