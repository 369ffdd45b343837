/*
 * Checks the data layer without UI. The repositories, DAOs and Xtream client are wired by hand
 * over an in-memory Room database and a plain OkHttpClient. They all share one
 * PlaylistSourceProvider that holds the active playlist. Most tests save the Xtream server's
 * account as the source, refresh the three sections, and read back through the repositories' flows
 * with first(). The last test swaps in a MockWebServer for the playlist sync API.
 */
package com.tordevia.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tordevia.Servers
import com.tordevia.data.device.DeviceManager
import com.tordevia.data.local.AppDatabase
import com.tordevia.data.local.entity.ChannelEntity
import com.tordevia.data.remote.ServerSyncManager
import com.tordevia.data.remote.api.IBenchTVApi
import com.tordevia.data.remote.api.XtreamApiFactory
import com.tordevia.data.repository.ChannelRepositoryImpl
import com.tordevia.data.repository.PlaylistSourceProvider
import com.tordevia.data.repository.SeriesRepositoryImpl
import com.tordevia.data.repository.VodRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The repositories, DAOs and Xtream client against the Xtream stand-in. */
@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    /**
     * JUnit builds a new instance per test, so each test starts with an empty database.
     * Main-thread queries are allowed because runBlocking runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * The provider gets every content DAO, since saving a new source empties channels, categories
     * and the refreshed state, as switchingPlaylists checks.
     */
    private val source = PlaylistSourceProvider(db.playlistDao(), db.channelDao(), db.vodDao(), db.seriesDao(), db.categoryDao())
    private val xtream = XtreamApiFactory(OkHttpClient())
    private val channels = ChannelRepositoryImpl(db.channelDao(), db.categoryDao(), xtream, source)
    private val vod = VodRepositoryImpl(db.vodDao(), db.categoryDao(), xtream, source)
    private val series = SeriesRepositoryImpl(db.seriesDao(), db.categoryDao(), xtream, source)

    @After fun close() = db.close()

    private suspend fun addStandIn(password: String = "demo1234") =
        source.saveXtreamSource("Stand-in", Servers.start().xtreamUrl + "/", "demo", password)

    /**
     * Each refresh fetches its section from the active playlist's server and replaces that
     * section's stored rows.
     */
    private suspend fun refreshAll() {
        channels.refreshChannels(); vod.refreshVod(); series.refreshSeries()
    }

    @Test fun refreshFillsEverySectionAndReplacesItNextTime() = runBlocking {
        addStandIn()
        // A channel with id 999 that the server does not serve; since only 12 channels remain
        // after the refresh, refresh replaces rows instead of merging them.
        db.channelDao().insertAll(listOf(ChannelEntity(999, "Old", "u", null, 0, 1, "x", null, "LIVE")))
        refreshAll()
        assertEquals(12, channels.getChannels().first().size)
        // The expected order is Kids, News, then the two |AR| names; a change in how categories
        // are ordered breaks this line.
        assertEquals(listOf("Kids", "News", "|AR| Morocco", "|AR| Sports"), channels.getCategories().first().map { it.name })
        assertEquals(4, vod.getVodItems().first().size)
        assertEquals(3, vod.getVodCategories().first().size)
        assertEquals(listOf("Harbor Detectives", "Wild Coasts"), series.getSeriesItems().first().map { it.name })
        val atlas = channels.getChannels().first().single { it.name == "Atlas TV" }
        assertEquals("|AR| Morocco", atlas.categoryName)
        // Live stream URLs follow base/live/user/password/id.ts, so Atlas TV, id 103, ends in
        // /live/demo/demo1234/103.ts.
        assertTrue(atlas.streamUrl.endsWith("/live/demo/demo1234/103.ts"))

        refreshAll()
        assertEquals(12, channels.getChannels().first().size)
        assertTrue(channels.getChannels().first().none { it.id == 999L })
        // A second refresh still leaves 4 LIVE categories, so categories are replaced rather than
        // appended.
        assertEquals(4, db.categoryDao().getCategoriesByType("LIVE").first().size)
    }

    @Test fun switchingPlaylistsClearsTheOldContentAndCategories() = runBlocking {
        addStandIn()
        refreshAll()
        // Saving another source makes it the active playlist, empties every category type and the
        // channels, and marks the new playlist as not yet refreshed.
        source.saveXtreamSource("Other", Servers.start().xtreamUrl, "demo", "demo1234")
        assertTrue(db.categoryDao().getCategoriesByType("LIVE").first().isEmpty())
        assertTrue(db.categoryDao().getCategoriesByType("VOD").first().isEmpty())
        assertTrue(db.categoryDao().getCategoriesByType("SERIES").first().isEmpty())
        assertTrue(channels.getChannels().first().isEmpty())
        assertEquals(false, source.isActivePlaylistRefreshed())
    }

    @Test fun favouritesToggleBothWays() = runBlocking {
        addStandIn()
        refreshAll()
        // toggleFavorite takes an item id; toggling 106 a second time removes it from the
        // favourites again.
        channels.toggleFavorite(106)
        vod.toggleFavorite(203)
        series.toggleFavorite(302)
        assertEquals(listOf("World News 24"), channels.getFavoriteChannels().first().map { it.name })
        assertEquals(listOf("The Lost Recipe"), vod.getFavoriteVod().first().map { it.name })
        assertEquals(listOf("Wild Coasts"), series.getFavoriteSeries().first().map { it.name })
        channels.toggleFavorite(106)
        assertTrue(channels.getFavoriteChannels().first().isEmpty())
    }

    @Test fun searchFindsByPartOfAName() = runBlocking {
        addStandIn()
        refreshAll()
        // Matching is on part of the name and ignores case, as "sport", "recip" and "DETECT" show.
        assertEquals(listOf("Arena Sport 1", "Arena Sport 2"), channels.searchChannels("sport").first().map { it.name })
        assertEquals(listOf("The Lost Recipe"), vod.searchVod("recip").first().map { it.name })
        assertEquals(listOf("Harbor Detectives"), series.searchSeries("DETECT").first().map { it.name })
        assertTrue(channels.searchChannels("nothing like this").first().isEmpty())
    }

    @Test fun episodesAndMovieDetailsComeWithTheirStreams() = runBlocking {
        addStandIn()
        refreshAll()
        val episodes = series.getSeriesEpisodes(301)
        // Episodes come ordered by season, then by episode number, from (1,1) to (2,2).
        assertEquals(listOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2), episodes.map { it.season to it.episodeNum })
        // Episode URLs follow base/series/user/password/episodeId.mp4, so the first episode, 5001,
        // ends in 5001.mp4.
        assertTrue(episodes.first().streamUrl.endsWith("/series/demo/demo1234/5001.mp4"))
        val details = vod.getVodDetails(201)!!
        assertEquals("Night Runner", details.name)
        assertEquals("Ana Ruiz", details.director)
        assertEquals("Action", details.categoryName)
        assertTrue(details.streamUrl.endsWith("/movie/demo/demo1234/201.mp4"))
    }

    @Test fun aWrongPasswordLeavesTheStoredContentAndReportsTheError() = runBlocking {
        addStandIn()
        refreshAll()
        val playlist = db.playlistDao().getActivePlaylist()!!
        // Only the stored password changes. The refresh must throw retrofit2.HttpException with
        // code 401 and leave the 12 stored channels untouched.
        db.playlistDao().update(playlist.copy(password = "wrong"))
        try {
            channels.refreshChannels()
            fail("a refused refresh must throw")
        } catch (e: retrofit2.HttpException) {
            assertEquals(401, e.code())
        }
        assertEquals(12, channels.getChannels().first().size)
    }

    @Test fun theDemoCatalogueShowsWhileNoPlaylistIsActive() = runBlocking {
        // With no playlist active the repositories return a built-in demo catalogue: two channels,
        // two movies and one series of three episodes. Saving a source replaces it with the new,
        // not yet refreshed, content.
        assertEquals(listOf("Demo - Big Buck Bunny", "Demo - Sintel"), channels.getChannels().first().map { it.name })
        assertEquals(2, vod.getVodItems().first().size)
        assertEquals(3, series.getSeriesEpisodes(series.getSeriesItems().first().single().id).size)
        addStandIn()
        assertTrue(channels.getChannels().first().isEmpty())
    }

    @Test fun serverPlaylistsAreSyncedOnceEvenWhenTheirUrlsDiffer() = runBlocking {
        val server = MockWebServer()
        val playlists = """{"success":true,"subscription_plan":"Yearly","expire_date":"2030-01-01","playlists":[
            {"playlist_name":"Home","playlist_url":"http://m3u.example/list.m3u","playlist_type":"xtream",
             "xtream_url":"http://xtream.example/","xtream_username":"u","xtream_password":"p"}]}"""
        // One response is queued for each syncPlaylists call. The second call stores nothing
        // because the playlist already exists, even though its playlist_url and xtream_url differ.
        repeat(2) { server.enqueue(MockResponse().setBody(playlists)) }
        val api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
            .build().create(IBenchTVApi::class.java)
        val devices = DeviceManager(ApplicationProvider.getApplicationContext())
        val sync = ServerSyncManager(api, devices, db.playlistDao())
        assertEquals(1, sync.syncPlaylists().synced)
        assertEquals(0, sync.syncPlaylists().synced)
        val stored = db.playlistDao().getAllPlaylists().first().single()
        // The xtream_url is stored as the playlist URL without its trailing slash, and the plan is
        // kept in lower case.
        assertEquals("http://xtream.example", stored.url)
        assertEquals("yearly", devices.getSubscriptionPlan())
        server.shutdown()
    }
}
