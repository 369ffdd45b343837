/*
 * Callback that hands null to setPendingExternalPackage for the nullable pending package state and
 * does nothing else.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState

internal class ClearExternalPackageAction(
    private val pendingExternalPackage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setPendingExternalPackage(pendingExternalPackage, null)
    }
}
