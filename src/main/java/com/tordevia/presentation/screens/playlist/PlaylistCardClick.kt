/*
 * Handles a click on a playlist card by storing that playlist as the selection and opening the
 * action dialog, so the dialog can act on it.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.runtime.MutableState

import com.tordevia.data.local.entity.PlaylistEntity

internal class PlaylistCardClick(
    private val isProcessingSwitch: Boolean,
    private val playlist: PlaylistEntity,
    private val selectedPlaylistDelegate: MutableState<PlaylistEntity?>,
    private val showActionDialogDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // While a switch is running, the click is dropped and neither state holder changes.
        if (isProcessingSwitch) return
        this.selectedPlaylistDelegate.value = playlist
        this.showActionDialogDelegate.value = true
    }
}
