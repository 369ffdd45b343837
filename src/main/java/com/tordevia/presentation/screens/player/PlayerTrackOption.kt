package com.tordevia.presentation.screens.player

import androidx.media3.common.TrackGroup

// Helper data class for track selection
internal data class PlayerTrackOption(
    val label: String,
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val selected: Boolean,
    val isSupported: Boolean
)
