package com.tordevia.presentation.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

// Detaches the listener and releases the player when the effect leaves composition.
internal class PlayerExoDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        // The listener is removed before release so that no further callbacks reach screen state
        // during teardown.
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
