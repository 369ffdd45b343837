/*
 * Holds the series screen state and fills its list from one of three sources: a category (or all
 * series), favorites, or recently watched. Each selector updates the mode flags in `_uiState`,
 * cancels `seriesJob` and starts a new coroutine that writes `seriesItems` and clears `isLoading`.
 * `init` starts collecting categories, looks up the category of the currently playing series, then
 * opens the recent view. Every coroutine rewrites `_uiState` by copying its current value, so each
 * one changes only its own fields.
 */
package com.tordevia.presentation.screens.series

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.local.dao.SeriesDao
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.local.entity.toSeriesItem
import com.tordevia.domain.usecase.GetCategoriesUseCase
import com.tordevia.domain.usecase.GetSeriesUseCase
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

@HiltViewModel
class SeriesViewModel @Inject constructor(
    private val getSeriesUseCase: GetSeriesUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val watchHistoryDao: WatchHistoryDao,
    private val seriesDao: SeriesDao
) : ViewModel() {

    private val _uiState = MutableStateFlow(SeriesUiState())
    val uiState: StateFlow<SeriesUiState> = _uiState.asStateFlow()

    /**
     * Only one list source runs at a time; cancelling it before starting another stops an older
     * flow from overwriting `seriesItems`.
     */
    private var seriesJob: Job? = null

    init {
        viewModelScope.launch {
            getCategoriesUseCase.seriesCategories().collect { categories ->
                _uiState.value = _uiState.value.copy(categories = categories)
            }
        }
        viewModelScope.launch {
            // This only continues when the queue's current item is a series; otherwise
            // `playingCategoryId` keeps its default.
            val playing = PlaybackQueue.current()?.takeIf { it.type == PlaybackType.SERIES } ?: return@launch
            val categoryId = seriesDao.getSeriesById(playing.id)?.categoryId ?: return@launch
            _uiState.value = _uiState.value.copy(playingCategoryId = categoryId)
        }
        // The recent fallback reads `categories` from state when it runs; if category collection
        // has not delivered yet, no category is chosen and the list is left empty.
        selectRecent()
    }

    /**
     * Collects all series into state and replaces any running list job.
     */
    private fun loadAllSeries() {
        seriesJob?.cancel()
        seriesJob = viewModelScope.launch {
            getSeriesUseCase().collect { series ->
                _uiState.value = _uiState.value.copy(
                    seriesItems = series,
                    isLoading = false
                )
            }
        }
    }

    fun selectCategory(categoryId: Long?) {
        // Clearing both flags leaves category mode as the only active one; a null id means all
        // series.
        _uiState.value = _uiState.value.copy(
            selectedCategoryId = categoryId,
            isLoading = true,
            showFavorites = false,
            showRecent = false
        )
        seriesJob?.cancel()
        seriesJob = viewModelScope.launch {
            val flow = if (categoryId != null) {
                getSeriesUseCase.byCategory(categoryId)
            } else {
                getSeriesUseCase()
            }
            flow.collect { series ->
                _uiState.value = _uiState.value.copy(
                    seriesItems = series,
                    isLoading = false
                )
            }
        }
    }

    fun selectFavorites() {
        // Favorites mode clears any selected category.
        _uiState.value = _uiState.value.copy(selectedCategoryId = null, isLoading = true, showFavorites = true, showRecent = false)
        seriesJob?.cancel()
        seriesJob = viewModelScope.launch {
            getSeriesUseCase.favorites().collect { series ->
                _uiState.value = _uiState.value.copy(
                    seriesItems = series,
                    isLoading = false
                )
            }
        }
    }

    fun selectRecent() {
        _uiState.value = _uiState.value.copy(selectedCategoryId = null, isLoading = true, showFavorites = false, showRecent = true)
        seriesJob?.cancel()
        seriesJob = viewModelScope.launch {
            // `first()` takes a single snapshot of history, so later watches do not update this
            // list. `distinct()` keeps the first occurrence, so [5, 3, 5] becomes [5, 3].
            val recent = watchHistoryDao.getRecentByType("series").first()
            val recentIds = recent.map { it.contentId }.distinct()
            // With no history the view shows all series. This collect keeps running, so the return
            // is reached only if the flow completes.
            if (recentIds.isEmpty()) {
                getSeriesUseCase().collect { series ->
                    _uiState.value = _uiState.value.copy(
                        seriesItems = series,
                        isLoading = false
                    )
                }
                return@launch
            }
            var entities = seriesDao.getSeriesByIds(recentIds)
            // Series rows may not be stored yet; poll until any exist, for at most 8 seconds.
            if (entities.isEmpty()) {
                val deadline = 8000L
                // The count is checked every 250 ms. Once any series exist, the ids are queried
                // once more and the loop ends even if that result is still empty. On timeout
                // `entities` stays empty.
                withTimeoutOrNull(deadline) {
                    while (entities.isEmpty()) {
                        val total = seriesDao.getSeriesCount().first()
                        if (total > 0) {
                            entities = seriesDao.getSeriesByIds(recentIds)
                            break
                        }
                        delay(250)
                    }
                }
            }
            val byId = entities.associateBy { it.id }
            // Results follow history order; ids with no stored row are dropped.
            val series = recentIds.mapNotNull { id -> byId[id]?.toSeriesItem() }
            if (series.isNotEmpty()) {
                _uiState.value = _uiState.value.copy(
                    seriesItems = series,
                    isLoading = false
                )
                return@launch
            }
            // No recent series found: fall back to the first category when the library isn't empty.
            val totalSeries = seriesDao.getSeriesCount().first()
            val firstCategoryId = _uiState.value.categories.firstOrNull()?.id
            if (totalSeries > 0 && firstCategoryId != null) {
                // `selectCategory` cancels `seriesJob`, which is still this coroutine, and
                // replaces it with the category collector.
                viewModelScope.launch { selectCategory(firstCategoryId) }
                return@launch
            }
            // The library is empty or has no categories, so an empty list is shown with loading
            // cleared.
            _uiState.value = _uiState.value.copy(
                seriesItems = emptyList(),
                isLoading = false
            )
        }
    }
}
