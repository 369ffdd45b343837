/*
 * Composes one episode row from its index; when series is non-null, a click stores the episode as
 * pending, then starts the view model's resume check.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem

// Renders one episode row; only the first episode gets the initial focus requester.
@Composable
internal fun TvLazyListItemScope.EpisodeItemContent(
    items: List<SeriesEpisode>,
    firstEpisodeFocusRequester: FocusRequester,
    uiState: State<SeriesDetailsUiState>,
    series: SeriesItem?,
    viewModel: SeriesDetailsViewModel,
    pendingEpisode: MutableState<SeriesEpisode?>,
    index: Int,
) {
    // index must lie within items, or this lookup throws.
    val episode = items[index]
    // Compares by equality against uiState's current first episode, so any episode equal to it
    // also gets the requester.
    EpisodeListItem(
        episode = episode,
        focusRequester = if (episode == uiState.value.episodes.firstOrNull()) firstEpisodeFocusRequester else null,
        onClick = {
            series?.let {
                pendingEpisode.value = episode
                viewModel.checkEpisodeResume(episode)
            }
        },
    )
}
