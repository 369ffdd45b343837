/*
 * Adapts a per-episode key function to an index-based one by applying it to items[index].
 */
package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.SeriesEpisode

internal class EpisodeKeyLambda(
    private val key: (SeriesEpisode) -> Any?,
    private val items: List<SeriesEpisode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
