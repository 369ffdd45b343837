package com.tordevia.data.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * iBenchTV Server API Interface
 */
interface IBenchTVApi {
    
    /**
     * Register device MAC address
     */
    @POST("api/register-device.php")
    suspend fun registerDevice(@Body request: RegisterDeviceRequest): RegisterDeviceResponse
    
    /**
     * Fetch the device's playlists and subscription info
     */
    @POST("api/get-playlists.php")
    suspend fun getPlaylists(@Body request: GetPlaylistsRequest): GetPlaylistsResponse
    
    /**
     * Delete a playlist
     */
    @POST("api/delete-playlist.php")
    suspend fun deletePlaylist(@Body request: DeletePlaylistRequest): DeletePlaylistResponse
    
    /**
     * Check for app updates
     */
    @GET("api/check-android.php")
    suspend fun checkVersion(): CheckVersionResponse
}
