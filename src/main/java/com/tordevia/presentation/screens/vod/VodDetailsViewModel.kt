/*
 * Loads one VOD's details for the vodId in saved state and adds TMDB data to them. load fetches
 * the item, works out a resume position from watch history and publishes the state. It then starts
 * loadTmdbData, which cleans the title, searches TMDB and merges cast, overview and trailers into
 * whatever state is current. TMDB failures are only logged, so the screen still works without
 * them. toggleFavorite and clearSavedPosition edit the same StateFlow by copy.
 */
package com.tordevia.presentation.screens.vod

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.remote.api.TmdbApi
import com.tordevia.domain.model.CastMember
import com.tordevia.domain.model.TrailerItem
import com.tordevia.domain.repository.VodRepository
import com.tordevia.domain.usecase.GetVodDetailsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.text.RegexOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Cleans raw IPTV VOD titles for TMDB search.
 * Strips: leading region tags |XX|, [TAG], (TAG), leading #NNN, trailing SxxExx,
 * language suffixes (sub/vf/vostfr/dubbed/multi/vo), year suffixes (-1998), trailing country codes (VM, FC…)
 */
fun cleanTitleForTmdb(raw: String): String {
    // Example: "|FR| The Matrix [4K] -1999" loses "|FR| ", then "[4K]", then "  -1999", which
    // leaves "The Matrix".
    var t = raw
    // |XX| region tags
    t = t.replace(Regex("^\\|[^|]+\\|\\s*"), "")
    // #NNN leading number
    t = t.replace(Regex("^#\\d+\\s*"), "")
    // [TAG] or (TAG) anywhere (4K, HDR, etc.)
    t = t.replace(Regex("\\[[^\\]]{1,20}\\]"), "")
    // Also removes a year in parentheses such as "(1999)"; groups longer than 20 characters stay.
    t = t.replace(Regex("\\([^)]{1,20}\\)"), "")
    // Country/language prefix with colon or dash: "VM: " "SP - " "AR: "
    t = t.replace(Regex("^[A-Z]{2}\\s*[:\\-]\\s*"), "")
    // Leading non-ASCII symbols left after tag removal
    t = t.replace(Regex("^[^\\p{ASCII}\\p{L}\\p{N}]+"), "")
    // Trailing SxxExx
    t = t.replace(Regex("\\s+S\\d{1,2}(E\\d{1,2})?$", RegexOption.IGNORE_CASE), "")
    // Language suffixes after dash, underscore or space: -sub, -vf
    t = t.replace(Regex("[\\s_-]+(sub|vf|vostfr|dubbed|multi|vo)\\s*$", RegexOption.IGNORE_CASE), "")
    t = t.replace(Regex("\\s*-\\s*\\d{4}\\s*$"), "")          // trailing " -1998"
    // Case-sensitive: "Up" stays, "VM" goes. A Roman numeral such as "II" or "IV" stays.
    t = t.replace(Regex("\\s+(?![IVX]{2}$)[A-Z]{2}$"), "")    // trailing country code "VM", "FC"
    // collapse multiple spaces
    t = t.replace(Regex("\\s{2,}"), " ").trim()
    // trim trailing punctuation
    t = t.trimEnd('-', ':', '|', ' ')
    return t.trim()
}

@HiltViewModel
class VodDetailsViewModel @Inject constructor(
    private val getVodDetails: GetVodDetailsUseCase,
    private val vodRepository: VodRepository,
    private val watchHistoryDao: WatchHistoryDao,
    private val tmdbApi: TmdbApi,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Falls back to 0 when the argument is missing, which then goes to the use case as a normal
     * id.
     */
    private val vodId: Long = savedStateHandle["vodId"] ?: 0L

    private val _uiState = MutableStateFlow(VodDetailsUiState())
    val uiState: StateFlow<VodDetailsUiState> = _uiState.asStateFlow()

    init { load() }

    private fun load() {
        viewModelScope.launch {
            // Replaces the whole state, so any earlier TMDB fields are cleared.
            _uiState.value = VodDetailsUiState(isLoading = true)
            try {
                val vod = getVodDetails(vodId)
                if (vod == null) {
                    _uiState.value = VodDetailsUiState(isLoading = false, error = "Not found")
                    return@launch
                }
                val history = watchHistoryDao.getHistory(vodId, "vod")
                // Resume only from inside the video and not within its last 30 seconds: with a
                // duration of 6,000,000 ms, 120,000 is kept but 5,980,000 becomes 0.
                val savedPosition = if (history != null && history.positionMs > 0 &&
                    history.durationMs > 0 && history.positionMs < history.durationMs - 30_000L
                ) history.positionMs else 0L
                _uiState.value = VodDetailsUiState(
                    vod = vod,
                    isLoading = false,
                    savedPosition = savedPosition,
                    savedDuration = history?.durationMs ?: 0L
                )
                // Fetch cast, overview and trailers from TMDB in the background
                loadTmdbData(vod.name, vod.year, vod.plot)
            } catch (e: Exception) {
                _uiState.value = VodDetailsUiState(isLoading = false, error = e.message)
            }
        }
    }

    private fun loadTmdbData(rawName: String, year: String?, existingPlot: String?) {
        viewModelScope.launch {
            try {
                val cleanTitle = cleanTitleForTmdb(rawName)
                // "1999-05-01" becomes "1999"; "N/A" or a null year becomes null, which skips the
                // year-filtered search.
                val cleanYear = year?.take(4)?.takeIf { it.all(Char::isDigit) }
                Log.d(TAG, "TMDB search movie: raw='$rawName' clean='$cleanTitle' year=$cleanYear")
                val search = if (cleanYear != null) {
                    tmdbApi.searchMovie(cleanTitle, cleanYear)
                } else null
                // Tries the year-filtered search first, then a search by title only; with no hit,
                // it returns and leaves the state unchanged.
                val movie = search?.results?.firstOrNull()
                    ?: tmdbApi.searchMovie(cleanTitle).results?.firstOrNull()
                    ?: run { Log.d(TAG, "TMDB: no results for '$cleanTitle'"); return@launch }
                val movieId = movie.id ?: return@launch
                Log.d(TAG, "TMDB: found movie id=$movieId title=${movie.title}")

                val credits = tmdbApi.getMovieCredits(movieId)
                // At most 15 entries are taken before members with blank names are dropped, so the
                // list can be shorter than 15.
                val cast = credits.cast
                    ?.take(15)
                    ?.mapNotNull { member ->
                        val name = member.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                        CastMember(
                            name = name,
                            character = member.character?.takeIf { it.isNotBlank() },
                            profilePhotoUrl = member.profilePath?.let { "https://image.tmdb.org/t/p/w185" + it }
                        )
                    } ?: emptyList()
                Log.d(TAG, "TMDB: got ${cast.size} cast members")

                // Use a TMDB overview only when the existing plot is missing or blank
                val overview = if (existingPlot.isNullOrBlank())
                    movie.overview?.takeIf { it.isNotBlank() }
                        ?: tmdbApi.getMovieDetails(movieId).overview?.takeIf { it.isNotBlank() }
                else null

                val videos = tmdbApi.getMovieVideos(movieId)
                // Keeps only YouTube trailers with a key. The fallback name counts among the kept
                // items, so the second one becomes "Trailer 2".
                val trailers = videos.results
                    ?.filter { it.site == "YouTube" && it.type == "Trailer" && !it.key.isNullOrBlank() }
                    ?.mapIndexed { idx, t ->
                        TrailerItem(
                            name = t.name?.takeIf { it.isNotBlank() } ?: "Trailer ${idx + 1}",
                            youtubeKey = t.key!!
                        )
                    } ?: emptyList()
                Log.d(TAG, "TMDB: got ${trailers.size} trailers")

                // One write at the end: if any request above throws, none of the TMDB fields
                // appear. Copying keeps vod and the resume fields.
                _uiState.value = _uiState.value.copy(tmdbCast = cast, tmdbOverview = overview, trailers = trailers)
            } catch (e: Exception) {
                Log.e(TAG, "TMDB fetch failed: ${e.message}", e)
            }
        }
    }

    /**
     * Does nothing before a VOD is loaded. After the repository call it flips the captured value
     * instead of reading it again.
     */
    fun toggleFavorite() {
        val vod = _uiState.value.vod ?: return
        viewModelScope.launch {
            vodRepository.toggleFavorite(vod.id)
            _uiState.value = _uiState.value.copy(vod = vod.copy(isFavorite = !vod.isFavorite))
        }
    }

    /**
     * Only the position is reset; savedDuration stays.
     */
    fun clearSavedPosition() {
        _uiState.value = _uiState.value.copy(savedPosition = 0L)
    }

    companion object {
        private const val TAG = "VodDetailsVM"
    }
}
