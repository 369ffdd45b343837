/*
 * Retrofit interface and reply type for a geolocation lookup of the device's public address.
 */
package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

/**
 * Locates the device by its public IP address.
 */
interface GeoIpApi {
    /**
     * Relative path; the base url set where the client is built decides which host answers. Every
     * reply field may be absent.
     */
    @GET("json/")
    suspend fun getGeo(): GeoIpResponse
}

data class GeoIpResponse(
    val city: String? = null,
    @SerializedName("country_name") val countryName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val timezone: String? = null
)
