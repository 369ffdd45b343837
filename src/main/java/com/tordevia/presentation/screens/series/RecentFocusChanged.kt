/*
 * Copies the recent item's focus flag into Boolean state, which RecentLabel reads to choose its
 * text colour.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class RecentFocusChanged(
    private val isRecentFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isRecentFocused.value = focusState.isFocused
    }
}
