/*
 * Copies the favorites item's focus flag into Boolean state, which FavoritesItem and
 * FavoritesLabel read for styling.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FavoritesFocusChanged(
    private val isFavFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isFavFocused.value = focusState.isFocused
    }
}
