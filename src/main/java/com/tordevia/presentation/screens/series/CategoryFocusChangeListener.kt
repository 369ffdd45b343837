/*
 * Focus-change callback that copies whether a FocusState is focused into a shared Boolean state
 * through CategoryRow.writeCategoryFocus.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class CategoryFocusChangeListener(private val isCatFocusedDelegate: MutableState<Boolean>): Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        CategoryRow.writeCategoryFocus(isCatFocusedDelegate, focusState.isFocused)
    }
}
