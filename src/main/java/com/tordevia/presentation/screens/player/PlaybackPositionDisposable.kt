/*
 * Serves as the cleanup result of a disposable effect: on dispose it reads the item, position and
 * duration holders and passes them to PlayerViewModel.savePlaybackPosition.
 */
package com.tordevia.presentation.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackType

// Saves the last known playback position of non-live items when the effect leaves composition.
internal class PlaybackPositionDisposable(
    private val viewModel: PlayerViewModel,
    private val latestItemState: State<PlaybackItem>,
    private val latestPositionMsState: State<Long>,
    private val latestDurationMsState: State<Long>
) : DisposableEffectResult {
    override fun dispose() {
                    // The states are read at dispose time, not at construction, so the values
                    // saved are the last ones written before disposal.
                    val item = latestItemState.value
                    if (item.type != PlaybackType.LIVE) {
                        viewModel.savePlaybackPosition(
                            item = item,
                            positionMs = latestPositionMsState.value,
                            durationMs = latestDurationMsState.value
                        )
                    }
                }
}
