/*
 * Callback that only passes false to setShowExternalDialog for the external dialog flag.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState

internal class HideExternalDialogAction(
    private val showExternalDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowExternalDialog(showExternalDialog, false)
    }
}
