/*
 * Pairs a language tag with the label shown for it.
 */
package com.tordevia.data.settings

data class LanguageOption(
    val tag: String,
    val label: String
)
