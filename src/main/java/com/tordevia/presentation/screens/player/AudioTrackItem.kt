/*
 * Draws one audio-track row in a TV lazy list, mapping the list position through items to a track
 * option and decorating its label.
 */
package com.tordevia.presentation.screens.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Row item for audio track
 */
internal class AudioTrackItem(
    private val items: List<Int>,
    private val audioTrackOptions: MutableState<List<PlayerTrackOption>>,
    private val selectedRow: MutableState<Int>
) {
    @Composable
    operator fun TvLazyListItemScope.invoke(index: Int) {
        // selectedRow is compared to this track index, not to the list position.
        val audioIndex = items[index]
        val audioTrack = audioTrackOptions.value[audioIndex]
        val label = buildString {
            if (audioTrack.selected) append("✓ ")
            append(audioTrack.label)
            // A selected, unsupported track labelled English shows as "✓ English (Unsupported)".
            if (!audioTrack.isSupported) append(" (Unsupported)")
        }
        TrackSelectionRow(
            label = label,
            selected = selectedRow.value == audioIndex,
            supported = audioTrack.isSupported
        )
    }
}
