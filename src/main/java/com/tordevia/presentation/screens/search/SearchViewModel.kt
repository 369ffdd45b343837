/*
 * Keeps the search text and results in one StateFlow and runs the search in viewModelScope. Each
 * call to updateQuery cancels the previous job, so only the latest query writes results.
 */
package com.tordevia.presentation.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.VodItem
import com.tordevia.domain.usecase.SearchUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

data class SearchUiState(
    val query: String = "",
    val channels: List<Channel> = emptyList(),
    val vodItems: List<VodItem> = emptyList(),
    val isSearching: Boolean = false
)

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchUseCase: SearchUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private var searchJob: Job? = null

    /**
     * Searches channels and movies by part of their name from two characters on; a shorter query
     * clears the results. Typing restarts the search after a short pause.
     */
    fun updateQuery(query: String) {
        searchJob?.cancel()
        val text = query.trim()
        if (text.length < 2) {
            // Keeps the text as typed and empties the results, so a single letter shows nothing.
            _uiState.value = SearchUiState(query = query)
            return
        }
        // Earlier results stay visible while the new search runs.
        _uiState.value = _uiState.value.copy(query = query, isSearching = true)
        searchJob = viewModelScope.launch {
            // A query replaced within 300 ms is cancelled here, before any search starts.
            delay(300)
            // Waits until both flows have emitted, then updates on every later emission until the
            // next query cancels the job.
            combine(searchUseCase.searchChannels(text), searchUseCase.searchVod(text)) { channels, vodItems ->
                channels to vodItems
            }.collect { (channels, vodItems) ->
                _uiState.value = _uiState.value.copy(channels = channels, vodItems = vodItems, isSearching = false)
            }
        }
    }
}
