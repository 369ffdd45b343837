// Stand-in for an IPTV provider's Xtream Codes player API: categories, streams, VOD and series
// info and a short EPG from stubs/data/xtream.json, for one account. Streams are a WAV tone and
// images solid-colour PNGs, at the urls the app's mappers build.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.util.Base64

class XtreamServer(private val data: JsonObject = loadData("xtream.json").asJsonObject) {
    private val username = data["username"].asString
    private val password = data["password"].asString
    private val streamAudio by lazy { Media.wav(seconds = 60, hz = 440.0) }

    fun start(port: Int): HttpServer = serve(port, ::handle)

    private fun list(name: String): List<JsonObject> = data[name].asJsonArray.map { it.asJsonObject }

    private fun authorized(user: String?, pass: String?) = user == username && pass == password

    private fun refused() = Response.json(mapOf("user_info" to mapOf("auth" to 0)), 401)

    fun handle(request: Request): Response {
        val segments = request.path.trim('/').split('/')
        return when {
            request.path == "/player_api.php" ->
                if (authorized(request.query["username"], request.query["password"])) api(request) else refused()
            segments.size == 4 && segments[0] in listOf("live", "movie", "series") ->
                if (authorized(segments[1], segments[2])) stream(segments[0], segments[3].substringBefore('.'))
                else refused()
            segments.size == 2 && segments[0] == "images" -> image(segments[1].substringBefore('.'))
            else -> Response.notFound()
        }
    }

    private fun stream(kind: String, id: String): Response {
        val known = when (kind) {
            "live" -> list("live_streams").any { it["stream_id"].asString == id }
            "movie" -> list("vod_streams").any { it["stream_id"].asString == id }
            else -> list("series").any { series ->
                series["seasons"].asJsonObject.entrySet().any { (_, eps) -> eps.asJsonArray.any { it.asJsonObject["id"].asString == id } }
            }
        }
        // Every known id gets the same 60-second 440 Hz WAV, whatever its kind or requested
        // extension, where a provider serves each item's own video.
        return if (known) Response(200, "audio/wav", streamAudio) else Response.notFound()
    }

    /** Channel logos are blue, movie posters red, series covers gold. */
    private fun image(name: String): Response {
        val color = when {
            name.startsWith("channel") -> 0x1E88E5
            name.startsWith("movie") -> 0xC62828
            else -> 0xF9A825
        }
        // A provider's icons are each item's own picture; here any name under /images/ gets a
        // 40x60 PNG, even one matching no item.
        return Response(200, "image/png", Media.png(40, 60, color))
    }

    private fun api(request: Request): Response {
        val base = request.baseUrl
        // An unlisted or missing action answers only auth and exp_date, where a provider's panel
        // also sends the other user_info fields and server_info.
        return when (request.query["action"]) {
            "get_live_categories" -> Response.json(data["live_categories"])
            "get_vod_categories" -> Response.json(data["vod_categories"])
            "get_series_categories" -> Response.json(data["series_categories"])
            "get_live_streams" -> Response.json(list("live_streams").map { ch ->
                val id = ch["stream_id"].asLong
                mapOf(
                    "num" to id, "name" to ch["name"].asString, "stream_type" to "live", "stream_id" to id,
                    "stream_icon" to "$base/images/channel-$id.png", "epg_channel_id" to "ch$id",
                    "category_id" to ch["category_id"].asString, "tv_archive" to ch["tv_archive"].asInt
                )
            })
            "get_vod_streams" -> Response.json(list("vod_streams").map { vod ->
                val id = vod["stream_id"].asLong
                mapOf(
                    "name" to vod["name"].asString, "stream_id" to id, "stream_type" to "movie",
                    "stream_icon" to "$base/images/movie-$id.png", "rating" to vod["rating"].asString,
                    "year" to vod["year"].asString, "category_id" to vod["category_id"].asString,
                    "container_extension" to vod["container_extension"].asString
                )
            })
            "get_series" -> Response.json(list("series").map { series ->
                val id = series["series_id"].asLong
                mapOf(
                    "name" to series["name"].asString, "series_id" to id, "cover" to "$base/images/series-$id.png",
                    "plot" to series["plot"].asString, "releaseDate" to series["releaseDate"].asString,
                    "rating" to series["rating"].asString, "category_id" to series["category_id"].asString
                )
            })
            "get_vod_info" -> {
                val vod = list("vod_streams").firstOrNull { it["stream_id"].asString == request.query["vod_id"] }
                    ?: return Response.json(JsonArray())
                val id = vod["stream_id"].asLong
                Response.json(mapOf(
                    "info" to mapOf(
                        "name" to vod["name"].asString, "cover_big" to "$base/images/movie-$id.png",
                        "releasedate" to vod["year"].asString + "-01-01", "rating" to vod["rating"].asString,
                        "duration" to vod["duration"].asString, "plot" to vod["plot"].asString,
                        "genre" to vod["genre"].asString, "director" to vod["director"].asString,
                        "cast" to vod["cast"].asString
                    ),
                    "movie_data" to mapOf(
                        "stream_id" to id, "name" to vod["name"].asString,
                        "container_extension" to vod["container_extension"].asString
                    )
                ))
            }
            "get_series_info" -> {
                val series = list("series").firstOrNull { it["series_id"].asString == request.query["series_id"] }
                    ?: return Response.json(JsonArray())
                val episodes = series["seasons"].asJsonObject.entrySet().associate { (season, eps) ->
                    season to eps.asJsonArray.map { ep ->
                        val e = ep.asJsonObject
                        // Every episode is labelled mp4 here, where a provider reports each file's
                        // own container.
                        mapOf(
                            "id" to e["id"].asString, "episode_num" to e["episode_num"].asInt,
                            "title" to e["title"].asString, "container_extension" to "mp4", "season" to season.toInt()
                        )
                    }
                }
                Response.json(mapOf("info" to mapOf("name" to series["name"].asString), "episodes" to episodes))
            }
            "get_short_epg" -> {
                val channel = list("live_streams").firstOrNull { it["stream_id"].asString == request.query["stream_id"] }
                    ?: return Response.json(mapOf("epg_listings" to emptyList<Any>()))
                // The first programme started half an hour ago; each lasts an hour.
                val start = System.currentTimeMillis() / 1000 - 1800
                val listings = channel["epg"].asJsonArray.mapIndexed { i, title ->
                    mapOf(
                        "title" to Base64.getEncoder().encodeToString(title.asString.toByteArray()),
                        "start_timestamp" to (start + i * 3600).toString(),
                        "stop_timestamp" to (start + (i + 1) * 3600).toString(),
                        "now_playing" to if (i == 0) 1 else 0
                    )
                }
                Response.json(mapOf("epg_listings" to listings))
            }
            else -> Response.json(mapOf("user_info" to mapOf("auth" to 1, "exp_date" to data["exp_date"].asString)))
        }
    }
}
