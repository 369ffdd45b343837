/*
 * Renders the playlist card for one list index and wires its click to the selection and dialog
 * state that the caller owns and shares across all cards.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.tordevia.data.local.entity.PlaylistEntity

@Composable
internal fun TvLazyListItemScope.PlaylistItemContent(
    items: List<PlaylistEntity>,
    index: Int,
    isProcessingSwitch: Boolean,
    selectedPlaylistDelegate: MutableState<PlaylistEntity?>,
    showActionDialogDelegate: MutableState<Boolean>,
) {
    // Index must lie within items; List.get throws otherwise.
    val playlist = items[index]
    PlaylistCard(
        playlist = playlist,
        onClick = remember(isProcessingSwitch, playlist) {
            // Only the flag and playlist are remember keys, so if the caller passes new state
            // holders, this handler keeps writing to the old ones until either key changes.
            PlaylistCardClick(
                isProcessingSwitch = isProcessingSwitch,
                playlist = playlist,
                selectedPlaylistDelegate = selectedPlaylistDelegate,
                showActionDialogDelegate = showActionDialogDelegate,
            )
        },
    )
}
