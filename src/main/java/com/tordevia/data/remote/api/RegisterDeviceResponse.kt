/*
 * Gson fills this reply of the device-registration call by the serialized names, returning the
 * device's identifiers and subscription status.
 */
package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Only success is non-nullable; every other field may be absent from the JSON and then stays null.
 */
data class RegisterDeviceResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mac_address") val mac_address: String? = null,
    @SerializedName("device_key") val device_key: String? = null,
    @SerializedName("device_id") val device_id: Int? = null,
    @SerializedName("subscription_plan") val subscription_plan: String? = null,
    @SerializedName("expire_date") val expire_date: String? = null,
    @SerializedName("days_left") val days_left: Int? = null,
    @SerializedName("is_trial") val is_trial: Boolean? = null,
    @SerializedName("is_active") val is_active: Boolean? = null,
    @SerializedName("error") val error: String? = null
)
