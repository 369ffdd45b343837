/*
 * The kinds of playback item: live channel, video on demand, or series content.
 */
package com.tordevia.presentation.player

enum class PlaybackType {
    LIVE,
    VOD,
    SERIES
}
