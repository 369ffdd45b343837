/*
 * Renders one subtitle row from shared state: items maps the list index to a track index, which
 * selects the option to label.
 */
package com.tordevia.presentation.screens.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

// Row of the subtitle track list; row 0 is reserved, so track N sits at row N + 1.
internal class TrackSelectionItem(
    private val items: List<Int>,
    private val subtitleTrackOptionsState: MutableState<List<PlayerTrackOption>>,
    private val subtitlesDisabledState: MutableState<Boolean>,
    private val selectedRowState: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val trackIndex = items[index]
        val subtitleTrackOptions = subtitleTrackOptionsState.value
        val option = subtitleTrackOptions[trackIndex]
        val subtitlesDisabled = subtitlesDisabledState.value
        val label = buildString {
            // The check mark appears only while subtitles are enabled, so a selected track shows
            // no mark when subtitles are disabled.
            if (!subtitlesDisabled && option.selected) append("✓ ")
            append(option.label)
            if (!option.isSupported) append(" (Unsupported)")
        }
        // Highlight compares against trackIndex + 1; for example, track 2 is highlighted when
        // selectedRowState holds 3.
        TrackSelectionRow(
            label = label,
            selected = selectedRowState.value == trackIndex + 1,
            supported = option.isSupported
        )
    }
}
