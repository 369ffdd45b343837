/*
 * Applied as a focus-properties block, it redirects left, right, up and down moves from the
 * modified element to continueRequester; next and previous are left untouched.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Sends focus in every direction to the continue button.
internal class FocusAllToContinue(
    private val continueRequester: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        with(focusProperties) {
            left = continueRequester
            right = continueRequester
            up = continueRequester
            down = continueRequester
        }
    }
}
