/*
 * Focus rule whose horizontal moves both resolve to okLanguageRequester, so left and right lead to
 * one target. Up goes to firstLanguageRequester.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class LanguageOkFocusProperties(
    private val okLanguageRequester: FocusRequester,
    private val firstLanguageRequester: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = okLanguageRequester
        focusProperties.right = okLanguageRequester
        focusProperties.up = firstLanguageRequester
    }
}
