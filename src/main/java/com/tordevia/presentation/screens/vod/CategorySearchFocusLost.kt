/*
 * Ends search editing when the search field loses focus, clearing the shared editing flag and
 * hiding the software keyboard.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class CategorySearchFocusLost(
    private val keyboardController: SoftwareKeyboardController?,
    private val isCategorySearchEditing: androidx.compose.runtime.MutableState<Boolean>,
) : (androidx.compose.ui.focus.FocusState) -> Unit {
    override fun invoke(focusState: androidx.compose.ui.focus.FocusState) {
        // This only acts while editing is on, so further focus-loss events after editing has ended
        // change nothing.
        if (!focusState.isFocused && isCategorySearchEditing.value) {
            isCategorySearchEditing.value = false
            keyboardController?.hide()
        }
    }
}
