/*
 * Handles key presses on the category search field by switching the shared editing flag and the
 * software keyboard. The flag is the same one the focus-loss handler clears, so either path can
 * end editing.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class CategorySearchKeyHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val isCategorySearchEditing: androidx.compose.runtime.MutableState<Boolean>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // Key-up and other event types pass through unconsumed, so each press switches state once.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        // Center/Enter starts editing and shows the keyboard; Back ends editing and hides it.
        return when {
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter) && !isCategorySearchEditing.value -> {
                isCategorySearchEditing.value = true
                // A null controller still flips the flag; only the keyboard step is skipped.
                keyboardController?.show()
                // Returning true consumes the event so other key handlers do not see it.
                true
            }
            keyEvent.key == Key.Back && isCategorySearchEditing.value -> {
                isCategorySearchEditing.value = false
                keyboardController?.hide()
                true
            }
            else -> false
        }
    }
}
