/*
 * Copies the focus state of the recently played item into a shared flag that its label reads.
 */
package com.tordevia.presentation.screens.vod

internal class RecentFocusChanged(
    private val isRecentFocused: androidx.compose.runtime.MutableState<Boolean>,
) : (androidx.compose.ui.focus.FocusState) -> Unit {
    override fun invoke(focusState: androidx.compose.ui.focus.FocusState) {
        isRecentFocused.value = focusState.isFocused
    }
}
