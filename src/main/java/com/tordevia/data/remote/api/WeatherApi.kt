package com.tordevia.data.remote.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Current weather at a place: temperature in °C and a WMO weather code, in the place's time zone.
 */
interface WeatherApi {
    @GET("v1/forecast?current=temperature_2m,weather_code&timezone=auto")
    suspend fun getCurrent(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): WeatherResponse
}

data class WeatherResponse(
    val timezone: String? = null,
    val current: CurrentWeather? = null
)

data class CurrentWeather(
    @SerializedName("temperature_2m") val temperature: Double? = null,
    @SerializedName("weather_code") val weatherCode: Int? = null
)
