/*
 * Content-type function that maps every episode to null, ignoring the episode.
 */
package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.SeriesEpisode

internal val DefaultContentType: (SeriesEpisode) -> Any? = { null }
