package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

/**
 * A playlist the server holds for the device. The xtream_* fields are set for type "xtream".
 */
data class ServerPlaylist(
    @SerializedName("playlist_name") val playlist_name: String,
    @SerializedName("playlist_url") val playlist_url: String,
    @SerializedName("playlist_type") val playlist_type: String? = null,
    @SerializedName("xtream_url") val xtream_url: String? = null,
    @SerializedName("xtream_username") val xtream_username: String? = null,
    @SerializedName("xtream_password") val xtream_password: String? = null,
    @SerializedName("xtream_exp_date") val xtream_exp_date: String? = null
)
