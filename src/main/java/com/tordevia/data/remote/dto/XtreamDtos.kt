/*
 * Gson reply types of the Xtream player API and their mapping to domain models. The list mappers
 * build playable urls from the server url, credentials and stream id. Missing or non-numeric ids
 * become 0, blank text becomes null and absent names become empty strings. Category ids arrive as
 * strings and are parsed with toLongOrNull.
 */
package com.tordevia.data.remote.dto

import com.google.gson.annotations.SerializedName
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.CategoryType
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.model.StreamType
import com.tordevia.domain.model.VodItem

// Xtream Codes player API answers. Providers send ids as strings or numbers; Gson reads both into
// the numeric fields.

data class CategoryDto(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null
)

/**
 * For example, "12" gives 12, while "abc" or a missing id gives 0, so every unparseable category
 * ends up with the same key.
 */
fun CategoryDto.toCategory(type: CategoryType): Category =
    Category(id = categoryId?.toLongOrNull() ?: 0L, name = categoryName.orEmpty(), type = type)

/**
 * tv_archive is read as an integer, and toChannel counts only the value 1 as archived.
 */
data class LiveStreamDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("stream_id") val streamId: Long? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("epg_channel_id") val epgChannelId: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("tv_archive") val tvArchive: Int? = null
)

/** The channel keeps the provider's stream id, which the short EPG is asked for. */
fun LiveStreamDto.toChannel(serverUrl: String, username: String, password: String): Channel {
    /**
     * A missing stream id becomes 0, which still yields a url ending in /0.ts.
     */
    val id = streamId ?: 0L
    return Channel(
        id = id,
        name = name.orEmpty(),
        streamUrl = "$serverUrl/live/$username/$password/$id.ts",
        logoUrl = streamIcon?.takeIf { it.isNotBlank() },
        categoryId = categoryId?.toLongOrNull() ?: 0L,
        epgChannelId = epgChannelId?.takeIf { it.isNotBlank() },
        streamType = StreamType.LIVE,
        tvArchive = tvArchive == 1
    )
}

data class VodStreamDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("stream_id") val streamId: Long? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null
)

/**
 * Movie urls use the /movie/ path plus the container extension, with mp4 as the default: id 7 with
 * mkv ends in /movie/u/p/7.mkv, and with no extension it ends in /7.mp4.
 */
fun VodStreamDto.toVodItem(serverUrl: String, username: String, password: String): VodItem {
    val id = streamId ?: 0L
    return VodItem(
        id = id,
        name = name.orEmpty(),
        streamUrl = "$serverUrl/movie/$username/$password/$id.${containerExtension ?: "mp4"}",
        posterUrl = streamIcon?.takeIf { it.isNotBlank() },
        categoryId = categoryId?.toLongOrNull() ?: 0L,
        year = year?.takeIf { it.isNotBlank() },
        rating = rating?.takeIf { it.isNotBlank() },
        containerExtension = containerExtension
    )
}

data class SeriesDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("series_id") val seriesId: Long? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("releaseDate") val releaseDate: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("category_id") val categoryId: String? = null
)

/**
 * No stream url is built for a series. year is the first four characters of releaseDate, so
 * "2019-05-10" gives "2019" and a blank date gives null.
 */
fun SeriesDto.toSeriesItem(): SeriesItem = SeriesItem(
    id = seriesId ?: 0L,
    name = name.orEmpty(),
    posterUrl = cover?.takeIf { it.isNotBlank() },
    categoryId = categoryId?.toLongOrNull() ?: 0L,
    year = releaseDate?.take(4)?.takeIf { it.isNotBlank() },
    rating = rating?.takeIf { it.isNotBlank() },
    plot = plot?.takeIf { it.isNotBlank() }
)

/** Episodes by season number. */
data class SeriesInfoResponse(
    @SerializedName("episodes") val episodes: Map<String, List<EpisodeDto>>? = null
)

/**
 * Every field is nullable, because Gson leaves any key the provider omits unset.
 */
data class EpisodeDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("stream_id") val streamId: Long? = null,
    @SerializedName("episode_num") val episodeNum: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null
)

/**
 * info carries the descriptive metadata, and movie_data carries the stream id and container needed
 * to play the movie.
 */
data class VodInfoResponse(
    @SerializedName("info") val info: VodInfoDto? = null,
    @SerializedName("movie_data") val movieData: MovieDataDto? = null
)

/**
 * The release date is read from two keys into two fields, releasedate and release_date, since a
 * provider may send either one.
 */
data class VodInfoDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover_big") val coverBig: String? = null,
    @SerializedName("releasedate") val releaseDate: String? = null,
    @SerializedName("release_date") val releaseDateAlt: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("cast") val cast: String? = null
)

data class MovieDataDto(
    @SerializedName("stream_id") val streamId: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null
)

/** Titles are base64, times epoch seconds. */
data class ShortEpgResponse(
    @SerializedName("epg_listings") val epgListings: List<EpgListingDto>? = null
)

/**
 * now_playing is an integer flag per listing, not a boolean.
 */
data class EpgListingDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("start_timestamp") val startTimestamp: Long? = null,
    @SerializedName("stop_timestamp") val stopTimestamp: Long? = null,
    @SerializedName("now_playing") val nowPlaying: Int? = null
)
