/*
 * Renders the add-playlist card as an item of a TV lazy list and gives it a click handler that
 * ignores clicks while a switch is being processed.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
internal fun TvLazyListItemScope.AddPlaylistCardItem(
    isProcessingSwitch: Boolean,
    onAddPlaylist: () -> Unit,
) {
    AddPlaylistCard(
        onClick = remember(isProcessingSwitch, onAddPlaylist) {
            // Remembered per flag and callback, so a new handler is built only when either of them
            // changes.
            AddPlaylistClick(isProcessingSwitch, onAddPlaylist)
        },
    )
}
