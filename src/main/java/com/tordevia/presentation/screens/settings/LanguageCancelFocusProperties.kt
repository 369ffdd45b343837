/*
 * Focus rule whose horizontal moves both resolve to cancelLanguageRequester, so pressing left or
 * right lands on the same target. Up goes to firstLanguageRequester.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class LanguageCancelFocusProperties(
    private val cancelLanguageRequester: FocusRequester,
    private val firstLanguageRequester: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = cancelLanguageRequester
        focusProperties.right = cancelLanguageRequester
        focusProperties.up = firstLanguageRequester
    }
}
