/*
 * Models the settings screen's state as one immutable data class whose defaults give its starting
 * values, so a new state comes from copy() with changed fields.
 */
package com.tordevia.presentation.screens.settings

import com.tordevia.data.settings.ExternalPlayerApp
import com.tordevia.data.settings.LanguageOption

/**
 * Hex color literals above Int.MAX_VALUE are Long in Kotlin, so toInt() keeps their same 32-bit
 * pattern as an Int.
 */
data class SettingsUiState(
    val sourceName: String = "",
    val sourceType: String = "None",
    val isRefreshing: Boolean = false,
    val refreshError: String? = null,
    val refreshSuccess: Boolean = false,
    val languageTag: String = "system",
    val languages: List<LanguageOption> = emptyList(),
    val subtitleEnabled: Boolean = true,
    val subtitleSizeSp: Int = 46,
    val subtitleTextColor: Int = 0xFFFFFFFF.toInt(),
    val subtitleBackgroundColor: Int = 0x99000000.toInt(),
    val externalPlayerPackage: String? = null,
    val externalPlayerName: String = "Default",
    val externalPlayers: List<ExternalPlayerApp> = emptyList(),
)
