/*
 * Supplies the app-wide objects that Hilt injects: one Room database with its DAOs, one shared
 * OkHttp client, and a Retrofit interface for each remote server. Each Retrofit service is built
 * through the private retrofit helper with a Gson converter. Each takes its base url from a system
 * property when that property is set and not blank, otherwise from a fixed default. Only the TMDB
 * service gets a derived client, which adds a bearer Authorization header to every request.
 */
package com.tordevia.di

import android.content.Context
import androidx.room.Room
import com.tordevia.data.local.AppDatabase
import com.tordevia.data.local.dao.CategoryDao
import com.tordevia.data.local.dao.ChannelDao
import com.tordevia.data.local.dao.PlaylistDao
import com.tordevia.data.local.dao.SeriesDao
import com.tordevia.data.local.dao.VodDao
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.remote.api.GeoIpApi
import com.tordevia.data.remote.api.IBenchTVApi
import com.tordevia.data.remote.api.TmdbApi
import com.tordevia.data.remote.api.WeatherApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Value that the TMDB interceptor places after "Bearer " in the Authorization header.
 */
private const val TMDB_BEARER =
    "YOUR_TMDB_BEARER_TOKEN"

/**
 * Base url of a server: the system property of that name when it is set (the run and the tests set
 * it), else the default.
 */
private fun baseUrl(property: String, default: String): String =
    System.getProperty(property)?.takeIf { it.isNotBlank() } ?: default

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Scoped as a singleton, so every DAO below comes from the same database instance; the DAO
     * providers are unscoped, so each injection asks this database again.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "tordevia.db").build()

    @Provides
    fun providePlaylistDao(db: AppDatabase): PlaylistDao = db.playlistDao()

    @Provides
    fun provideChannelDao(db: AppDatabase): ChannelDao = db.channelDao()

    @Provides
    fun provideCategoryDao(db: AppDatabase): CategoryDao = db.categoryDao()

    @Provides
    fun provideVodDao(db: AppDatabase): VodDao = db.vodDao()

    @Provides
    fun provideSeriesDao(db: AppDatabase): SeriesDao = db.seriesDao()

    @Provides
    fun provideWatchHistoryDao(db: AppDatabase): WatchHistoryDao = db.watchHistoryDao()

    /**
     * Shared by every Retrofit service; TMDB's client is derived from it with newBuilder, which
     * keeps this client's connection pool and dispatcher.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    /**
     * Retrofit rejects a base url whose path does not end in a slash; every default here ends in
     * one, so an overriding property must too.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideIBenchTVApi(client: OkHttpClient): IBenchTVApi =
        retrofit(baseUrl("tordevia.server.url", "https://server.example/"), client)
            .create(IBenchTVApi::class.java)

    /** The bearer goes on a client of TMDB's own, not on the shared one. */
    @Provides
    @Singleton
    fun provideTmdbApi(client: OkHttpClient): TmdbApi {
        // header() replaces any Authorization value the request already carries rather than adding
        // a second one.
        val tmdbClient = client.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder().header("Authorization", "Bearer $TMDB_BEARER").build()
                )
            }
            .build()
        return retrofit(baseUrl("tordevia.tmdb.url", "https://api.themoviedb.org/3/"), tmdbClient)
            .create(TmdbApi::class.java)
    }

    @Provides
    @Singleton
    fun provideGeoIpApi(client: OkHttpClient): GeoIpApi =
        retrofit(baseUrl("tordevia.geo.url", "https://ipapi.co/"), client).create(GeoIpApi::class.java)

    @Provides
    @Singleton
    fun provideWeatherApi(client: OkHttpClient): WeatherApi =
        retrofit(baseUrl("tordevia.weather.url", "https://api.open-meteo.com/"), client)
            .create(WeatherApi::class.java)
}
