/*
 * Callback that reads the pending tag through the pendingLanguageTag helper, hands it to the view
 * model's applyLanguage, and then passes false to setShowLanguageDialog.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState

internal class ApplyLanguageAction(
    private val viewModel: SettingsViewModel,
    private val pendingLanguageTag: MutableState<String>,
    private val showLanguageDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.applyLanguage(pendingLanguageTag(pendingLanguageTag))
        setShowLanguageDialog(showLanguageDialog, false)
    }
}
