/*
 * Resume action: like PlayEpisodeRestart, but the chosen episode's queue entry starts at uiState's
 * resumePosition; dialog, resume and pending state are cleared, then onPlayEpisode runs.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.toPlaybackItem

// Queues all episodes and starts the chosen one at its saved resume position.
internal class PlayEpisodeResume(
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
        val s = series ?: return
        val episodes = uiState.value.episodes
        val playbackItems = episodes.map { it.toPlaybackItem(s) }
        // A missing id falls back to index 0, so position 0 would receive the resume offset.
        val index = episodes.indexOfFirst { it.id == episode.id }.coerceAtLeast(0)
        val queue = playbackItems.toMutableList()
        // Only this entry changes; e.g. index 2 with resumePosition 90000 sets
        // queue[2].startPositionMs to 90000, and the rest keep toPlaybackItem's value.
        queue[index] = queue[index].copy(startPositionMs = uiState.value.resumePosition)
        PlaybackQueue.set(
            items = queue,
            startIndex = index,
        )
        // resumePosition is already copied into queue before clearResume runs.
        viewModel.clearResume()
        pendingEpisode.value = null
        onPlayEpisode(episode.streamUrl, episodeLabel(episode))
    }
}
