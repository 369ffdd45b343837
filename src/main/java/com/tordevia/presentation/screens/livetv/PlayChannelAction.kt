package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.State

import com.tordevia.domain.model.Channel
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.toPlaybackItem

/**
 * Queues the whole channel list, positioned at [ch] (or the start if it is not found),
 * then plays [ch].
 */
internal class PlayChannelAction(
    private val onPlayChannel: (url: String, name: String) -> Unit,
    private val ch: Channel,
    private val uiState: State<LiveTvUiState>
) : () -> Unit {
    override fun invoke() {
        val queueItems = uiState.value.channels.map { it.toPlaybackItem() }
        // A missing channel gives -1, which becomes 0 and starts the queue at the top.
        val queueIndex = uiState.value.channels.indexOfFirst { it.id == ch.id }
            .coerceAtLeast(0)
        // The queue is set before playback is requested.
        PlaybackQueue.set(queueItems, queueIndex)
        onPlayChannel(ch.streamUrl, ch.name)
    }
}
