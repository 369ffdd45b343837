/*
 * Pairs a text label with an Int value; equality compares both fields.
 */
package com.tordevia.presentation.screens.settings

internal data class SubtitleColorOption(
    val label: String,
    val value: Int,
)
