/*
 * Draws the player's bottom control bar and hands every press to a callback passed in by the
 * caller. It keeps no state of its own: playing, favourite, position and duration all arrive as
 * parameters on each recomposition. formatPlaybackTime turns position and duration into labels for
 * the progress row. That row and the two seek buttons appear only when canSeek is true. Every
 * button goes through ControlButton, so all of them share the same unfocused and focused colours.
 * The play/pause button is always composed and is the only one carrying playPauseFocusRequester,
 * so the caller can move D-pad focus there.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.cardBgLight
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textWhite

/** 65_000 ms gives "01:05"; an hour or more adds the hours. */
internal fun formatPlaybackTime(ms: Long): String {
    // Integer division drops the sub-second part, and coerceAtLeast clamps negative input, so
    // -5_000 ms becomes 0 and shows 00:00.
    val totalSeconds = (ms / 1000).coerceAtLeast(0)
    // Worked example: 3_725_000 ms is 3725 s, giving 1 hour, (3725 % 3600) / 60 = 2 minutes and
    // 3725 % 60 = 5 seconds, formatted as 1:02:05.
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Hours are printed with as many digits as they need and no padding; minutes and seconds
    // always get two digits.
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%02d:%02d".format(minutes, seconds)
}

/**
 * The player's controls at the bottom of the screen: title, progress for movies and episodes,
 * previous/next through the queue, play/pause, seeking, the track dialogs and the favourite.
 */
@Composable
fun PlayerControlsOverlay(
    title: String,
    isPlaying: Boolean,
    canSeek: Boolean,
    isFavorite: Boolean,
    positionMs: Long,
    durationMs: Long,
    playPauseFocusRequester: FocusRequester,
    onPlayPause: () -> Unit,
    onSeekBack: () -> Unit,
    onSeekForward: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onAudioTracks: () -> Unit,
    onSubtitleTracks: () -> Unit,
    onToggleFavorite: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The gradient runs from transparent at the top to 85% black at the bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))))
            .padding(horizontal = 40.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A long title is cut to a single line with an ellipsis.
        Text(title, color = textWhite, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The durationMs > 0 check keeps the division in the fill fraction below from using a zero
        // divisor. With canSeek false or no duration yet, the whole progress row is left out.
        if (canSeek && durationMs > 0) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(formatPlaybackTime(positionMs), color = textGray, fontSize = 12.sp)
                // The track takes weight 1, so it fills the space between the two time labels.
                Box(
                    Modifier
                        .weight(1f)
                        .height(4.dp)
                        .background(cardBgLight, RoundedCornerShape(2.dp))
                ) {
                    // The fill is position over duration, clamped to 0..1. For example, 30_000 of
                    // 120_000 ms fills a quarter, and a position past the end still fills no more
                    // than the whole track.
                    Box(
                        Modifier
                            .fillMaxWidth((positionMs.toFloat() / durationMs).coerceIn(0f, 1f))
                            .height(4.dp)
                            .background(accentRed, RoundedCornerShape(2.dp))
                    )
                }
                Text(formatPlaybackTime(durationMs), color = textGray, fontSize = 12.sp)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Previous and next are shown whatever canSeek is; only the two seek buttons depend on
            // it.
            ControlButton(onPrevious) { ComposableSingletonsPlayerControlsOverlay.previousIcon() }
            if (canSeek) ControlButton(onSeekBack) { ControlIcon(Icons.Filled.FastRewind, "Back 10 seconds") }
            ControlButton(onPlayPause, Modifier.focusRequester(playPauseFocusRequester)) {
                // The icon shows the action a press will take: Pause while playing, Play
                // otherwise.
                ControlIcon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying) "Pause" else "Play")
            }
            if (canSeek) ControlButton(onSeekForward) { ControlIcon(Icons.Filled.FastForward, "Forward 10 seconds") }
            ControlButton(onNext) { ComposableSingletonsPlayerControlsOverlay.nextIcon() }
            ControlButton(onAudioTracks) { ComposableSingletonsPlayerControlsOverlay.audioTrackIcon() }
            ControlButton(onSubtitleTracks) { ComposableSingletonsPlayerControlsOverlay.subtitleTrackIcon() }
            // The favourite button builds its own Icon instead of using ControlIcon, because its
            // tint turns gold when isFavorite is true.
            ControlButton(onToggleFavorite) {
                Icon(
                    if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    if (isFavorite) "Remove from favorites" else "Add to favorites",
                    tint = if (isFavorite) accentGold else textWhite
                )
            }
        }
    }
}

/**
 * Tints every icon it draws white, in whichever focus state the surrounding button is.
 */
@Composable
private fun ControlIcon(icon: ImageVector, description: String) {
    Icon(icon, description, tint = textWhite)
}

/**
 * Gives every control button one style: faint translucent white when unfocused, accent red when
 * focused, and white content in both states. The modifier parameter lets a caller attach a focus
 * requester.
 */
@Composable
private fun ControlButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.colors(
            containerColor = Color.White.copy(alpha = 0.12f),
            contentColor = textWhite,
            focusedContainerColor = accentRed,
            focusedContentColor = textWhite
        )
    ) { content() }
}
