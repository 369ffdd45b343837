/*
 * Immutable episode record tied to its series by seriesId; container extension is optional.
 */
package com.tordevia.domain.model

data class SeriesEpisode(
    val id: Long,
    val seriesId: Long,
    val season: Int,
    val episodeNum: Int,
    val title: String,
    val streamUrl: String,
    val containerExtension: String? = null
)
