/*
 * Server reply to a playlist delete, with a flag for the call, a flag for the removal and an
 * optional error text.
 */
package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

data class DeletePlaylistResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("error") val error: String? = null
)
