package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

/**
 * The latest released version of the app and where to download it.
 */
data class CheckVersionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("latest_version") val latest_version: String? = null,
    @SerializedName("download_url") val download_url: String? = null
)
