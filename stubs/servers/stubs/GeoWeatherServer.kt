// Stand-in for the geo-IP and weather services: /json/ gives this machine's location from the
// settings, /v1/forecast the current weather of the nearest place in stubs/data/weather.json.
package stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer

/**
 * A geo-IP service locates the caller's address; this one always answers the fixed settings here,
 * whoever asks.
 */
class GeoWeatherServer(
    private val city: String = System.getProperty("stubs.city", "Casablanca"),
    private val country: String = System.getProperty("stubs.country", "Morocco"),
    private val latitude: Double = System.getProperty("stubs.latitude", "33.57").toDouble(),
    private val longitude: Double = System.getProperty("stubs.longitude", "-7.59").toDouble(),
    private val places: List<JsonObject> = loadData("weather.json").asJsonArray.map { it.asJsonObject },
) {
    fun start(port: Int): HttpServer = serve(port, ::handle)

    fun handle(request: Request): Response = when (request.path) {
        "/json", "/json/" -> Response.json(mapOf(
            "city" to city, "country_name" to country, "latitude" to latitude, "longitude" to longitude,
            "timezone" to nearest(latitude, longitude)["timezone"].asString
        ))
        "/v1/forecast" -> {
            val lat = request.query["latitude"]?.toDoubleOrNull()
            val lon = request.query["longitude"]?.toDoubleOrNull()
            if (lat == null || lon == null) {
                Response.json(mapOf("error" to true, "reason" to "latitude and longitude are required"), 400)
            } else {
                val place = nearest(lat, lon)
                Response.json(mapOf(
                    "latitude" to lat, "longitude" to lon, "timezone" to place["timezone"].asString,
                    "current" to mapOf(
                        "temperature_2m" to place["temperature"].asDouble,
                        "weather_code" to place["weather_code"].asInt
                    )
                ))
            }
        }
        else -> Response.notFound()
    }

    // Open-Meteo computes weather at any point; this returns the stored values of the listed place
    // nearest in squared degrees.
    private fun nearest(lat: Double, lon: Double): JsonObject = places.minBy { place ->
        val dLat = place["latitude"].asDouble - lat
        val dLon = place["longitude"].asDouble - lon
        dLat * dLat + dLon * dLon
    }
}
