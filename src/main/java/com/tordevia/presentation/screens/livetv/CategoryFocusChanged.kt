/*
 * Function object that copies each focus event's isFocused flag into the MutableState it was
 * given.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class CategoryFocusChanged(
    private val isCatFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        isCatFocused.value = it.isFocused
    }
}
