/*
 * Focus callback for a category row; each focus change stores FocusState.isFocused into the given
 * MutableState, which CategoryNameText reads to decide marquee scrolling.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class CategoryFocusListener(
    private val isCatFocused: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        isCatFocused.value = focusState.isFocused
    }
}
