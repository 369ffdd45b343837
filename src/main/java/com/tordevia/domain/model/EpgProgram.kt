/*
 * One guide entry: a title, start and end times as text, a progress fraction and a now-playing
 * flag.
 */
package com.tordevia.domain.model

data class EpgProgram(
    val title: String,
    val startTime: String,
    val endTime: String,
    val progressFraction: Float,
    val isNowPlaying: Boolean = false
)
