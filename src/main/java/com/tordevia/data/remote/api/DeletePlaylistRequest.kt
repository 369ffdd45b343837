package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

/**
 * The server finds the playlist by name and url among the device's playlists.
 */
data class DeletePlaylistRequest(
    @SerializedName("mac_address") val mac: String,
    @SerializedName("device_key") val key: String,
    @SerializedName("playlist_name") val playlist_name: String,
    @SerializedName("playlist_url") val playlist_url: String
)
