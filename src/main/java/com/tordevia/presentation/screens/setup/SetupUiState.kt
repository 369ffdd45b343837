package com.tordevia.presentation.screens.setup

/**
 * isSuccess means the playlist was saved and the screen can close.
 */
data class SetupUiState(
    val playlistName: String = "",
    val xtreamServerUrl: String = "",
    val xtreamUsername: String = "",
    val xtreamPassword: String = "",
    val isEditing: Boolean = false,
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val errorMessage: String? = null
)
