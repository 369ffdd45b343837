package com.tordevia.data.remote.api

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Xtream client of a provider's server, once per server url.
 */
@Singleton
class XtreamApiFactory @Inject constructor(
    private val okHttpClient: OkHttpClient
) {
    private val apis = ConcurrentHashMap<String, XtreamApi>()

    fun create(serverUrl: String): XtreamApi = apis.getOrPut(serverUrl) {
        Retrofit.Builder()
            // Stored urls carry no trailing slash; Retrofit needs one on its base url.
            .baseUrl(serverUrl.trimEnd('/') + "/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamApi::class.java)
    }
}
