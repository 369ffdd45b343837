/*
 * Suspends until the view model's clearAndReset returns, and only then calls onResetSource.
 */
package com.tordevia.presentation.screens.settings

internal suspend fun clearAndResetSettings(
    model: SettingsViewModel,
    onResetSource: () -> Unit
) {
    model.clearAndReset()
    onResetSource()
}
