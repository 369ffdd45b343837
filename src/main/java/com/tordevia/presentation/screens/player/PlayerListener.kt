/*
 * Receives ExoPlayer callbacks and writes their outcome into MutableState holders shared with the
 * screen. When a series item ends, PlaybackQueue supplies the next item, which goes to playItem
 * together with the state holders; other endings show the overlay. Track changes fill the audio or
 * subtitle option list only while its dialog is open. Errors split into network-like ones, which
 * raise the reconnect counter and flag, and others, which reset the counter and set a message.
 */
package com.tordevia.presentation.screens.player

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType

// Mirrors player events into screen state: advances series episodes, refreshes track options,
// and retries network-related errors up to maxReconnectAttempts.
internal class PlayerListener(
    private val isPlayingState: MutableState<Boolean>,
    private val reconnectAttemptState: MutableState<Int>,
    private val isReconnectingState: MutableState<Boolean>,
    private val currentItemState: MutableState<PlaybackItem>,
    private val subscriptionBlockedState: MutableState<Boolean>,
    private val playbackErrorMessageState: MutableState<String?>,
    private val reconnectPositionMsState: MutableState<Long>,
    private val playbackRequestKeyState: MutableState<Int>,
    private val showOverlayState: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val showAudioTracksDialogState: MutableState<Boolean>,
    private val audioTrackOptionsState: MutableState<List<PlayerTrackOption>>,
    private val showSubtitleTracksDialogState: MutableState<Boolean>,
    private val subtitleTrackOptionsState: MutableState<List<PlayerTrackOption>>,
    private val subtitlesDisabledState: MutableState<Boolean>,
    private val maxReconnectAttempts: Int
) : Player.Listener {
            override fun onIsPlayingChanged(isPlayingNow: Boolean) {
                isPlayingState.value = isPlayingNow
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reaching READY after one or more retries means the reconnect worked, so the
                // counter and the reconnecting flag are cleared; when the counter is zero, nothing
                // is written.
                if (playbackState == Player.STATE_READY && reconnectAttemptState.value > 0) {
                    reconnectAttemptState.value = 0
                    isReconnectingState.value = false
                }
                if (playbackState == Player.STATE_ENDED) {
                    if (currentItemState.value.type == PlaybackType.SERIES) {
                        val nextItem = PlaybackQueue.next()
                        // The URL check keeps the same stream from restarting if the queue hands
                        // back the current item; a null result falls through to showing the
                        // overlay.
                        if (nextItem != null && nextItem.url != currentItemState.value.url) {
                            playItem(
                                item = nextItem,
                                currentItemState = currentItemState,
                                subscriptionBlockedState = subscriptionBlockedState,
                                playbackErrorMessageState = playbackErrorMessageState,
                                isReconnectingState = isReconnectingState,
                                reconnectAttemptState = reconnectAttemptState,
                                reconnectPositionMsState = reconnectPositionMsState,
                                playbackRequestKeyState = playbackRequestKeyState,
                            )
                            // Returning skips the overlay because another item is being started.
                            return
                        }
                    }
                    showOverlayState.value = true
                }
            }

            override fun onTracksChanged(tracks: Tracks) {
                // Options are collected only while the dialog is open and its list is empty, so a
                // list already shown is not replaced by later track events.
                if (showAudioTracksDialogState.value && audioTrackOptionsState.value.isEmpty()) {
                    audioTrackOptionsState.value = collectTrackOptions(
                        player = exoPlayer,
                        type = C.TRACK_TYPE_AUDIO,
                        prefix = "Audio"
                    )
                }
                if (showSubtitleTracksDialogState.value && subtitleTrackOptionsState.value.isEmpty()) {
                    subtitleTrackOptionsState.value = collectTrackOptions(
                        player = exoPlayer,
                        type = C.TRACK_TYPE_TEXT,
                        prefix = "Subtitle"
                    )
                    // Subtitles count as disabled when the text track type is among the player's
                    // disabled track types.
                    subtitlesDisabledState.value = exoPlayer.trackSelectionParameters.disabledTrackTypes.contains(
                        C.TRACK_TYPE_TEXT
                    )
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Log.w(
                    "PlayerScreen",
                    "Playback error (code=${error.errorCode}) for '${currentItemState.value.title}'",
                    error
                )
                isPlayingState.value = false
                // Lowercasing lets the substring checks match whatever the case; a null message
                // becomes empty and matches none of them.
                val message = error.message.orEmpty().lowercase()
                // An error counts as retryable if its code is one of six IO codes or its message
                // mentions network, http, source, timeout or connection; for example, "Connection
                // reset" matches through "connection".
                val runtimeError = error.errorCode in listOf(
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                    PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                    PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                    PlaybackException.ERROR_CODE_IO_NO_PERMISSION
                ) || message.contains("network") || message.contains("http") ||
                    message.contains("source") || message.contains("timeout") || message.contains("connection")

                if (runtimeError) {
                    if (reconnectAttemptState.value < maxReconnectAttempts) {
                        // A resume position is stored only for non-live items and only when it is
                        // positive, so a position of 0 leaves the earlier stored value in place.
                        if (currentItemState.value.type != PlaybackType.LIVE) {
                            val position = exoPlayer.currentPosition
                            if (position > 0L) {
                                reconnectPositionMsState.value = position
                            }
                        }
                        // With maxReconnectAttempts of 3, counts 0, 1 and 2 each allow a retry,
                        // and the fourth network error in a row reaches the else branch.
                        reconnectAttemptState.value += 1
                        isReconnectingState.value = true
                    } else {
                        // Once retries are used up, the counter returns to 0 and the fixed
                        // unavailable message is set.
                        isReconnectingState.value = false
                        reconnectAttemptState.value = 0
                        playbackErrorMessageState.value = "This stream is currently unavailable from provider."
                    }
                } else {
                    isReconnectingState.value = false
                    reconnectAttemptState.value = 0
                    // Non-network errors are never retried; a message containing decoder, codec or
                    // format selects the format message, and anything else gets the generic one.
                    playbackErrorMessageState.value = when {
                        message.contains("decoder") || message.contains("codec") ||
                            message.contains("format") -> "This stream format is not supported on this TV."

                        else -> "Playback failed for this item. Please try another stream."
                    }
                }
            }
        }
