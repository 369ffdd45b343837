/*
 * Focus rule that overrides three directions, with left going to refreshExternalRequester and
 * right to okExternalRequester.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class ExternalDialogFocusProperties(
    private val refreshExternalRequester: FocusRequester,
    private val okExternalRequester: FocusRequester,
    private val firstExternalRequester: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = refreshExternalRequester
        focusProperties.right = okExternalRequester
        // Up goes to firstExternalRequester here, as in the external cancel and confirm focus
        // rules, while down keeps its default.
        focusProperties.up = firstExternalRequester
    }
}
