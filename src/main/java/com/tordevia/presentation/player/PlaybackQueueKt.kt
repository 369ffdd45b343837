/*
 * Converts domain channels, VOD items, series and episodes into PlaybackItem values, setting each
 * one's PlaybackType and carrying over its favourite flag.
 */
@file:JvmName("PlaybackQueueKt")

package com.tordevia.presentation.player

import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.model.VodItem

fun Channel.toPlaybackItem(): PlaybackItem =
    PlaybackItem(
        id = id,
        title = name,
        url = streamUrl,
        logoUrl = logoUrl,
        type = PlaybackType.LIVE,
        isFavorite = isFavorite
    )

fun VodItem.toPlaybackItem(): PlaybackItem =
    PlaybackItem(
        id = id,
        title = name,
        url = streamUrl,
        logoUrl = posterUrl,
        type = PlaybackType.VOD,
        isFavorite = isFavorite
    )

/**
 * A series with a null stream URL gets an empty string as its url.
 */
fun SeriesItem.toPlaybackItem(): PlaybackItem =
    PlaybackItem(
        id = id,
        title = name,
        url = streamUrl.orEmpty(),
        logoUrl = posterUrl,
        type = PlaybackType.SERIES,
        isFavorite = isFavorite
    )

/**
 * An episode takes its id, poster and favourite flag from the parent series, so all episodes of a
 * series share the series id. For season 2, episode 5 and title "Pilot", the title becomes "Name •
 * S02E05 - Pilot". If either number is 0 or negative, "Episode" replaces the code.
 */
fun SeriesEpisode.toPlaybackItem(series: SeriesItem): PlaybackItem {
    val episodeCode = if (season > 0 && episodeNum > 0) {
        "S%02dE%02d".format(season, episodeNum)
    } else {
        "Episode"
    }
    return PlaybackItem(
        id = series.id,
        title = "${series.name} • $episodeCode - $title",
        url = streamUrl,
        logoUrl = series.posterUrl,
        type = PlaybackType.SERIES,
        isFavorite = series.isFavorite
    )
}
