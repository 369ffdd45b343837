/*
 * Reusable callback that closes the exit dialog by clearing its shared visibility state.
 */
package com.tordevia.presentation.screens.home

import androidx.compose.runtime.MutableState

internal class DismissExitDialog(
    private val showExitDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showExitDialog.value = false
    }
}
