/*
 * Lazy-list builder for the episode section: emits one item per episode in uiState, each composed
 * by EpisodeItemContent with the shared focus requester, series, view model and pending state.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope

import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem

internal class EpisodesListContent(
    private val uiState: State<SeriesDetailsUiState>,
    private val firstEpisodeFocusRequester: FocusRequester,
    private val series: SeriesItem?,
    private val viewModel: SeriesDetailsViewModel,
    private val pendingEpisode: MutableState<SeriesEpisode?>,
) : (TvLazyListScope) -> Unit {
    override fun invoke(scope: TvLazyListScope) {
        // Read once, so the count, content types and item lambdas all share this one list.
        val episodes = uiState.value.episodes
        // With key null, items are identified by position.
        scope.items(
            count = episodes.size,
            key = null,
            contentType = EpisodeContentTypeLambda(DefaultContentType, episodes),
            itemContent = { index ->
                EpisodeItemContent(episodes, firstEpisodeFocusRequester, uiState, series, viewModel, pendingEpisode, index)
            },
        )
    }
}
