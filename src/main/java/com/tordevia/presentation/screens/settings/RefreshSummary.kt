package com.tordevia.presentation.screens.settings

/**
 * File-private, so only code in this file can build or read it.
 */
private data class RefreshSummary(
    val successCount: Int,
    val errorMessage: String,
)
