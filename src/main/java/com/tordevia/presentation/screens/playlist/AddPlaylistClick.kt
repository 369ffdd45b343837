/*
 * Click handler that calls onAddPlaylist only when no switch is in progress.
 */
package com.tordevia.presentation.screens.playlist

internal class AddPlaylistClick(
    private val isProcessingSwitch: Boolean,
    private val onAddPlaylist: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isProcessingSwitch) return
        onAddPlaylist()
    }
}
