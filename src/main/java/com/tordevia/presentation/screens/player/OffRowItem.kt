/*
 * Draws the subtitle list's Off row, checked when subtitles are disabled.
 */
package com.tordevia.presentation.screens.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Row item for off option
 */
internal class OffRowItem(
    private val subtitlesDisabled: MutableState<Boolean>,
    private val selectedRow: MutableState<Int>
) {
    @Composable
    operator fun TvLazyListItemScope.invoke() {
        // Highlighted only when selectedRow is 0, so the Off row must sit at position 0.
        TrackSelectionRow(
            label = if (subtitlesDisabled.value) "✓ Off" else "Off",
            selected = selectedRow.value == 0
        )
    }
}
