/*
 * Pairs a trailer's display name with its YouTube video key.
 */
package com.tordevia.domain.model

data class TrailerItem(
    val name: String,
    val youtubeKey: String
)
