// Stand-in for the TMDB API v3 (under /3/): movie and TV search by query and year, details,
// credits and videos from stubs/data/tmdb.json. Like the real one it wants a Bearer token.
package stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer

class TmdbServer(private val data: JsonObject = loadData("tmdb.json").asJsonObject) {
    fun start(port: Int): HttpServer = serve(port, ::handle)

    fun handle(request: Request): Response {
        // Any Bearer token passes, where TMDB checks it. An api_key query parameter, which TMDB
        // also accepts, is refused here.
        if (request.header("Authorization")?.startsWith("Bearer ") != true) {
            return Response.json(mapOf("status_message" to "Invalid API key: You must be granted a valid key."), 401)
        }
        val parts = request.path.trim('/').split('/')
        if (parts.firstOrNull() != "3" || parts.size < 3) return Response.notFound()
        return if (parts[1] == "search") {
            when (parts[2]) {
                "movie" -> search("movies", "title", "release_date", request.query["query"], request.query["year"])
                "tv" -> search("tv", "name", "first_air_date", request.query["query"], request.query["first_air_date_year"])
                else -> Response.notFound()
            }
        } else {
            val kind = when (parts[1]) { "movie" -> "movies"; "tv" -> "tv"; else -> return Response.notFound() }
            val entry = data[kind].asJsonArray.map { it.asJsonObject }
                .firstOrNull { it["id"].asString == parts[2] } ?: return Response.notFound()
            when (parts.getOrNull(3)) {
                // Details hold only id and overview, a small part of what TMDB returns.
                null -> Response.json(mapOf("id" to entry["id"].asInt, "overview" to entry["overview"].asString))
                "credits" -> Response.json(mapOf("id" to entry["id"].asInt, "cast" to entry["cast"]))
                "videos" -> Response.json(mapOf("id" to entry["id"].asInt, "results" to entry["videos"]))
                else -> Response.notFound()
            }
        }
    }

    /** Titles containing the query (any case); with a year, only those released that year. */
    private fun search(kind: String, titleField: String, dateField: String, query: String?, year: String?): Response {
        val words = query.orEmpty().trim().lowercase()
        val results = data[kind].asJsonArray.map { it.asJsonObject }.filter { entry ->
            words.isNotEmpty() && entry[titleField].asString.lowercase().contains(words) &&
                (year.isNullOrBlank() || entry[dateField].asString.startsWith(year))
        }.map { entry ->
            mapOf(
                "id" to entry["id"].asInt, titleField to entry[titleField].asString,
                dateField to entry[dateField].asString, "overview" to entry["overview"].asString
            )
        }
        // All matches come on one page, with no total_pages field.
        return Response.json(mapOf("page" to 1, "results" to results, "total_results" to results.size))
    }
}
