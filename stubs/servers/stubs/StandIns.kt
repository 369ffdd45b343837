// Starts every stand-in server on this machine and names the settings that point the app at them.
package stubs

import com.sun.net.httpserver.HttpServer

class StandIns(licencePort: Int = 0, xtreamPort: Int = 0, tmdbPort: Int = 0, geoPort: Int = 0) {
    val licence: HttpServer = LicenceServer().start(licencePort)
    val xtream: HttpServer = XtreamServer().start(xtreamPort)
    val tmdb: HttpServer = TmdbServer().start(tmdbPort)
    val geoWeather: HttpServer = GeoWeatherServer().start(geoPort)

    val xtreamUrl: String get() = url(xtream)

    /** The app's settings (system properties) for these servers. */
    val appSettings: Map<String, String>
        get() = mapOf(
            "tordevia.server.url" to url(licence) + "/",
            "tordevia.tmdb.url" to url(tmdb) + "/3/",
            "tordevia.geo.url" to url(geoWeather) + "/",
            "tordevia.weather.url" to url(geoWeather) + "/",
        )

    fun stop() = listOf(licence, xtream, tmdb, geoWeather).forEach { it.stop(0) }

    companion object {
        fun url(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

        /** Runs until killed: licence 8090, Xtream 8091, TMDB 8092, geo and weather 8093, or the ports given. */
        @JvmStatic
        fun main(args: Array<String>) {
            val ports = args.map { it.toInt() }.ifEmpty { listOf(8090, 8091, 8092, 8093) }
            val standIns = StandIns(ports[0], ports[1], ports[2], ports[3])
            println("Licence server: ${url(standIns.licence)}")
            println("Xtream provider: ${standIns.xtreamUrl} (user demo, password demo1234)")
            println("TMDB: ${url(standIns.tmdb)}/3/")
            println("Geo-IP and weather: ${url(standIns.geoWeather)}")
            standIns.appSettings.forEach { (k, v) -> println("-D$k=$v") }
        }
    }
}
