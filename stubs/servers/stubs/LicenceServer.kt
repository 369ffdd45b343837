// Stand-in for the app's own licence server (register-device, get-playlists, delete-playlist,
// check-android). A licence server: it refuses every device. check-android answers the latest
// version and download url of its own settings.
package stubs

import com.sun.net.httpserver.HttpServer

class LicenceServer(
    private val latestVersion: String = System.getProperty("stubs.latestVersion", "1.0.1"),
    private val downloadUrl: String = System.getProperty("stubs.downloadUrl", "http://127.0.0.1/app.apk"),
) {
    fun start(port: Int): HttpServer = serve(port, ::handle)

    private fun refusal(request: Request): Map<String, Any?> {
        val mac = request.json()["mac_address"] ?: "this device"
        return mapOf("success" to false, "error" to "Device $mac is not activated on the licence server")
    }

    fun handle(request: Request): Response = when (request.path) {
        "/api/register-device.php", "/api/get-playlists.php" -> Response.json(refusal(request))
        "/api/delete-playlist.php" -> Response.json(refusal(request) + ("deleted" to false))
        "/api/check-android.php" ->
            Response.json(mapOf("success" to true, "latest_version" to latestVersion, "download_url" to downloadUrl))
        else -> Response.notFound()
    }
}
