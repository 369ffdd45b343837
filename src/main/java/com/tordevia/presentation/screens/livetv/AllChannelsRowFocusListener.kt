/*
 * Focus callback for the all-channels row; each change copies FocusState.isFocused into the shared
 * flag the row and its label read.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AllChannelsRowFocusListener(
    private val isAllFocused: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        isAllFocused.value = it.isFocused
    }
}
