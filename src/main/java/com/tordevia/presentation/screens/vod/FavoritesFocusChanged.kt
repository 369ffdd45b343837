/*
 * Copies the focus state of the Favorites item into a shared flag that its background and label
 * read.
 */
package com.tordevia.presentation.screens.vod

internal class FavoritesFocusChanged(
    private val isFavFocused: androidx.compose.runtime.MutableState<Boolean>,
) : (androidx.compose.ui.focus.FocusState) -> Unit {
    override fun invoke(focusState: androidx.compose.ui.focus.FocusState) {
        isFavFocused.value = focusState.isFocused
    }
}
