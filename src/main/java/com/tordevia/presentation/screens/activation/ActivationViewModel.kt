/*
 * Drives the activation screen by publishing every step through one StateFlow of
 * ActivationUiState. On creation it reads the device identity and subscription details. If no
 * playlist source exists it syncs playlists from the server; otherwise it loads content for the
 * active playlist. A second coroutine watches the playlist list and can set isActivated on its
 * own, and the isLoadingData flag keeps it from doing so while a load runs. Content loading
 * refreshes Live TV, Movies and Series in order, and only a full 3/3 marks the playlist refreshed
 * so later starts can skip loading.
 */
package com.tordevia.presentation.screens.activation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.device.DeviceManager
import com.tordevia.data.remote.ServerSyncManager
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository
import com.tordevia.presentation.screens.home.calculateDaysLeft
import com.tordevia.presentation.screens.home.toPlanLabel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ActivationViewModel @Inject constructor(
    private val deviceManager: DeviceManager,
    private val sourceProvider: PlaylistSourceProvider,
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
    private val serverSyncManager: ServerSyncManager
) : ViewModel() {

    /**
     * Every update reads the current value and writes back a copy with some fields changed, so the
     * two coroutines started in init each see the other's last write.
     */
    private val _uiState = MutableStateFlow(ActivationUiState())
    val uiState: StateFlow<ActivationUiState> = _uiState.asStateFlow()

    /**
     * True only from the start to the end of loadAllContent, and read by the playlist collector;
     * it is a plain field rather than state because the screen never shows it.
     */
    private var isLoadingData = false

    /**
     * Bootstrap and the playlist collector run as separate coroutines, so their state writes can
     * interleave at any suspension point.
     */
    init {
        viewModelScope.launch {
            bootstrapActivation()
        }

        viewModelScope.launch {
            // Runs for the life of the ViewModel, and each emission replaces playlists and
            // recomputes hasExistingSource from whether any entry is active.
            sourceProvider.observePlaylists().collect { playlists ->
                val hasActivePlaylist = playlists.any { it.isActive }
                // Only navigate straight away when neither the start nor a content load is in
                // progress and no failure is shown; a navigation already decided is kept, since
                // marking the playlist refreshed re-emits the list
                _uiState.value = _uiState.value.copy(
                    playlists = playlists,
                    isActivated = _uiState.value.isActivated || (!isLoadingData && !_uiState.value.isLoading &&
                        _uiState.value.error == null && hasActivePlaylist),
                    hasExistingSource = hasActivePlaylist
                )
            }
        }
    }

    /**
     * Chooses one of three paths: with no source it runs a server sync; with a source already
     * refreshed it activates at once; otherwise it loads all content.
     */
    private suspend fun bootstrapActivation() {
        val macAddress = deviceManager.getMacAddress()
        val deviceKey = deviceManager.getDeviceKey()
        val planRaw = deviceManager.getSubscriptionPlan().orEmpty()
        // A blank stored expiry is treated as null, the same as a missing one.
        val expiry = deviceManager.getAppExpiryDate()?.takeIf { it.isNotBlank() }

        // isLoading stays true here, because the branches below decide when loading ends.
        _uiState.value = _uiState.value.copy(
            macAddress = macAddress,
            deviceKey = deviceKey,
            subscriptionPlanLabel = planRaw.toPlanLabel(),
            appExpireDate = expiry,
            subscriptionDaysLeft = calculateDaysLeft(expiry),
            error = null
        )

        val activeSource = sourceProvider.getSource()
        if (activeSource == null) {
            syncFromServerAndActivateIfAvailable()
            return
        }

        // Registration and the access check run alongside content loading rather than before it;
        // loadAllContent clears error when it begins, so an access error written before that point
        // is lost and one written after it stays.
        viewModelScope.launch {
            val registration = serverSyncManager.registerDeviceIfNeeded()
            val expiryStatus = serverSyncManager.checkDeviceAccessStatus()
            updateSubscriptionUi()

            if (!registration.success) {
                Log.w(TAG, "Background device registration failed: ${registration.error}")
            }
            // A denial that comes without a message leaves the state unchanged.
            if (!expiryStatus.allowed && !expiryStatus.error.isNullOrBlank()) {
                _uiState.value = _uiState.value.copy(error = expiryStatus.error)
            }
        }

        if (sourceProvider.isActivePlaylistRefreshed()) {
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                isActivated = true,
                hasExistingSource = true
            )
            return
        }

        loadAllContent()
    }

    /**
     * Playlists are only read after the sync finishes, so the check below sees whatever the sync
     * stored.
     */
    private suspend fun syncFromServerAndActivateIfAvailable() {
        val registration = serverSyncManager.registerDeviceIfNeeded()
        val syncResult = serverSyncManager.syncPlaylists()
        updateSubscriptionUi()

        // first() takes the list's current emission only and does not keep collecting.
        val playlists = sourceProvider.observePlaylists().first()
        if (playlists.isEmpty()) {
            // The sync error takes priority over the registration error, and if both are blank the
            // screen stops loading with no error and no playlist.
            val error = when {
                syncResult.error?.isNotBlank() == true -> syncResult.error
                registration.error?.isNotBlank() == true -> registration.error
                else -> null
            }
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                error = error
            )
            return
        }

        // Activates the first playlist in emitted order, whichever playlist that is.
        sourceProvider.activatePlaylist(playlists.first().id)
        loadAllContent()
    }

    private suspend fun loadAllContent() {
        // Set before any state change, so list emissions during the load, including one from
        // activatePlaylist, cannot mark the screen activated early.
        isLoadingData = true
        _uiState.value = _uiState.value.copy(
            isActivated = false,
            isLoadingContent = true,
            loadingMessage = "Loading Live TV...",
            error = null
        )

        var sectionError: String? = null
        try {
            val refreshSummary = refreshAllSections()
            // For example, 2 of 3 sections loaded is logged, leaves sectionError null and still
            // activates, but the playlist is not marked refreshed, so the next start loads again;
            // 0 of 3 becomes the shown error.
            if (refreshSummary.successCount != 3) {
                if (refreshSummary.successCount > 0) {
                    Log.w(
                        TAG,
                        "Partial load (${refreshSummary.successCount}/3 sections): ${refreshSummary.errorMessage}"
                    )
                } else {
                    sectionError = refreshSummary.errorMessage
                }
            } else {
                sourceProvider.markActivePlaylistRefreshed()
                Log.d(TAG, "All content loaded successfully")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load content", e)
            sectionError = e.message ?: "Failed to load playlist content"
        }

        // Cleared before the final state is written, so later list emissions may activate again.
        isLoadingData = false
        if (sectionError == null) {
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                isActivated = true,
                hasExistingSource = true,
                loadingMessage = ""
            )
        } else {
            // hasExistingSource stays true on failure because a playlist source was active when
            // the load started.
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                isActivated = false,
                hasExistingSource = true,
                isLoadingContent = false,
                loadingMessage = "",
                error = sectionError
            )
        }
    }

    /**
     * When the user chooses a playlist, it navigates at once if that playlist was already fully
     * loaded, and otherwise runs the same load as at startup.
     */
    fun activatePlaylist(id: Long) {
        viewModelScope.launch {
            sourceProvider.activatePlaylist(id)
            if (sourceProvider.isActivePlaylistRefreshed()) {
                _uiState.value = _uiState.value.copy(
                    isActivated = true,
                    hasExistingSource = true
                )
                return@launch
            }
            loadAllContent()
        }
    }

    /**
     * Returns the number of sections that succeeded together with one joined failure message, and
     * never throws on a section failure.
     */
    private suspend fun refreshAllSections(): RefreshSummary {
        val results = mutableListOf<Pair<String, Result<Unit>>>()

        _uiState.value = _uiState.value.copy(
            loadingMessage = "Loading Live TV..."
        )
        // Sections load one after another in a fixed order, so loadingMessage always names the
        // section in progress. Each failure is captured and does not stop the sections after it.
        results += "Live TV" to runCatching {
            channelRepository.refreshChannels()
        }

        _uiState.value = _uiState.value.copy(
            loadingMessage = "Loading Movies..."
        )
        results += "Movies" to runCatching {
            vodRepository.refreshVod()
        }

        _uiState.value = _uiState.value.copy(
            loadingMessage = "Loading Series..."
        )
        results += "Series" to runCatching {
            seriesRepository.refreshSeries()
        }

        val successCount = results.count { it.second.isSuccess }
        val message = results
            .mapNotNull { (section, result) ->
                val error = result.exceptionOrNull() ?: return@mapNotNull null
                // An exception with a blank or missing message is named by its class, so Movies
                // throwing a messageless IOException and Series failing with "timeout" give
                // "Movies: IOException | Series: timeout" with successCount 1.
                val detail = error.message?.takeIf { it.isNotBlank() } ?: error::class.java.simpleName
                "$section: $detail"
            }
            .joinToString(" | ")
            .ifBlank { "Failed to load playlist content" }

        return RefreshSummary(successCount = successCount, errorMessage = message)
    }

    /**
     * Retries only the server-sync path, even when a source already exists.
     */
    fun retryServerSync() {
        viewModelScope.launch {
            // isLoading is set back to true and the old error cleared so the screen shows
            // progress again during the retry.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                error = null
            )
            syncFromServerAndActivateIfAvailable()
        }
    }

    /**
     * Re-reads plan and expiry after the server calls, so the labels show what DeviceManager holds
     * at that moment.
     */
    private suspend fun updateSubscriptionUi() {
        val planRaw = deviceManager.getSubscriptionPlan().orEmpty()
        val expiry = deviceManager.getAppExpiryDate()?.takeIf { it.isNotBlank() }

        _uiState.value = _uiState.value.copy(
            subscriptionPlanLabel = planRaw.toPlanLabel(),
            appExpireDate = expiry,
            subscriptionDaysLeft = calculateDaysLeft(expiry)
        )
    }

    companion object {
        private const val TAG = "ActivationVM"
    }
}
