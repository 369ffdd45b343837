package com.tordevia.presentation.screens.livetv

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.remote.api.XtreamApiFactory
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.EpgProgram
import com.tordevia.domain.model.PlaylistSource
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.usecase.GetCategoriesUseCase
import com.tordevia.domain.usecase.GetChannelsUseCase
import com.tordevia.presentation.screens.player.decodeEpgTitle
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/* ================================
   EPG DECODE HELPERS
================================ */

private fun formatEpgTime(epochMs: Long): String {
    // Zero or negative times give an empty string instead of a 1970 clock value.
    if (epochMs <= 0L) return ""
    return try {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochMs))
    } catch (_: Exception) { "" }
}

/**
 * ViewModel pour l'écran principal Live TV.
 * Utilise le pattern StateFlow pour la gestion d'état réactive.
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    private val getChannelsUseCase: GetChannelsUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val channelRepository: ChannelRepository,
    private val sourceProvider: PlaylistSourceProvider,
    private val xtreamApiFactory: XtreamApiFactory,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Navigation argument. When it is absent, the screen behaves as regular live TV.
     */
    private val catchupOnly: Boolean = savedStateHandle.get<Boolean>("catchupOnly") ?: false

    // --- État UI ---
    private val _uiState = MutableStateFlow(LiveTvUiState(showCatchup = catchupOnly))
    val uiState: StateFlow<LiveTvUiState> = _uiState.asStateFlow()

    // --- Jobs de collecte Flow ---
    private var channelJob: Job? = null
    private var epgJob: Job? = null
    private var initialSelectionDone = false

    init {
        // The full list first: loadAllChannels replaces the channel collector, so started second it
        // could cancel the category that the first categories emission has already selected.
        loadAllChannels()
        loadCategories()
    }

    /**
     * Charge et réordonne les catégories live au chargement de l'écran.
     */
    private fun loadCategories() {
        viewModelScope.launch {
            getCategoriesUseCase.liveCategories().collect { categories ->
                val reordered = reorderCategories(categories)
                _uiState.update { it.copy(categories = reordered) }

                // Auto-select Morocco ou AR category au premier chargement (livetv uniquement)
                if (!initialSelectionDone && reordered.isNotEmpty()) {
                    initialSelectionDone = true
                    if (!catchupOnly) {
                        // livetv : charger via l'API par catégorie
                        val morocco = reordered.firstOrNull { isMoroccoCategory(it.name) }
                        val ar      = reordered.firstOrNull { isArCategory(it.name) }
                        when {
                            // Morocco takes priority over the first AR category. If neither
                            // exists, nothing is selected and the full list from loadAllChannels
                            // stays.
                            morocco != null -> selectCategory(morocco.id)
                            ar != null      -> selectCategory(ar.id)
                            // else : les chaînes chargées via loadAllChannels() restent affichées
                        }
                    }
                    // catchupOnly : pas d'auto-selection, les chaînes catchup chargées via loadAllChannels()
                }
            }
        }
    }

    /**
     * Réordonne les catégories :
     * 1. Catégories AR en haut, Morocco en premier (ordre original conservé sinon)
     * 2. Suivies immédiatement des catégories non-AR (dans leur ordre original)
     */
    private fun reorderCategories(categories: List<Category>): List<Category> {
        val ar = categories
            .filter { isArCategory(it.name) }
            // Morocco en premier
            .sortedWith(MoroccoFirstComparator())
        // With no AR category the input order is returned unchanged. Otherwise AR categories come
        // first, then the rest in their original order.
        return if (ar.isEmpty()) categories else ar + categories.filter { !isArCategory(it.name) }
    }

    /**
     * Matches the "|AR|" prefix after trimming, ignoring case, anywhere the name starts with it.
     */
    private fun isArCategory(name: String): Boolean =
        name.trim().startsWith("|AR|", ignoreCase = true)

    /**
     * Plain substring match on the lowercased name, so both English and French spellings count.
     */
    private fun isMoroccoCategory(name: String): Boolean {
        val lower = name.lowercase()
        return lower.contains("morocco") || lower.contains("maroc")
    }

    private fun loadAllChannels() {
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            val flow = if (catchupOnly) getChannelsUseCase.catchup() else getChannelsUseCase()
            flow.collect { channels ->
                _uiState.update { it.copy(channels = channels, isLoading = false) }
            }
        }
    }

    /**
     * Sélectionne une catégorie et charge ses chaînes.
     * Passe par l'API appropriée selon le contexte (livetv ou catchup).
     */
    fun selectCategory(categoryId: Long?) {
        // isLoading is raised before the switch and cleared only by the first emission of the new
        // flow.
        _uiState.update { it.copy(selectedCategoryId = categoryId, showFavorites = false, isLoading = true) }
        // Each channel source replaces the previous collector. Without cancelling, an older flow
        // could keep emitting and overwrite the list for the new selection.
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            val flow = when {
                // A null id means "all channels", still limited to catch-up channels when the
                // screen was opened in catch-up mode.
                categoryId == null && catchupOnly  -> getChannelsUseCase.catchup()
                categoryId == null                 -> getChannelsUseCase()
                catchupOnly                        -> getChannelsUseCase.catchupByCategory(categoryId)
                else                               -> getChannelsUseCase.byCategory(categoryId)
            }
            flow.collect { channels ->
                _uiState.update { it.copy(channels = channels, isLoading = false) }
            }
        }
    }

    /**
     * Affiche les favoris.
     */
    fun selectFavorites() {
        // Favourites and a category are mutually exclusive, so the category id is cleared.
        _uiState.update { it.copy(selectedCategoryId = null, showFavorites = true, isLoading = true) }
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            getChannelsUseCase.favorites().collect { channels ->
                _uiState.update { it.copy(channels = channels, isLoading = false) }
            }
        }
    }

    /**
     * Bascule l'état favori d'une chaîne.
     */
    fun toggleFavorite(channelId: Long) {
        viewModelScope.launch {
            channelRepository.toggleFavorite(channelId)
        }
    }

    /**
     * Charge les données EPG pour une chaîne donnée.
     * Annule tout chargement EPG précédent avant d'en lancer un nouveau.
     * Calcule le pourcentage de progression de l'émission en cours.
     */
    fun loadEpgForChannel(channelId: Long) {
        // Cancelling first keeps a slow reply for an earlier channel from overwriting the EPG of
        // the one now focused.
        epgJob?.cancel()
        // Clear previous EPG immediately so the panel doesn't show stale data
        _uiState.update { it.copy(epgPrograms = emptyList()) }
        epgJob = viewModelScope.launch {
            try {
                val source = sourceProvider.getSource()
                if (source !is PlaylistSource.XtreamCodes) return@launch

                val api = xtreamApiFactory.create(source.serverUrl)
                val response = api.getShortEpg(
                    username = source.username,
                    password = source.password,
                    streamId = channelId
                )

                val nowMs = System.currentTimeMillis()
                val listings = response.epgListings ?: return@launch
                val programs = listings.map { listing ->
                    val startMs = (listing.startTimestamp ?: 0L) * 1000L
                    val endMs   = (listing.stopTimestamp  ?: 0L) * 1000L
                    // The server flag wins; otherwise the entry is live when now lies within
                    // [start, end] and the interval is non-empty, so a zero-length or inverted
                    // slot is never marked live by time alone.
                    val isNow   = listing.nowPlaying == 1 ||
                            (nowMs in startMs..endMs && endMs > startMs)
                    // Fraction elapsed, clamped to 0..1. Example: start 1000 s, end 4600 s, now
                    // 2800 s gives 1800/3600 = 0.5. A flagged entry with bad bounds gets 0 rather
                    // than dividing by zero.
                    val progress = if (isNow && endMs > startMs) {
                        ((nowMs - startMs).toFloat() / (endMs - startMs).toFloat()).coerceIn(0f, 1f)
                    } else 0f
                    EpgProgram(
                        title           = decodeEpgTitle(listing.title),
                        startTime       = formatEpgTime(startMs),
                        endTime         = formatEpgTime(endMs),
                        progressFraction = progress,
                        isNowPlaying    = isNow
                    )
                }

                // An empty listing keeps the already-cleared state instead of writing a new empty
                // list.
                if (programs.isNotEmpty()) {
                    _uiState.update { state -> state.copy(epgPrograms = programs) }
                }
            } catch (_: Exception) {
                // EPG non disponible
            }
        }
    }
}
