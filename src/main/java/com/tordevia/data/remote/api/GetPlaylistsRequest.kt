package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Identifies the device by its MAC and device key, as in RegisterDeviceRequest.
 */
data class GetPlaylistsRequest(
    @SerializedName("mac_address") val mac: String,
    @SerializedName("device_key") val key: String
)
