/*
 * Checks the app version once, when the splash view model is created, and publishes the result as
 * SplashUiState through a read-only StateFlow. The installed version is read and stored first,
 * then the remote API is asked for the latest version. Only a successful response with a different
 * version turns on the update dialog. An equal version, an unsuccessful response or any exception
 * just ends the checking phase. Each update uses copy, so currentVersion survives later writes.
 */
package com.tordevia.presentation.screens.splash

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.remote.api.IBenchTVApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SplashViewModel @Inject constructor(
    application: Application,
    private val api: IBenchTVApi
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "SplashVM"
    }

    private val _uiState = MutableStateFlow(SplashUiState())
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()

    init {
        checkVersion()
    }

    private fun checkVersion() {
        viewModelScope.launch {
            // Get current app version
            var currentVersion = "1.0.1"
            try {
                // Falls back to the fixed version when the lookup throws or versionName is null.
                currentVersion = getApplication<Application>().packageManager
                    .getPackageInfo(getApplication<Application>().packageName, 0).versionName ?: "1.0.1"
            } catch (_: Exception) {}

            _uiState.value = _uiState.value.copy(currentVersion = currentVersion)

            try {
                val resp = api.checkVersion()
                // A missing server version becomes the current one, so the comparison below fails
                // and no dialog is shown.
                val serverVersion = resp.latest_version ?: currentVersion
                val downloadUrl = resp.download_url ?: "https://downloads.example/"

                // Strings are compared only for inequality, so any difference, e.g. "1.0.2"
                // against "1.0.1", shows the prompt.
                if (resp.success && serverVersion != currentVersion) {
                    _uiState.value = _uiState.value.copy(
                        isCheckingVersion = false,
                        showUpdateDialog = true,
                        latestVersion = serverVersion,
                        downloadUrl = downloadUrl
                    )
                } else {
                    _uiState.value = _uiState.value.copy(isCheckingVersion = false, showUpdateDialog = false)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Version check failed", e)
                _uiState.value = _uiState.value.copy(isCheckingVersion = false, showUpdateDialog = false)
            }
        }
    }
}
