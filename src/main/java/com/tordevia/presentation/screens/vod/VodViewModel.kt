/*
 * Drives the VOD screen through one StateFlow of VodUiState. A categories collector started at
 * init runs alongside a single replaceable vodJob that supplies the active item list. Each select
 * method first writes the mode flags with isLoading = true, cancels vodJob, then launches a new
 * collector. Startup opens the recent view, which lists watched items in history order and
 * otherwise falls back to all items, the first category or an empty list.
 */
package com.tordevia.presentation.screens.vod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.data.local.dao.VodDao
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.local.entity.toVodItem
import com.tordevia.domain.usecase.GetCategoriesUseCase
import com.tordevia.domain.usecase.GetVodUseCase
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
class VodViewModel @Inject constructor(
    private val getVodUseCase: GetVodUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val watchHistoryDao: WatchHistoryDao,
    private val vodDao: VodDao
) : ViewModel() {

    private val _uiState = MutableStateFlow(VodUiState())
    val uiState: StateFlow<VodUiState> = _uiState.asStateFlow()

    /**
     * Each select method cancels this before starting its own collector, so a source from an
     * earlier selection cannot overwrite vodItems for a newer one.
     */
    private var vodJob: Job? = null

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime, outside vodJob, so categories keep updating
            // across selections; selectRecent reads them for its fallback.
            getCategoriesUseCase.vodCategories().collect { cats ->
                _uiState.value = _uiState.value.copy(categories = cats)
            }
        }
        selectRecent()
    }

    private fun loadAllVod() {
        vodJob?.cancel()
        vodJob = viewModelScope.launch {
            getVodUseCase().collect { items ->
                _uiState.value = _uiState.value.copy(vodItems = items, isLoading = false)
            }
        }
    }

    /**
     * Null shows all items through getVodUseCase(); any other id narrows to that category.
     */
    fun selectCategory(categoryId: Long?) {
        _uiState.value = _uiState.value.copy(
            selectedCategoryId = categoryId,
            showFavorites = false,
            showRecent = false,
            isLoading = true
        )
        vodJob?.cancel()
        vodJob = viewModelScope.launch {
            val flow = if (categoryId != null) {
                getVodUseCase.byCategory(categoryId)
            } else {
                getVodUseCase()
            }
            flow.collect { items ->
                _uiState.value = _uiState.value.copy(vodItems = items, isLoading = false)
            }
        }
    }

    fun selectFavorites() {
        _uiState.value = _uiState.value.copy(
            selectedCategoryId = null,
            showFavorites = true,
            showRecent = false,
            isLoading = true
        )
        vodJob?.cancel()
        vodJob = viewModelScope.launch {
            getVodUseCase.favorites().collect { items ->
                _uiState.value = _uiState.value.copy(vodItems = items, isLoading = false)
            }
        }
    }

    fun selectRecent() {
        _uiState.value = _uiState.value.copy(
            selectedCategoryId = null,
            showFavorites = false,
            showRecent = true,
            isLoading = true
        )
        vodJob?.cancel()
        vodJob = viewModelScope.launch {
            // first() takes one snapshot, so unlike the other modes the recent list does not
            // refresh when history changes.
            val recentHistory = watchHistoryDao.getRecentByType("vod").first()
            // distinct keeps first occurrences, so history ids [5, 3, 5] become [5, 3].
            val uniqueIds = recentHistory
                .map { it.contentId }
                .distinct()

            // With no history the recent view shows every item instead, still inside vodJob so a
            // later selection cancels it.
            if (uniqueIds.isEmpty()) {
                getVodUseCase().collect { items ->
                    _uiState.value = _uiState.value.copy(vodItems = items, isLoading = false)
                }
                return@launch
            }

            var byIdResults = vodDao.getVodByIds(uniqueIds)
            if (byIdResults.isEmpty()) {
                // The VOD table may still be filling; wait for rows to appear, then retry the lookup
                withTimeoutOrNull(8_000) {
                    // Polls the row count every 250 ms and retries the lookup once rows exist,
                    // stopping even if that retry is empty; after 8 seconds byIdResults stays
                    // empty.
                    while (byIdResults.isEmpty()) {
                        val count = vodDao.getVodCount().first()
                        if (count > 0) {
                            byIdResults = vodDao.getVodByIds(uniqueIds)
                            break
                        }
                        delay(250)
                    }
                }
            }

            val byId = byIdResults.associateBy { it.id }
            // Restores history order rather than the DAO's order, dropping ids whose rows are
            // missing.
            val ordered = uniqueIds.mapNotNull { id ->
                byId[id]?.toVodItem()
            }
            if (ordered.isNotEmpty()) {
                _uiState.value = _uiState.value.copy(vodItems = ordered, isLoading = false)
                return@launch
            }

            val vodCount = vodDao.getVodCount().first()
            // If the init collector has not emitted yet, this is null and the empty-list branch
            // runs.
            val fallbackCategoryId = uiState.value.categories.firstOrNull()?.id
            if (vodCount > 0 && fallbackCategoryId != null) {
                // Launched separately because selectCategory cancels vodJob, the coroutine running
                // this code.
                viewModelScope.launch { selectCategory(fallbackCategoryId) }
            } else {
                _uiState.value = _uiState.value.copy(vodItems = emptyList(), isLoading = false)
            }
        }
    }
}
