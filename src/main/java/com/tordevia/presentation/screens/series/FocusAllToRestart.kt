/*
 * Same shape as FocusAllToContinue but targets restartRequester: all four arrow directions from
 * the modified element lead to it, while next and previous are not set.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Sends focus in every direction to the restart button.
internal class FocusAllToRestart(
    private val restartRequester: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        with(focusProperties) {
            right = restartRequester
            left = restartRequester
            up = restartRequester
            down = restartRequester
        }
    }
}
