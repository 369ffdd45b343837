/*
 * Backs the playlist screen with one PlaylistUiState flow that holds device identity, subscription
 * access, the saved playlists and the progress of playlist changes. On creation it loads device
 * and access data, starts a server catalog sync and mirrors each playlist list emitted by the
 * source provider into the state. Switching a playlist activates it, refreshes live TV, movies and
 * series side by side, and marks it refreshed only when at least one section succeeded. Deleting
 * removes the playlist on the server before removing it locally. The isApplyingChange flag, set by
 * both actions, makes a catalog sync started meanwhile do nothing.
 */
package com.tordevia.presentation.screens.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordevia.data.device.DeviceManager
import com.tordevia.data.remote.ServerSyncManager
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import com.tordevia.presentation.screens.activation.RefreshSummary
import com.tordevia.presentation.screens.home.calculateDaysLeft
import com.tordevia.presentation.screens.home.isSubscriptionAllowed
import com.tordevia.presentation.screens.home.toPlanLabel

/**
 * Every write copies the current _uiState value, so fields set by one coroutine survive updates
 * made by the others.
 */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    private val sourceProvider: PlaylistSourceProvider,
    private val deviceManager: DeviceManager,
    private val serverSyncManager: ServerSyncManager,
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlaylistUiState())
    val uiState: StateFlow<PlaylistUiState> = _uiState.asStateFlow()

    /**
     * The three launches below run independently, so playlists may appear before device and
     * subscription data; isLoading stays true until the first playlist emission.
     */
    init {
        viewModelScope.launch {
            val macAddress = deviceManager.getMacAddress()
            val deviceKey = deviceManager.getDeviceKey()
            val accessStatus = serverSyncManager.checkDeviceAccessStatus()
            val plan = deviceManager.getSubscriptionPlan().orEmpty()
            // A blank expiry date is treated as missing, so calculateDaysLeft receives null rather
            // than an empty string.
            val expiryDate = deviceManager.getAppExpiryDate()?.takeIf { it.isNotBlank() }
            val daysLeft = calculateDaysLeft(expiryDate)
            // Access needs both the server's allowance and the local plan check; if either fails,
            // the message is the server error or, when that is null, "Subscription expired".
            val isAllowed = accessStatus.allowed && isSubscriptionAllowed(plan, daysLeft = daysLeft)
            _uiState.value = _uiState.value.copy(
                macAddress = macAddress,
                deviceKey = deviceKey,
                isServerConnected = isAllowed,
                subscriptionPlanLabel = plan.toPlanLabel(),
                appExpireDate = expiryDate,
                subscriptionDaysLeft = daysLeft,
                subscriptionMessage = if (isAllowed) null else accessStatus.error ?: "Subscription expired"
            )
        }

        refreshServerCatalog()

        viewModelScope.launch {
            // This collection runs for as long as viewModelScope lives and also reflects later
            // activations and deletions.
            sourceProvider.observePlaylists().collect { playlists ->
                _uiState.value = _uiState.value.copy(playlists = playlists, isLoading = false)
            }
        }
    }

    fun refreshServerCatalog() {
        viewModelScope.launch {
            // A sync skipped here is not retried once the change finishes; the caller has to
            // invoke this again.
            if (_uiState.value.isApplyingChange) {
                return@launch
            }
            serverSyncManager.syncPlaylists()
            val accessStatus = serverSyncManager.checkDeviceAccessStatus()
            val plan = deviceManager.getSubscriptionPlan().orEmpty()
            val expiryDate = deviceManager.getAppExpiryDate()?.takeIf { it.isNotBlank() }
            val daysLeft = calculateDaysLeft(expiryDate)
            val isAllowed = accessStatus.allowed && isSubscriptionAllowed(plan, daysLeft = daysLeft)
            _uiState.value = _uiState.value.copy(
                isServerConnected = isAllowed,
                subscriptionPlanLabel = plan.toPlanLabel(),
                appExpireDate = expiryDate,
                subscriptionDaysLeft = daysLeft,
                subscriptionMessage = if (isAllowed) null else accessStatus.error ?: "Subscription expired"
            )
        }
    }

    fun activatePlaylist(id: Long) {
        viewModelScope.launch {
            // Marks the screen busy and clears any earlier error before work starts.
            _uiState.value = _uiState.value.copy(isApplyingChange = true, actionError = null)
            try {
                sourceProvider.activatePlaylist(id)
                val summary = refreshAllSections()
                // With zero successful sections the activation is not undone, but
                // markActivePlaylistRefreshed is skipped and the joined section errors are shown.
                if (summary.successCount <= 0) {
                    _uiState.value = _uiState.value.copy(
                        isApplyingChange = false,
                        actionError = summary.errorMessage
                    )
                    return@launch
                }
                sourceProvider.markActivePlaylistRefreshed()
                _uiState.value = _uiState.value.copy(
                    isApplyingChange = false,
                    actionError = null
                )
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    isApplyingChange = false,
                    actionError = error.message ?: "Failed to switch playlist"
                )
            }
        }
    }

    fun deletePlaylist(id: Long) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isApplyingChange = true, actionError = null)
            // If the id is unknown, the busy flag is cleared and no error is shown.
            val localPlaylist = sourceProvider.getPlaylistById(id) ?: run {
                _uiState.value = _uiState.value.copy(isApplyingChange = false)
                return@launch
            }

            // The server copy is deleted first; if that fails, the local playlist is kept and the
            // server error, or a default message, is shown.
            val deleteResult = serverSyncManager.deletePlaylistOnServer(localPlaylist)
            if (!deleteResult.success) {
                _uiState.value = _uiState.value.copy(
                    isApplyingChange = false,
                    actionError = deleteResult.error ?: "Unable to delete playlist on server"
                )
                return@launch
            }

            sourceProvider.deletePlaylist(id)

            _uiState.value = _uiState.value.copy(isApplyingChange = false, actionError = null)
        }
    }

    // Refreshes all sections in parallel; one failing section does not cancel the others.
    private suspend fun refreshAllSections(): RefreshSummary = supervisorScope {
        // Each async starts at once, and runCatching turns a thrown exception into a failed
        // Result, so the awaits below do not throw for repository errors.
        val channelsDeferred = async {
            runCatching { channelRepository.refreshChannels() }
        }
        val vodDeferred = async {
            runCatching { vodRepository.refreshVod() }
        }
        val seriesDeferred = async {
            runCatching { seriesRepository.refreshSeries() }
        }

        val results = listOf(
            "Live TV" to channelsDeferred.await(),
            "Movies" to vodDeferred.await(),
            "Series" to seriesDeferred.await()
        )
        val successCount = results.count { it.second.isSuccess }
        // For example, if channels succeed, movies fail with "timeout" and series fail with a
        // blank message from an IllegalStateException, successCount is 1 and this yields "Movies:
        // timeout | Series: IllegalStateException".
        val failures = results
            .mapNotNull { (label, result) ->
                result.exceptionOrNull()?.let { error ->
                    val message = error.message?.ifBlank { error.javaClass.simpleName } ?: error.javaClass.simpleName
                    "$label: $message"
                }
            }
            .joinToString(" | ")
        // failures is empty only when all three sections succeeded; the fallback text is then set
        // but unused, because activatePlaylist reads errorMessage only when successCount is zero.
        RefreshSummary(
            successCount = successCount,
            errorMessage = failures.ifBlank { "Failed to switch playlist" }
        )
    }

}
