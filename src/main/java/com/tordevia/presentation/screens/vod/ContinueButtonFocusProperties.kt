/*
 * Handles focus for the continue button; one instance can act as a focus-properties block so that
 * no arrow-key move leaves the button.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Sends focus back to the continue button in every direction.
internal class ContinueButtonFocusProperties(
    private val continueRequester: FocusRequester,
) : (FocusProperties) -> Unit {
    /**
     * All four directions point to the same requester, so left, right, up or down lands on the
     * continue button again.
     */
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = continueRequester
        focusProperties.right = continueRequester
        focusProperties.up = continueRequester
        focusProperties.down = continueRequester
    }
}
