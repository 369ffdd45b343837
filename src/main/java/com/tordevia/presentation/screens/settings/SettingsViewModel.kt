/*
 * Backs the settings screen with one SettingsUiState held in a StateFlow, and every action
 * replaces it with a copy. On creation it loads stored preferences and the external player list
 * from AppSettingsManager, then keeps collecting the playlist source to show its name and type.
 * The subtitle setters write to the manager first and update state only if that write did not
 * throw. A language change also applies app locales. refreshData runs the three catalog refreshes
 * one after another, marks the playlist refreshed when any of them succeeded, and otherwise shows
 * the joined per-section errors.
 */
package com.tordevia.presentation.screens.settings

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.data.settings.AppSettingsManager
import com.tordevia.domain.model.PlaylistSource
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository
import com.tordevia.presentation.screens.activation.RefreshSummary
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Settings screen.
 * Reads playlist info from [PlaylistSourceProvider] and delegates refresh
 * to the repositories.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val sourceProvider: PlaylistSourceProvider,
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
    private val appSettingsManager: AppSettingsManager,
) : ViewModel() {

    /**
     * Each update copies the current value, so a call changes only its own fields and keeps the
     * rest.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * The two loaders run synchronously before the collector starts, and the collector then
     * rewrites only sourceName and sourceType on each emission.
     */
    init {
        loadSavedSettings()
        loadExternalPlayers()
        viewModelScope.launch {
            sourceProvider.observeSource().collect { source ->
                _uiState.value = when (source) {
                    is PlaylistSource.XtreamCodes -> _uiState.value.copy(
                        sourceName = source.name,
                        sourceType = "Xtream Codes",
                    )
                    // A null source is shown as an empty name with type "None".
                    null -> _uiState.value.copy(
                        sourceName = "",
                        sourceType = "None",
                    )
                }
            }
        }
    }

    private fun loadSavedSettings() {
        val settings = appSettingsManager.snapshot
        _uiState.value = _uiState.value.copy(
            languageTag = settings.languageTag,
            languages = appSettingsManager.languages,
            subtitleEnabled = settings.subtitle.enabled,
            subtitleSizeSp = settings.subtitle.sizeSp,
            subtitleTextColor = settings.subtitle.textColor,
            subtitleBackgroundColor = settings.subtitle.backgroundColor,
            externalPlayerPackage = settings.externalPlayerPackage,
            externalPlayerName = settings.externalPlayerName,
        )
    }

    fun loadExternalPlayers() {
        val players = appSettingsManager.availableExternalPlayers
        _uiState.value = _uiState.value.copy(externalPlayers = players)
    }

    /**
     * State and locales use the tag read back from the manager rather than the argument, so they
     * match whatever the manager actually kept.
     */
    fun applyLanguage(tag: String): Boolean {
        val previous = appSettingsManager.languageTag
        appSettingsManager.languageTag = tag
        val applied = appSettingsManager.languageTag
        _uiState.value = _uiState.value.copy(languageTag = applied)
        // An empty locale list tells AppCompat to follow the system locale again.
        val locales = if (applied == "system") {
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.forLanguageTags(applied)
        }
        AppCompatDelegate.setApplicationLocales(locales)
        // Returns true only if the stored tag changed; for example, applying "en" while "en" is
        // already stored returns false.
        return previous != applied
    }

    fun setSubtitleEnabled(enabled: Boolean) {
        runCatching { appSettingsManager.setSubtitleEnabled(enabled) }
            .onSuccess { _uiState.value = _uiState.value.copy(subtitleEnabled = enabled) }
            .onFailure { Log.e("SettingsViewModel", "Failed to set subtitle enabled", it) }
    }

    fun changeSubtitleSize(delta: Int) {
        // The size is clamped to the range 24 to 72. For example, 70 plus 4 gives 72, and 26 minus
        // 4 gives 24.
        val newSize = (_uiState.value.subtitleSizeSp + delta).coerceIn(24, 72)
        runCatching { appSettingsManager.setSubtitleSizeSp(newSize) }
            .onSuccess { _uiState.value = _uiState.value.copy(subtitleSizeSp = newSize) }
            .onFailure { Log.e("SettingsViewModel", "Failed to set subtitle size", it) }
    }

    fun setSubtitleTextColor(color: Int) {
        runCatching { appSettingsManager.setSubtitleTextColor(color) }
            .onSuccess { _uiState.value = _uiState.value.copy(subtitleTextColor = color) }
            .onFailure { Log.e("SettingsViewModel", "Failed to set subtitle text color", it) }
    }

    fun setSubtitleBackgroundColor(color: Int) {
        runCatching { appSettingsManager.setSubtitleBackgroundColor(color) }
            .onSuccess { _uiState.value = _uiState.value.copy(subtitleBackgroundColor = color) }
            .onFailure { Log.e("SettingsViewModel", "Failed to set subtitle background color", it) }
    }

    fun selectExternalPlayer(packageName: String?) {
        // A null, empty or whitespace-only package resets to the "Default" player with no package.
        if (packageName.isNullOrBlank()) {
            appSettingsManager.setExternalPlayer(null, "Default")
            _uiState.value = _uiState.value.copy(
                externalPlayerPackage = null,
                externalPlayerName = "Default",
            )
            return
        }
        // The name comes from the loaded player list. If the package is not in that list, the
        // package is still stored but its name becomes "Default".
        val label = _uiState.value.externalPlayers
            .firstOrNull { it.packageName == packageName }
            ?.appName ?: "Default"
        appSettingsManager.setExternalPlayer(packageName, label)
        _uiState.value = _uiState.value.copy(
            externalPlayerPackage = packageName,
            externalPlayerName = label,
        )
    }

    fun refreshData() {
        viewModelScope.launch {
            // The earlier error and success flags are cleared before the work starts, so stale
            // results disappear while refreshing.
            _uiState.value = _uiState.value.copy(isRefreshing = true, refreshError = null, refreshSuccess = false)
            try {
                val summary = refreshAllSections()
                // Any single success counts as success. If Live TV succeeds and the other two
                // fail, successCount is 1, the playlist is marked refreshed and the failure
                // messages are dropped.
                if (summary.successCount > 0) {
                    sourceProvider.markActivePlaylistRefreshed()
                    _uiState.value = _uiState.value.copy(
                        isRefreshing = false,
                        refreshError = null,
                        refreshSuccess = true,
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isRefreshing = false,
                        refreshError = summary.errorMessage,
                        refreshSuccess = false,
                    )
                }
            } catch (error: Exception) {
                // This handles exceptions thrown outside the per-section runCatching, such as from
                // markActivePlaylistRefreshed. refreshSuccess stays false from the reset above.
                Log.e("SettingsViewModel", "Refresh failed", error)
                _uiState.value = _uiState.value.copy(
                    isRefreshing = false,
                    refreshError = error.message ?: "Refresh failed",
                )
            }
        }
    }

    /**
     * This clears the source in the provider only and does not modify uiState itself. Because it
     * suspends, the caller must supply the coroutine.
     */
    suspend fun clearAndReset() {
        sourceProvider.clearSource()
    }

    private suspend fun refreshAllSections(): RefreshSummary {
        // Each refresh is wrapped separately, so a failure in one section does not stop the later
        // ones. They run in the listed order.
        val sections = listOf(
            "Live TV" to runCatching { channelRepository.refreshChannels() },
            "Movies" to runCatching { vodRepository.refreshVod() },
            "Series" to runCatching { seriesRepository.refreshSeries() },
        )

        val successCount = sections.count { (_, result) -> result.isSuccess }
        val failureMessage = sections.mapNotNull { (name, result) ->
            val error = result.exceptionOrNull() ?: return@mapNotNull null
            // A missing or blank message falls back to the exception class name, which gives a
            // joined result such as "Live TV: timeout | Series: IOException".
            val detail = error.message?.takeIf { it.isNotBlank() } ?: error.javaClass.simpleName
            "$name: $detail"
        }.joinToString(separator = " | ")

        // The failure text is empty only when every section succeeded, and in that case it is
        // replaced with "Refresh failed".
        return RefreshSummary(
            successCount = successCount,
            errorMessage = failureMessage.ifBlank { "Refresh failed" },
        )
    }
}
