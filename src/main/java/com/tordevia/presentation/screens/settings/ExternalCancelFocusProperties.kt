/*
 * Focus rule that sends focus moving right to cancelExternalRequester and focus moving up to
 * firstExternalRequester. Left and down keep their default behaviour.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class ExternalCancelFocusProperties(
    private val cancelExternalRequester: FocusRequester,
    private val firstExternalRequester: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.right = cancelExternalRequester
        focusProperties.up = firstExternalRequester
    }
}
