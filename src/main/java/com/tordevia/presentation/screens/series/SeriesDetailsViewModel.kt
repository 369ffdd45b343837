/*
 * Loads a series and its episodes once at construction, derives the sorted season list, and
 * publishes everything through one StateFlow of UI state. After the local load succeeds, a second
 * coroutine adds cast, plot and trailers from TMDB; its failures are only logged, so the screen
 * stays usable without them. Season selection filters the cached episode list in memory. Resume
 * checks read watch history and bump a counter, so each check yields a distinct state value even
 * when the outcome repeats.
 */
package com.tordevia.presentation.screens.series

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.remote.api.TmdbApi
import com.tordevia.domain.model.CastMember
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.TrailerItem
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.presentation.screens.vod.cleanTitleForTmdb
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SeriesDetailsViewModel @Inject constructor(
    private val seriesRepository: SeriesRepository,
    private val watchHistoryDao: WatchHistoryDao,
    private val tmdbApi: TmdbApi,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing key falls back to 0L, and every repository and history query uses this id.
     */
    private val seriesId: Long = savedStateHandle["seriesId"] ?: 0L
    /**
     * Cached so season changes can re-filter without querying the repository again; only
     * loadSeries fills it.
     */
    private var allEpisodes: List<SeriesEpisode> = emptyList()

    private val _uiState = MutableStateFlow(SeriesDetailsUiState())
    val uiState: StateFlow<SeriesDetailsUiState> = _uiState

    init {
        loadSeries()
    }

    private fun loadSeries() {
        viewModelScope.launch {
            try {
                val item = seriesRepository.getSeriesById(seriesId)
                val episodes = seriesRepository.getSeriesEpisodes(seriesId)
                // Must be assigned before filterEpisodes runs below, since that method reads this
                // field.
                allEpisodes = episodes
                // Episodes in seasons 2, 1, 2, 3 give [1, 2, 3], and season 1 becomes the default.
                // With no episodes, selectedSeason is null and filterEpisodes returns the whole,
                // empty list.
                val seasons = episodes.map { it.season }.distinct().sorted()
                _uiState.value = _uiState.value.copy(
                    series = item,
                    seasons = seasons,
                    selectedSeason = seasons.firstOrNull(),
                    episodes = filterEpisodes(seasons.firstOrNull()),
                    isLoading = false,
                )
                // Fetch cast & additional info from TMDB in background
                if (item != null) {
                    // Runs in its own coroutine after the local state, with isLoading false, is
                    // already published, so TMDB latency never delays the episode list.
                    loadTmdbData(item.name, item.year, item.plot)
                }
            } catch (e: Exception) {
                // An exception from either repository call lands here before any state update, so
                // only isLoading and error change.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load episodes",
                )
            }
        }
    }

    private fun loadTmdbData(rawName: String, year: String?, existingPlot: String?) {
        viewModelScope.launch {
            try {
                val cleanName = cleanTitleForTmdb(rawName)
                // Keeps the first four characters only if all are digits: "2019-05-01" gives
                // "2019", while "TBA" gives null and the year-filtered search is skipped.
                val searchYear = year?.take(4)?.takeIf { it.all { c -> c.isDigit() } }
                Log.d(TAG, "TMDB search TV: raw='$rawName' clean='$cleanName' year=$searchYear")

                // Try with year first, then without
                val result = searchYear?.let {
                    // An empty year-filtered search falls through to a search without year. If
                    // that is empty too, the coroutine ends without touching state.
                    tmdbApi.searchTv(cleanName, year = it).results?.firstOrNull()
                } ?: tmdbApi.searchTv(cleanName).results?.firstOrNull()
                    ?: run {
                        Log.d(TAG, "TMDB: no results for '$cleanName'")
                        return@launch
                    }

                // A result without an id ends the coroutine with no state change.
                val tmdbId = result.id ?: return@launch
                Log.d(TAG, "TMDB: found TV id=$tmdbId name=${result.name}")

                // Cast
                val credits = tmdbApi.getTvCredits(tmdbId).cast
                // The first 15 credits are taken before nameless ones are dropped, so the list can
                // hold fewer than 15. A missing profile path leaves the photo URL null.
                val castList = credits?.take(15)?.mapNotNull { c ->
                    CastMember(
                        name = c.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
                        character = c.character?.takeIf { it.isNotBlank() },
                        profilePhotoUrl = c.profilePath?.let { "https://image.tmdb.org/t/p/w185$it" },
                    )
                } ?: emptyList()
                Log.d(TAG, "TMDB: got ${castList.size} cast members")

                // Plot
                val plot = if (existingPlot.isNullOrBlank()) {
                    // TMDB text is used only when the local plot is blank. The search result
                    // overview is tried first, and the details request is made only if that is
                    // blank too.
                    result.overview?.takeIf { it.isNotBlank() }
                        ?: tmdbApi.getTvDetails(tmdbId).overview?.takeIf { it.isNotBlank() }
                } else null

                // Trailers
                val videos = tmdbApi.getTvVideos(tmdbId).results
                // The filter guarantees a non-blank key, which the !! below relies on. The index
                // counts filtered trailers only, so an unnamed second trailer becomes "Trailer 2".
                val trailerList = videos?.filter {
                    it.site == "YouTube" && it.type == "Trailer" && !it.key.isNullOrBlank()
                }?.mapIndexed { index, v ->
                    TrailerItem(
                        name = v.name?.takeIf { it.isNotBlank() } ?: "Trailer ${index + 1}",
                        youtubeKey = v.key!!,
                    )
                } ?: emptyList()
                Log.d(TAG, "TMDB: got ${trailerList.size} trailers")

                // All three TMDB fields are published in one update. An exception from any earlier
                // request skips it entirely.
                _uiState.value = _uiState.value.copy(
                    tmdbCast = castList,
                    tmdbOverview = plot,
                    trailers = trailerList,
                )
            } catch (e: Exception) {
                Log.e(TAG, "TMDB fetch failed: ${e.message}", e)
            }
        }
    }

    /**
     * A null season shows every episode.
     */
    fun selectSeason(season: Int?) {
        _uiState.value = _uiState.value.copy(
            selectedSeason = season,
            episodes = filterEpisodes(season),
        )
    }

    fun checkEpisodeResume(episode: SeriesEpisode) {
        viewModelScope.launch {
            val history = watchHistoryDao.getEpisodeHistory(seriesId, "series", episode.streamUrl)
            val prevId = _uiState.value.resumeCheckId
            // Resume needs a positive position more than 30 seconds before the end. With duration
            // 1,800,000 ms, position 1,780,000 is not below 1,770,000, so there is no resume,
            // while 600,000 resumes.
            if (history != null && history.positionMs > 0 && history.durationMs > 0 &&
                history.positionMs < history.durationMs - 30_000
            ) {
                _uiState.value = _uiState.value.copy(
                    resumeEpisode = episode,
                    resumePosition = history.positionMs,
                    resumeCheckId = prevId + 1,
                )
            } else {
                // The counter also increments here, so a repeated "no resume" result still emits a
                // new state.
                _uiState.value = _uiState.value.copy(
                    resumeEpisode = null,
                    resumePosition = 0L,
                    resumeCheckId = prevId + 1,
                )
            }
        }
    }

    fun clearResume() {
        // resumeCheckId is left unchanged.
        _uiState.value = _uiState.value.copy(resumeEpisode = null, resumePosition = 0L)
    }

    private fun filterEpisodes(season: Int?): List<SeriesEpisode> {
        return if (season == null) {
            allEpisodes
        } else {
            allEpisodes.filter { it.season == season }
        }
    }

    companion object {
        private const val TAG = "SeriesDetailsVM"
    }
}
