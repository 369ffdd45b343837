/*
 * Callback bound at construction to one ExternalPlayerApp. Invoking it passes that player's
 * packageName to setPendingExternalPackage for the shared pending package state.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState
import com.tordevia.data.settings.ExternalPlayerApp

internal class SelectExternalPackageAction(
    private val player: ExternalPlayerApp,
    private val pendingExternalPackage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setPendingExternalPackage(pendingExternalPackage, player.packageName)
    }
}
