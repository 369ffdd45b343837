/*
 * Immutable state of the playlist screen, replaced through copy. The defaults describe a loading
 * screen with no playlists, no server connection and a Trial plan label.
 */
package com.tordevia.presentation.screens.playlist

import com.tordevia.data.local.entity.PlaylistEntity

data class PlaylistUiState(
    val playlists: List<PlaylistEntity> = emptyList(),
    val macAddress: String = "",
    val deviceKey: String = "",
    val isLoading: Boolean = true,
    val isServerConnected: Boolean = false,
    val subscriptionPlanLabel: String = "Trial",
    val appExpireDate: String? = null,
    val subscriptionDaysLeft: Int? = null,
    val subscriptionMessage: String? = null,
    val isApplyingChange: Boolean = false,
    val actionError: String? = null,
)
