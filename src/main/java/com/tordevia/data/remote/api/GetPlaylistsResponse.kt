/*
 * Gson fills this reply of the playlist-fetch call by the serialized names, carrying the
 * subscription state and playlists.
 */
package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Fields other than success are nullable and may be missing.
 */
data class GetPlaylistsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("expire_date") val expire_date: String? = null,
    @SerializedName("subscription_plan") val subscription_plan: String? = null,
    @SerializedName("days_left") val days_left: Int? = null,
    @SerializedName("is_trial") val is_trial: Boolean? = null,
    @SerializedName("playlists") val playlists: List<ServerPlaylist>? = null,
    @SerializedName("error") val error: String? = null
)
