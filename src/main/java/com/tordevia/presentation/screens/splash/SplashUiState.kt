/*
 * Splash screen state: version-check progress, the update prompt flag, and the versions and
 * download link it shows.
 */
package com.tordevia.presentation.screens.splash

data class SplashUiState(
    val isCheckingVersion: Boolean = true,
    val showUpdateDialog: Boolean = false,
    val downloadUrl: String = "",
    val latestVersion: String = "",
    val currentVersion: String = ""
)
