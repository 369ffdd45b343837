/*
 * Plays a VOD from its start: it closes the resume dialog, makes the VOD the only queued item at
 * index 0, then calls onPlay.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.runtime.MutableState
import com.tordevia.domain.model.VodDetails
import com.tordevia.presentation.player.PlaybackQueue

internal class PlayFromStartAction(
    private val vod: VodDetails,
    private val viewModel: VodDetailsViewModel,
    private val onPlay: (String, String) -> Unit,
    private val showResumeDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showResumeDialog.value = false
        PlaybackQueue.set(listOf(vodDetailsToPlaybackItem(vod)), 0)
        // Clears the stored resume point before onPlay is called with the stream URL first and the
        // name second.
        viewModel.clearSavedPosition()
        onPlay(vod.streamUrl, vod.name)
    }
}
