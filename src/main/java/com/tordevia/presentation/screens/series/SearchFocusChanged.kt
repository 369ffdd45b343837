/*
 * Ends search editing when the field loses focus by clearing the shared editing flag and hiding
 * the soft keyboard.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SearchFocusChanged(
    private val keyboardController: SoftwareKeyboardController?,
    private val isEditing: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Gaining focus, or losing it while not editing, changes nothing.
        if (!focusState.isFocused && isEditing.value) {
            isEditing.value = false
            keyboardController?.hide()
        }
    }
}
