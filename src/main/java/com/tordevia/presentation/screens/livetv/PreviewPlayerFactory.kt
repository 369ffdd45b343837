/*
 * Creates the PlayerView for the live preview, attached to a player supplied from outside.
 */
package com.tordevia.presentation.screens.livetv

import android.content.Context

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** AndroidView factory for the live-preview [PlayerView]. */
internal class PreviewPlayerFactory(
    private val previewPlayer: ExoPlayer
) : (Context) -> PlayerView {
    override fun invoke(ctx: Context): PlayerView = PlayerView(ctx).apply {
        player = previewPlayer
        // With controls hidden, the view only renders the preview player's output.
        useController = false
    }
}
