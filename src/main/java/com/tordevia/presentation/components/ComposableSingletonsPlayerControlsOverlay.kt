/*
 * Holds four ready-made icon lambdas for the player control buttons, each drawing a Material icon
 * tinted with the theme's white. Each one carries a fixed English content description that
 * accessibility services read aloud.
 */
package com.tordevia.presentation.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.outlined.Audiotrack
import androidx.compose.material.icons.outlined.Subtitles
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.tordevia.presentation.theme.textWhite

object ComposableSingletonsPlayerControlsOverlay {
    val previousIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.SkipPrevious, contentDescription = "Previous", tint =
            textWhite)
    }

    val nextIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.SkipNext, contentDescription = "Next", tint =
            textWhite)
    }

    /**
     * The skip icons come from the filled set, while both track icons come from the outlined set.
     */
    val audioTrackIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Audiotrack, contentDescription = "Audio Track",
            tint = textWhite)
    }

    val subtitleTrackIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Subtitles, contentDescription = "Subtitle Track",
            tint = textWhite)
    }
}
