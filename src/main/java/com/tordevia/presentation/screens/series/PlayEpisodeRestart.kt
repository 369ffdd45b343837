/*
 * Restart action: closes the dialog, loads every series episode into PlaybackQueue starting at the
 * chosen one, clears resume and pending state, then calls onPlayEpisode.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.toPlaybackItem

// Queues all episodes and starts the chosen one from the beginning.
internal class PlayEpisodeRestart(
    private val viewModel: SeriesDetailsViewModel,
    private val onPlayEpisode: (String, String) -> Unit,
    private val episode: SeriesEpisode,
    private val showResumeDialog: MutableState<Boolean>,
    private val uiState: State<SeriesDetailsUiState>,
    private val series: SeriesItem?,
    private val pendingEpisode: MutableState<SeriesEpisode?>,
) : () -> Unit {
    override fun invoke() {
        showResumeDialog.value = false
        // Without a series the dialog still closes but nothing plays.
        val s = series ?: return
        val episodes = uiState.value.episodes
        val playbackItems = episodes.map { it.toPlaybackItem(s) }
        // An episode missing from the list gives -1, coerced to 0: the queue starts at the first
        // episode while onPlayEpisode gets the chosen one.
        val index = episodes.indexOfFirst { it.id == episode.id }.coerceAtLeast(0)
        PlaybackQueue.set(
            items = playbackItems,
            startIndex = index,
        )
        viewModel.clearResume()
        pendingEpisode.value = null
        onPlayEpisode(episode.streamUrl, episodeLabel(episode))
    }
}
