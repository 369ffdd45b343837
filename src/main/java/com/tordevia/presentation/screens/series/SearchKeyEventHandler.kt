/*
 * Key handler for the search field that flips an editing flag shared with SearchFocusChanged,
 * showing or hiding the soft keyboard as the flag changes.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SearchKeyEventHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val isEditing: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    // Center/Enter starts editing and shows the keyboard; Back stops editing and hides it.
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown is acted on, so the matching KeyUp is returned unhandled.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        // Returning true consumes the event, while false lets other handlers see it. For example,
        // Enter while already editing returns false, and Back while not editing returns false, so
        // the field or the screen can handle those keys.
        return when (keyEvent.key) {
            Key.DirectionCenter, Key.Enter -> {
                if (!isEditing.value) {
                    isEditing.value = true
                    keyboardController?.show()
                    true
                } else false
            }
            Key.Back -> {
                if (isEditing.value) {
                    isEditing.value = false
                    keyboardController?.hide()
                    true
                } else false
            }
            else -> false
        }
    }
}
