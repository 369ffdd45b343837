/*
 * Retrofit calls of the Xtream player API. Each call selects an action through the fixed query
 * string and adds the account credentials as query parameters. The last three calls also take the
 * id of one series, movie or stream. Retrofit appends the @Query values after the action already
 * in the path.
 */
package com.tordevia.data.remote.api

import com.tordevia.data.remote.dto.CategoryDto
import com.tordevia.data.remote.dto.LiveStreamDto
import com.tordevia.data.remote.dto.SeriesDto
import com.tordevia.data.remote.dto.SeriesInfoResponse
import com.tordevia.data.remote.dto.ShortEpgResponse
import com.tordevia.data.remote.dto.VodInfoResponse
import com.tordevia.data.remote.dto.VodStreamDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Xtream Codes player API of one provider; every call carries the playlist's credentials.
 */
interface XtreamApi {
    /**
     * Live, VOD and series categories come from separate actions; the caller tags each list with
     * its CategoryType when mapping.
     */
    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<CategoryDto>

    /**
     * Each listing action returns the provider's whole catalogue of that kind in a single list.
     */
    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<LiveStreamDto>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<CategoryDto>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<VodStreamDto>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<CategoryDto>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<SeriesDto>

    /**
     * Episodes of one series, looked up by its series id.
     */
    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: Long
    ): SeriesInfoResponse

    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("vod_id") vodId: Long
    ): VodInfoResponse

    /**
     * Short EPG of one live stream, keyed by the stream id that Channel.id holds.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: Long
    ): ShortEpgResponse
}
