/*
 * Adapts a per-episode content-type function to the index-based form by applying it to
 * items[index].
 */
package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.SeriesEpisode

internal class EpisodeContentTypeLambda(
    private val contentType: (SeriesEpisode) -> Any?,
    private val items: List<SeriesEpisode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
