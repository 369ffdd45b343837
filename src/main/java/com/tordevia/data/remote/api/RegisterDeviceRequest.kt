/*
 * Gson serializes this as the device-registration body, writing each required string under its
 * snake_case name.
 */
package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

data class RegisterDeviceRequest(
    @SerializedName("mac_address") val mac_address: String,
    @SerializedName("device_key") val device_key: String,
    @SerializedName("device_name") val device_name: String
)
