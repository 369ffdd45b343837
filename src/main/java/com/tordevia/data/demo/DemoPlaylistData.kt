/*
 * Provides a fixed in-memory demo catalog: one "Demo" category for each content type (live, VOD,
 * series), two live channels, two VOD items, one series, and a lookup that returns that series'
 * episodes. Each item points to its category through the shared category ID constants and copies
 * that category's name, so items and categories always match. Nothing is stored or fetched.
 * Callers read the lists directly and pass an ID taken from seriesItems to seriesEpisodes.
 */
package com.tordevia.data.demo

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.CategoryType
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.model.StreamType
import com.tordevia.domain.model.VodItem

/**
 * Local demo playlist.
 *
 * The URLs point to open media samples and contain no credentials or provider access data.
 */
internal object DemoPlaylistData {
    /**
     * These three public IDs are negative and are used both by the Category objects and by every
     * item's categoryId, so filtering items by one of them finds exactly these demo entries.
     */
    const val LIVE_CATEGORY_ID = -910001L
    const val VOD_CATEGORY_ID = -920001L
    const val SERIES_CATEGORY_ID = -930001L
    /**
     * This is private, so callers can reach it only as seriesItems[0].id; seriesEpisodes compares
     * its argument against it.
     */
    private const val SERIES_ID = -930101L

    /**
     * The four sample URLs are shared across entries; for example, URL_BIG_BUCK_BUNNY backs a live
     * channel, a VOD item, the series itself and its first episode.
     */
    private const val URL_BIG_BUCK_BUNNY =
        "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"
    private const val URL_ELEPHANTS_DREAM =
        "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4"
    private const val URL_SINTEL =
        "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/Sintel.mp4"
    private const val URL_TEARS_OF_STEEL =
        "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/TearsOfSteel.mp4"

    /**
     * The three categories share the name "Demo" and differ only in ID and CategoryType.
     */
    val liveCategory = Category(LIVE_CATEGORY_ID, "Demo", CategoryType.LIVE)
    val vodCategory = Category(VOD_CATEGORY_ID, "Demo", CategoryType.VOD)
    val seriesCategory = Category(SERIES_CATEGORY_ID, "Demo", CategoryType.SERIES)

    /**
     * Object properties initialize from top to bottom, so this list must stay below liveCategory;
     * reading liveCategory.name before it is set would yield null.
     */
    val liveChannels: List<Channel> = listOf(
        Channel(
            id = -910101,
            name = "Demo - Big Buck Bunny",
            streamUrl = URL_BIG_BUCK_BUNNY,
            categoryId = LIVE_CATEGORY_ID,
            categoryName = liveCategory.name,
            streamType = StreamType.LIVE
        ),
        Channel(
            id = -910102,
            name = "Demo - Sintel",
            streamUrl = URL_SINTEL,
            categoryId = LIVE_CATEGORY_ID,
            categoryName = liveCategory.name,
            streamType = StreamType.LIVE
        )
    )

    /**
     * year, rating and duration are free-form strings, such as "10 min", not numbers.
     */
    val vodItems: List<VodItem> = listOf(
        VodItem(
            id = -920101,
            name = "Demo - Big Buck Bunny",
            streamUrl = URL_BIG_BUCK_BUNNY,
            categoryId = VOD_CATEGORY_ID,
            categoryName = vodCategory.name,
            year = "2008",
            rating = "7.5",
            duration = "10 min",
            plot = "Open licensed short film by Blender Foundation."
        ),
        VodItem(
            id = -920102,
            name = "Demo - Tears of Steel",
            streamUrl = URL_TEARS_OF_STEEL,
            categoryId = VOD_CATEGORY_ID,
            categoryName = vodCategory.name,
            year = "2012",
            rating = "7.0",
            duration = "12 min",
            plot = "Open licensed short film by Blender Foundation."
        )
    )

    /**
     * The series reuses its first episode's URL as its own streamUrl, and its year is a range
     * string such as "2006-2012".
     */
    val seriesItems: List<SeriesItem> = listOf(
        SeriesItem(
            id = SERIES_ID,
            name = "Demo - Open Movies",
            streamUrl = URL_BIG_BUCK_BUNNY,
            categoryId = SERIES_CATEGORY_ID,
            categoryName = seriesCategory.name,
            year = "2006-2012",
            rating = "Demo",
            plot = "Sample legal episodes for testing playback."
        )
    )

    /**
     * Builds a new list on every call.
     */
    fun seriesEpisodes(seriesId: Long): List<SeriesEpisode> {
        // Only the single demo series has episodes; seriesEpisodes(SERIES_ID) returns three items,
        // while seriesEpisodes(0) or any other ID returns an empty list.
        if (seriesId != SERIES_ID) return emptyList()

        // All episodes are in season 1, numbered 1 to 3 in list order, and each uses the "mp4"
        // container.
        return listOf(
            SeriesEpisode(
                id = -930201,
                seriesId = SERIES_ID,
                season = 1,
                episodeNum = 1,
                title = "Big Buck Bunny",
                streamUrl = URL_BIG_BUCK_BUNNY,
                containerExtension = "mp4"
            ),
            SeriesEpisode(
                id = -930202,
                seriesId = SERIES_ID,
                season = 1,
                episodeNum = 2,
                title = "Elephants Dream",
                streamUrl = URL_ELEPHANTS_DREAM,
                containerExtension = "mp4"
            ),
            SeriesEpisode(
                id = -930203,
                seriesId = SERIES_ID,
                season = 1,
                episodeNum = 3,
                title = "Sintel",
                streamUrl = URL_SINTEL,
                containerExtension = "mp4"
            )
        )
    }
}
