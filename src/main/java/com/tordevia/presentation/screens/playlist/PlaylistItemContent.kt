package com.tordevia.presentation.screens.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.tordevia.data.local.entity.PlaylistEntity

class PlaylistItemContent(
    private val items: List<PlaylistEntity>,
    private val isProcessingSwitch: Boolean,
    private val selectedPlaylistDelegate: MutableState<PlaylistEntity?>,
    private val showActionDialogDelegate: MutableState<Boolean>,
) : @Composable (TvLazyListItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
    ) {
        // Index comes from the lazy list and must be within items.
        val playlist = items[index]
        PlaylistCard(
            playlist = playlist,
            onClick = remember(isProcessingSwitch, playlist) {
                PlaylistCardClick(
                    isProcessingSwitch = isProcessingSwitch,
                    playlist = playlist,
                    selectedPlaylistDelegate = selectedPlaylistDelegate,
                    showActionDialogDelegate = showActionDialogDelegate,
                )
            },
        )
    }
}
