/*
 * Backs the player screen: it checks whether the device's subscription permits playback, toggles
 * favorites in the repository that matches the item type, writes VOD and series resume positions
 * to watch history, and loads a channel's short EPG. The EPG path goes from the active playlist
 * source through an Xtream API client into the epgPrograms flow. The epgJob field and that flow
 * are shared across calls, and each loadEpgForChannel call cancels and clears the previous load
 * before starting its own.
 */
package com.tordevia.presentation.screens.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.device.DeviceManager
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.local.entity.WatchHistoryEntity
import com.tordevia.data.remote.api.XtreamApiFactory
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.data.settings.AppSettingsManager
import com.tordevia.data.settings.SubtitleSettings
import com.tordevia.domain.model.EpgProgram
import com.tordevia.domain.model.PlaylistSource
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val channelRepository: ChannelRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
    private val watchHistoryDao: WatchHistoryDao,
    private val appSettingsManager: AppSettingsManager,
    private val deviceManager: DeviceManager,
    private val sourceProvider: PlaylistSourceProvider,
    private val xtreamApiFactory: XtreamApiFactory
) : ViewModel() {

    companion object {
        private const val TAG = "PlayerViewModel"
    }

    /**
     * Holds the running EPG load so the next call can cancel it, which keeps a slow reply for an
     * earlier channel from overwriting the list of the current one.
     */
    private var epgJob: Job? = null

    /**
     * Starts empty, is cleared at the start of every EPG load, and is replaced only by a non-empty
     * program list.
     */
    private val _epgPrograms = MutableStateFlow<List<EpgProgram>>(emptyList())
    val epgPrograms: StateFlow<List<EpgProgram>> = _epgPrograms.asStateFlow()

    val subtitleSettings: SubtitleSettings
        get() = appSettingsManager.getSubtitleSettings()

    /** The external player chosen in Settings, or null for the built-in one. */
    val externalPlayerPackage: String?
        get() = appSettingsManager.snapshot.externalPlayerPackage

    /**
     * A lifetime plan passes without any expiry check. Any other plan needs an expiry date that
     * parses, and a missing or unparseable date denies playback.
     */
    suspend fun isPlaybackAllowedBySubscription(): Boolean {
        // A null plan becomes empty, and trimming plus lowercasing with Locale.ROOT lets a value
        // such as " Lifetime " match.
        val plan = deviceManager.getSubscriptionPlan().orEmpty().trim().lowercase(Locale.ROOT)
        if (plan == "lifetime") return true

        val expiryRaw = deviceManager.getAppExpiryDate().orEmpty()
        if (expiryRaw.isBlank()) return false

        return try {
            // Only the first ten characters are parsed as an ISO yyyy-MM-dd date, so any time part
            // after the date in a longer timestamp is ignored.
            val expiryDate = LocalDate.parse(expiryRaw.take(10))
            // Uses "not before" rather than "after", so the day of expiry itself still allows
            // playback.
            !expiryDate.isBefore(LocalDate.now())
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Each playback type goes to its own repository, and any other type is ignored.
     */
    fun toggleFavorite(item: PlaybackItem) {
        viewModelScope.launch {
            when (item.type) {
                PlaybackType.LIVE -> channelRepository.toggleFavorite(item.id)
                PlaybackType.VOD -> vodRepository.toggleFavorite(item.id)
                PlaybackType.SERIES -> seriesRepository.toggleFavorite(item.id)
                else -> Unit
            }
        }
    }

    /**
     * Persist playback position + duration for VOD and Series items.
     * Live items are skipped.
     */
    fun savePlaybackPosition(
        item: PlaybackItem,
        positionMs: Long,
        durationMs: Long
    ) {
        if (item.type == PlaybackType.LIVE) return
        // A zero or negative duration, such as a stream whose length is not yet known, writes
        // nothing.
        if (durationMs <= 0L) return

        // NonCancellable: the save is started as the screen leaves, when this view model is about to be
        // cleared, and must still finish.
        viewModelScope.launch(NonCancellable) {
            val mediaType = if (item.type == PlaybackType.VOD) "vod" else "series"
            // For series items the url field carries the episode's stream url, which keys episode
            // history apart from plain VOD history.
            val seriesApiId = if (item.type == PlaybackType.SERIES) item.url else ""
            // A non-empty episode key selects the episode-level lookup, and plain VOD is looked up
            // by content id and type only.
            val existing = if (seriesApiId.isNotEmpty()) {
                watchHistoryDao.getEpisodeHistory(item.id, mediaType, seriesApiId)
            } else {
                watchHistoryDao.getHistory(item.id, mediaType)
            }

            // Passing the found row's id makes the upsert update that record instead of adding
            // another; when no row exists, 0 is passed.
            watchHistoryDao.upsert(
                WatchHistoryEntity(
                    id = existing?.id ?: 0,
                    contentId = item.id,
                    contentType = mediaType,
                    episodeId = seriesApiId.ifEmpty { null },
                    episodeTitle = if (item.type == PlaybackType.SERIES) item.title else "",
                    title = item.title,
                    posterUrl = item.logoUrl,
                    positionMs = positionMs,
                    durationMs = durationMs,
                    lastWatchedAt = System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Loads the short EPG for a channel. Only Xtream Codes sources provide EPG;
     * for any other source this is a no-op and the list stays empty.
     */
    fun loadEpgForChannel(channelId: Long) {
        epgJob?.cancel()
        // Clearing before the fetch keeps the previous channel's programs off screen while the new
        // request runs or if it fails.
        _epgPrograms.value = emptyList()

        epgJob = viewModelScope.launch {
            try {
                // Any source other than Xtream Codes ends the coroutine here, so the list stays
                // cleared.
                val xtream = sourceProvider.getSource() as? PlaylistSource.XtreamCodes
                    ?: return@launch

                val api = xtreamApiFactory.create(xtream.serverUrl)
                val response = api.getShortEpg(
                    username = xtream.username,
                    password = xtream.password,
                    streamId = channelId
                )
                val now = System.currentTimeMillis()
                val programs = response.epgListings?.map { item ->
                    val start = (item.startTimestamp ?: 0L) * 1000L
                    val stop = (item.stopTimestamp ?: 0L) * 1000L
                    // A program counts as live if the server flags it with 1 or if now falls
                    // inside a valid window. Example: start 1000 s, stop 4600 s, now 2800 s gives
                    // progress 1800/3600 = 0.5.
                    val isLive = item.nowPlaying == 1 || (stop > start && now in start..stop)
                    val progress = if (isLive && stop > start) {
                        ((now - start).toFloat() / (stop - start).toFloat()).coerceIn(0f, 1f)
                    } else 0f
                    EpgProgram(
                        title = decodeEpgTitle(item.title),
                        startTime = formatEpgTime(start),
                        endTime = formatEpgTime(stop),
                        progressFraction = progress,
                        isNowPlaying = isLive
                    )
                } ?: emptyList()
                // An empty or missing listing leaves the list empty, as it was cleared before the
                // fetch.
                if (programs.isNotEmpty()) _epgPrograms.value = programs
            } catch (e: Exception) {
                // EPG is optional; failures are only logged.
                Log.d(TAG, "EPG fetch skipped (optional): ${e.message}")
            }
        }
    }
}
