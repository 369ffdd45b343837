package com.tordevia.presentation.screens.activation

import com.tordevia.data.local.entity.PlaylistEntity

// ─── UI State ─────────────────────────────────────────────────────────────────

data class ActivationUiState(
    val macAddress: String = "",
    val deviceKey: String = "",
    val subscriptionPlanLabel: String = "Trial",
    val appExpireDate: String? = null,
    val subscriptionDaysLeft: Int? = null,
    val playlists: List<PlaylistEntity> = emptyList(),
    val isLoading: Boolean = true,
    val isActivated: Boolean = false,
    val hasExistingSource: Boolean = false,
    val isLoadingContent: Boolean = false,
    val loadingMessage: String = "",
    val error: String? = null,
)
