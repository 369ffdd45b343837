// Shared plumbing of the stand-in servers: a small JDK HttpServer with JSON and binary answers.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

val gson = Gson()

/** A request as the handlers see it: path, query parameters, headers and body. */
class Request(val exchange: HttpExchange) {
    val path: String = exchange.requestURI.path
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    val body: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun json(): Map<String, Any?> =
        @Suppress("UNCHECKED_CAST") (gson.fromJson(body.ifBlank { "{}" }, Map::class.java) as Map<String, Any?>)

    /** The server's own base url as the client reached it, e.g. http://127.0.0.1:8091. */
    val baseUrl: String get() = "http://" + (header("Host") ?: "127.0.0.1:${exchange.localAddress.port}")
}

class Response(val status: Int, val contentType: String, val bytes: ByteArray) {
    companion object {
        fun json(value: Any?, status: Int = 200) =
            Response(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray())
        fun notFound() = json(mapOf("error" to "not found"), 404)
    }
}

/** Starts an HttpServer on 127.0.0.1:[port] (0 = any free port) whose every request goes to [handle]. */
fun serve(port: Int, handle: (Request) -> Response): HttpServer {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        val response = try {
            handle(Request(exchange))
        } catch (e: Exception) {
            Response.json(mapOf("error" to (e.message ?: e.javaClass.simpleName)), 500)
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.bytes.isEmpty()) -1 else response.bytes.size.toLong())
        exchange.responseBody.use { it.write(response.bytes) }
    }
    server.start()
    return server
}

/** A data file of stubs/data, on the class path under stubs/. */
fun loadData(name: String): JsonElement =
    JsonParser.parseString(StandIn::class.java.getResource("/stubs/$name")!!.readText())

internal object StandIn
