/*
 * Talks to a remote server for this device, identifying every request by the MAC address and
 * device key taken from DeviceManager. Registration, playlist sync, access checks and deletion
 * each call one API endpoint and return a small result object instead of throwing. Subscription
 * data (expiry date and plan) from successful bodies, and from the JSON body of HTTP errors, is
 * written into DeviceManager; the stored value is cleared when the field is absent. Playlist sync
 * merges the server list into the local PlaylistDao, inserting unknown entries and updating
 * changed ones.
 */
package com.tordevia.data.remote

import android.util.Log
import com.tordevia.data.device.DeviceManager
import com.tordevia.data.local.dao.PlaylistDao
import com.tordevia.data.local.entity.PlaylistEntity
import com.tordevia.data.remote.api.DeletePlaylistRequest
import com.tordevia.data.remote.api.GetPlaylistsRequest
import com.tordevia.data.remote.api.IBenchTVApi
import com.tordevia.data.remote.api.RegisterDeviceRequest
import org.json.JSONObject
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLHandshakeException

/**
 * One injected instance is shared, so every caller uses the same API client, device identity
 * source and playlist DAO.
 */
@Singleton
class ServerSyncManager @Inject constructor(
    private val api: IBenchTVApi,
    private val deviceManager: DeviceManager,
    private val playlistDao: PlaylistDao
) {

    companion object {
        private const val TAG = "ServerSync"
    }

    /**
     * Sends the registration request with the device type label "Android TV" on every call,
     * without first checking local state. A body with success=false becomes a failed result with
     * the server's text or a default message, and leaves subscription state untouched; only a
     * successful body updates it.
     */
    suspend fun registerDeviceIfNeeded(): RegisterResult {
        return try {
            val mac = deviceManager.getMacAddress()
            val key = deviceManager.getDeviceKey()
            Log.d(TAG, "Registering device on server: mac=$mac")
            val response = api.registerDevice(RegisterDeviceRequest(mac, key, "Android TV"))
            if (!response.success) {
                Log.w(TAG, "Server registration failed: ${response.error}")
                RegisterResult(
                    success = false,
                    error = response.error ?: "Server rejected device registration"
                )
            } else {
                applySubscriptionFromResponse(response.expire_date, response.subscription_plan)
                Log.d(TAG, "Device registered/confirmed on server: id=${response.device_id}")
                RegisterResult(success = true)
            }
        } catch (e: HttpException) {
            // The HTTP error body may still carry expiry and plan, so they are applied before
            // building the message (cleared if missing); the server's own "error" text is
            // preferred over the generic HTTP summary.
            val serverError = parseHttpError(e)
            applySubscriptionFromError(serverError)
            val readable = serverError.error ?: toReadableError(e)
            Log.w(TAG, "Failed to register device on server: $readable", e)
            RegisterResult(success = false, error = readable)
        } catch (e: Exception) {
            val readable = toReadableError(e)
            Log.w(TAG, "Failed to register device on server: $readable", e)
            RegisterResult(success = false, error = readable)
        }
    }

    /**
     * synced counts only newly inserted playlists, while total is the size of the server list;
     * updates are not counted. Example: server lists 3, one unknown locally, one changed, one
     * identical gives one insert, one update and SyncResult(synced = 1, total = 3).
     */
    suspend fun syncPlaylists(): SyncResult {
        return try {
            val mac = deviceManager.getMacAddress()
            val key = deviceManager.getDeviceKey()
            val response = api.getPlaylists(GetPlaylistsRequest(mac, key))
            // Subscription data is not applied on this path. A successful response with an empty
            // list goes to the other branch and returns synced = 0, total = 0 with no error.
            if (!response.success || response.playlists == null) {
                val reason = response.error ?: "No playlists found for this MAC/device key"
                Log.d(TAG, "Server returned no playlists: $reason")
                SyncResult(synced = 0, total = 0, error = reason)
            } else {
                applySubscriptionFromResponse(response.expire_date, response.subscription_plan)
                val total = response.playlists.size
                var newCount = 0

                for (remote in response.playlists) {
                    // A missing type is treated as "xtream", so credentials and expiry are kept
                    // for untyped entries.
                    val serverType = remote.playlist_type ?: "xtream"
                    // Xtream playlists fall back to the plain playlist URL when no Xtream URL is set
                    val updatedUrl = if (serverType == "xtream" && !remote.xtream_url.isNullOrBlank()) {
                        remote.xtream_url.trimEnd('/')
                    } else {
                        remote.playlist_url.trimEnd('/')
                    }

                    // For non-xtream types, credentials and expiry are blanked so an update
                    // overwrites any values kept from an earlier type.
                    val updatedUsername = if (serverType == "xtream") {
                        remote.xtream_username ?: ""
                    } else {
                        ""
                    }

                    val updatedPassword = if (serverType == "xtream") {
                        remote.xtream_password ?: ""
                    } else {
                        ""
                    }

                    val updatedXtreamExpDate = if (serverType == "xtream") {
                        remote.xtream_exp_date
                    } else {
                        null
                    }

                    // Lookup uses the name plus either the raw server URL or the normalized one,
                    // so a local row stored under either form is matched instead of being inserted
                    // again.
                    val localByNameAndUrl = playlistDao.findByNameAndEitherUrl(
                        remote.playlist_name,
                        remote.playlist_url,
                        updatedUrl
                    )

                    if (localByNameAndUrl == null) {
                        playlistDao.insert(
                            PlaylistEntity(
                                name = remote.playlist_name,
                                type = serverType,
                                url = updatedUrl,
                                username = updatedUsername,
                                password = updatedPassword,
                                xtreamExpDate = updatedXtreamExpDate
                            )
                        )
                        newCount++
                        Log.d(TAG, "Synced playlist from server: ${remote.playlist_name} (type=${serverType})")
                    } else {
                        // copy keeps every local field not listed here, and the data class
                        // comparison below skips the write when nothing the server controls has
                        // changed.
                        val refreshed = localByNameAndUrl.copy(
                            name = remote.playlist_name,
                            type = serverType,
                            url = updatedUrl,
                            username = updatedUsername,
                            password = updatedPassword,
                            xtreamExpDate = updatedXtreamExpDate
                        )
                        if (refreshed != localByNameAndUrl) {
                            playlistDao.update(refreshed)
                        }
                    }
                }

                // Local playlists that are missing from the server list are neither removed nor
                // counted.
                Log.d(TAG, "Sync complete: $newCount new playlists added out of $total total")
                SyncResult(synced = newCount, total = total)
            }
        } catch (e: HttpException) {
            val serverError = parseHttpError(e)
            applySubscriptionFromError(serverError)
            val readable = serverError.error ?: toReadableError(e)
            Log.w(TAG, "Failed to sync playlists from server: $readable", e)
            SyncResult(synced = 0, total = 0, error = readable)
        } catch (e: Exception) {
            val readable = toReadableError(e)
            Log.w(TAG, "Failed to sync playlists from server: $readable", e)
            SyncResult(synced = 0, total = 0, error = readable)
        }
    }

    /**
     * Any failed check, including a temporary network error, reads as not registered here; callers
     * needing that distinction should use checkDeviceAccessStatus.
     */
    suspend fun isDeviceRegisteredOnServer(): Boolean {
        return checkDeviceAccessStatus().allowed
    }

    /**
     * Uses the playlist endpoint as the access probe and applies subscription data whether the
     * server allows or rejects the device. transient is false for an explicit rejection or an HTTP
     * 4xx, and true for HTTP 5xx and every non-HTTP exception; for example 403 gives
     * transient=false, 503 gives transient=true.
     */
    suspend fun checkDeviceAccessStatus(): DeviceAccessStatus {
        return try {
            val mac = deviceManager.getMacAddress()
            val key = deviceManager.getDeviceKey()
            val response = api.getPlaylists(GetPlaylistsRequest(mac, key))
            if (response.success) {
                applySubscriptionFromResponse(response.expire_date, response.subscription_plan)
                DeviceAccessStatus(allowed = true)
            } else {
                applySubscriptionFromResponse(response.expire_date, response.subscription_plan)
                DeviceAccessStatus(
                    allowed = false,
                    error = response.error ?: "Device is not allowed",
                    transient = false
                )
            }
        } catch (e: HttpException) {
            val serverError = parseHttpError(e)
            applySubscriptionFromError(serverError)
            val readable = serverError.error ?: toReadableError(e)
            DeviceAccessStatus(
                allowed = false,
                error = readable,
                transient = e.code() >= 500
            )
        } catch (e: UnknownHostException) {
            // Unreachable host, timeout and TLS failures are classed as temporary, so a caller can
            // retry rather than lock the device out.
            DeviceAccessStatus(allowed = false, error = toReadableError(e), transient = true)
        } catch (e: SocketTimeoutException) {
            DeviceAccessStatus(allowed = false, error = toReadableError(e), transient = true)
        } catch (e: SSLHandshakeException) {
            DeviceAccessStatus(allowed = false, error = toReadableError(e), transient = true)
        } catch (e: Exception) {
            // Only this catch-all branch logs; the specific network branches above return
            // silently.
            Log.w(TAG, "Device verification failed", e)
            DeviceAccessStatus(allowed = false, error = toReadableError(e), transient = true)
        }
    }

    /**
     * The playlist is identified to the server by its locally stored name and URL. deleted mirrors
     * the server's flag, so success can be true with deleted false. Subscription state is not
     * touched on any path.
     */
    suspend fun deletePlaylistOnServer(playlist: PlaylistEntity): DeleteResult {
        return try {
            val mac = deviceManager.getMacAddress()
            val key = deviceManager.getDeviceKey()
            val response = api.deletePlaylist(
                DeletePlaylistRequest(
                    mac = mac,
                    key = key,
                    playlist_name = playlist.name,
                    playlist_url = playlist.url
                )
            )
            if (response.success) {
                DeleteResult(success = true, deleted = response.deleted)
            } else {
                DeleteResult(success = false, deleted = false, error = response.error ?: "Delete failed on server")
            }
        } catch (e: HttpException) {
            val serverError = parseHttpError(e)
            DeleteResult(success = false, deleted = false, error = serverError.error ?: toReadableError(e))
        } catch (e: Exception) {
            DeleteResult(success = false, deleted = false, error = toReadableError(e))
        }
    }

    /**
     * A null or blank field clears the stored value, so a response without subscription data wipes
     * what DeviceManager had.
     */
    private suspend fun applySubscriptionFromResponse(expireDate: String?, subscriptionPlan: String?) {
        if (!expireDate.isNullOrBlank()) {
            deviceManager.setAppExpiryDate(expireDate)
        } else {
            deviceManager.clearAppExpiryDate()
        }

        if (!subscriptionPlan.isNullOrBlank()) {
            deviceManager.setSubscriptionPlan(subscriptionPlan)
        } else {
            deviceManager.clearSubscriptionPlan()
        }
    }

    /**
     * Same rule as for normal responses; an unreadable error body yields an empty payload, which
     * clears both stored values.
     */
    private suspend fun applySubscriptionFromError(payload: ServerErrorPayload) {
        if (!payload.expireDate.isNullOrBlank()) {
            deviceManager.setAppExpiryDate(payload.expireDate)
        } else {
            deviceManager.clearAppExpiryDate()
        }

        if (!payload.subscriptionPlan.isNullOrBlank()) {
            deviceManager.setSubscriptionPlan(payload.subscriptionPlan)
        } else {
            deviceManager.clearSubscriptionPlan()
        }
    }

    /**
     * optString returns an empty string for missing keys, and takeIf turns that into null. A blank
     * body, invalid JSON or any read error gives an all-null payload instead of throwing.
     */
    private fun parseHttpError(e: HttpException): ServerErrorPayload {
        return try {
            val raw = e.response()?.errorBody()?.string().orEmpty()
            if (raw.isBlank()) return ServerErrorPayload()
            val json = JSONObject(raw)
            ServerErrorPayload(
                error = json.optString("error").takeIf { it.isNotBlank() },
                expireDate = json.optString("expire_date").takeIf { it.isNotBlank() },
                subscriptionPlan = json.optString("subscription_plan").takeIf { it.isNotBlank() }
            )
        } catch (_: Exception) {
            ServerErrorPayload()
        }
    }

    /**
     * HTTP errors become "HTTP <code> <message>", followed by up to 180 characters of the error
     * body when one can be read. Known network failures map to fixed user-facing messages;
     * anything else uses the exception message or a default.
     */
    private fun toReadableError(e: Exception): String {
        return when (e) {
            is HttpException -> {
                val body = try {
                    e.response()?.errorBody()?.string()?.take(180)
                } catch (_: Exception) {
                    null
                }
                if (body.isNullOrBlank()) {
                    "HTTP ${e.code()} ${e.message()}"
                } else {
                    "HTTP ${e.code()} ${e.message()}: $body"
                }
            }
            is UnknownHostException -> "Cannot reach server (check internet or DNS)"
            is SocketTimeoutException -> "Server timeout, please try again"
            is SSLHandshakeException -> "SSL error while connecting to server"
            else -> e.message ?: "Unexpected server error"
        }
    }

    /**
     * Outcome of registration; error is set only when success is false.
     */
    data class RegisterResult(
        val success: Boolean,
        val error: String? = null
    )

    /**
     * synced counts insertions only; on any failure both counts are zero and error holds the
     * reason.
     */
    data class SyncResult(
        val synced: Int,
        val total: Int,
        val error: String? = null
    )

    /**
     * transient marks failures a caller may retry, such as server-side or connectivity errors, as
     * opposed to the server refusing the device.
     */
    data class DeviceAccessStatus(
        val allowed: Boolean,
        val error: String? = null,
        val transient: Boolean = false
    )

    /**
     * success reports whether the request was accepted; deleted is the server's own flag and is
     * false on every failure path.
     */
    data class DeleteResult(
        val success: Boolean,
        val deleted: Boolean,
        val error: String? = null
    )

    /**
     * Fields parsed from an HTTP error body; each is null when the key is missing or blank.
     */
    private data class ServerErrorPayload(
        val error: String? = null,
        val expireDate: String? = null,
        val subscriptionPlan: String? = null
    )
}
