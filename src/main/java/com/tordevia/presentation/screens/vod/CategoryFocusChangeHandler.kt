/*
 * Returns a focus callback that copies the node's current isFocused into the shared flag, so
 * readers recompose.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal fun categoryFocusChangeHandler(isCatFocused: MutableState<Boolean>): (FocusState) -> Unit =
    { focusState: FocusState -> isCatFocused.value = focusState.isFocused }
