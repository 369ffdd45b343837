/*
 * Holds navigation route patterns as string constants, where {name} marks an argument. Helper
 * functions fill those placeholders to build concrete destinations.
 */
package com.tordevia.presentation.navigation

import android.net.Uri

object Routes {
    const val HOME = "home"
    const val SETTINGS = "settings"
    const val PLAYLISTS = "playlists"

    const val SPLASH = "splash"
    const val ACTIVATION = "activation"
    const val SETUP = "setup?playlistId={playlistId}"
    /**
     * Fills playlistId with 0, the same shape that editPlaylist(0) would produce.
     */
    const val SETUP_NEW = "setup?playlistId=0"
    const val LIVE_TV_ROOT = "live_tv"
    const val LIVE_TV = "live_tv?catchupOnly={catchupOnly}"
    /**
     * A concrete LIVE_TV destination with catchupOnly already set to true.
     */
    const val CATCHUP = "live_tv?catchupOnly=true"

    const val VOD = "vod"
    const val VOD_DETAILS = "vod_details/{vodId}"
    const val SERIES = "series"
    const val SERIES_DETAILS = "series_details/{seriesId}"
    const val SEARCH = "search"
    const val PLAYER = "player?streamUrl={streamUrl}&title={title}"

    fun seriesDetails(seriesId: Long) = "series_details/$seriesId"
    fun vodDetails(vodId: Long) = "vod_details/$vodId"
    fun editPlaylist(playlistId: Long) = "setup?playlistId=$playlistId"

    /**
     * Both values are URL-encoded with Uri.encode, so characters like &, ? and / in a stream URL
     * cannot break the query string. The URL is trimmed, and a blank title becomes "Player".
     */
    fun player(streamUrl: String, title: String): String {
        val encodedUrl = Uri.encode(streamUrl.trim())
        val encodedTitle = Uri.encode(title.ifBlank { "Player" })
        return "player?streamUrl=$encodedUrl&title=$encodedTitle"
    }
}
