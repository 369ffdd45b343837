/*
 * Callback that only passes false to setShowLanguageDialog for the language dialog flag.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState

internal class HideLanguageDialogAction(
    private val showLanguageDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowLanguageDialog(showLanguageDialog, false)
    }
}
