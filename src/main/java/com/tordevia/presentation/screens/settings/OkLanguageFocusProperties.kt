/*
 * Focus rule that overrides just one direction, sending rightward moves to okLanguageRequester and
 * leaving the others at their defaults.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class OkLanguageFocusProperties(
    private val okLanguageRequester: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.right = okLanguageRequester
    }
}
