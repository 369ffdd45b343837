/*
 * Callback that reads the pending external package through its helper and passes it to the view
 * model's selectExternalPlayer, with the state allowing null. It then passes false to
 * setShowExternalDialog.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState

internal class ConfirmExternalPlayerAction(
    private val viewModel: SettingsViewModel,
    private val pendingExternalPackage: MutableState<String?>,
    private val showExternalDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.selectExternalPlayer(pendingExternalPackage(pendingExternalPackage))
        setShowExternalDialog(showExternalDialog, false)
    }
}
