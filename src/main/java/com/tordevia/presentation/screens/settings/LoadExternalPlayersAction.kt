/*
 * Callback that only forwards to the view model's loadExternalPlayers and holds no state.
 */
package com.tordevia.presentation.screens.settings

internal class LoadExternalPlayersAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadExternalPlayers()
    }
}
