/*
 * Focus rule that sends focus moving left to cancelExternalRequester and focus moving up to
 * firstExternalRequester. Right and down keep their default behaviour.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class ExternalConfirmFocusProperties(
    private val cancelExternalRequester: FocusRequester,
    private val firstExternalRequester: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = cancelExternalRequester
        focusProperties.up = firstExternalRequester
    }
}
