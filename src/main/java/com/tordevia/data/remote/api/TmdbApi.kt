/*
 * Retrofit interface over TMDB, plus the Gson reply types it decodes. Movie and TV endpoints form
 * parallel sets of search, credits, details and videos. A search result's id is the path id that
 * the other three calls take. Every reply field is nullable, so callers must handle missing lists
 * and strings.
 */
package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TMDB API v3 (base url up to /3/): search, credits, details and videos of movies and TV shows.
 */
interface TmdbApi {
    @GET("search/movie")
    suspend fun searchMovie(@Query("query") query: String, @Query("year") year: String? = null): TmdbSearchResponse

    @GET("movie/{id}/credits")
    suspend fun getMovieCredits(@Path("id") id: Int): TmdbCreditsResponse

    @GET("movie/{id}")
    suspend fun getMovieDetails(@Path("id") id: Int): TmdbDetailsResponse

    @GET("movie/{id}/videos")
    suspend fun getMovieVideos(@Path("id") id: Int): TmdbVideosResponse

    /**
     * TV search filters by first air year instead of release year, but it returns the same search
     * reply type.
     */
    @GET("search/tv")
    suspend fun searchTv(
        @Query("query") query: String,
        @Query("first_air_date_year") year: String? = null
    ): TmdbSearchResponse

    @GET("tv/{id}/credits")
    suspend fun getTvCredits(@Path("id") id: Int): TmdbCreditsResponse

    @GET("tv/{id}")
    suspend fun getTvDetails(@Path("id") id: Int): TmdbDetailsResponse

    @GET("tv/{id}/videos")
    suspend fun getTvVideos(@Path("id") id: Int): TmdbVideosResponse
}

/** Movies carry a title, TV shows a name. */
data class TmdbSearchResponse(val results: List<TmdbSearchResult>? = null)

data class TmdbSearchResult(
    val id: Int? = null,
    val title: String? = null,
    val name: String? = null,
    val overview: String? = null
)

data class TmdbCreditsResponse(val cast: List<TmdbCastMember>? = null)

/**
 * profilePath holds a relative image path, not a full url.
 */
data class TmdbCastMember(
    val name: String? = null,
    val character: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null
)

data class TmdbDetailsResponse(val overview: String? = null)

data class TmdbVideosResponse(val results: List<TmdbVideo>? = null)

/**
 * site and type tell apart, for example, a YouTube trailer from other clips; key is the video's id
 * on that site.
 */
data class TmdbVideo(
    val key: String? = null,
    val name: String? = null,
    val site: String? = null,
    val type: String? = null
)
