/*
 * Robolectric tests that drive the update check, activation and playlist setup flows by the texts
 * the user sees, using helpers inherited from AppTest. The update tests start a LicenceServer and
 * point the app at it through the tordevia.server.url system property before launch. The
 * activation tests seed playlists through Seed. The setup tests compose SetupScreen on its own and
 * then check the saved playlist in the database through Seed.db.
 */
package com.tordevia

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import com.tordevia.presentation.screens.setup.SetupScreen
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.LicenceServer
import stubs.StandIns

class ActivationTest : AppTest() {

    /**
     * The server reports 9.9.9, so the screen shows both the installed v1.0.1 and the newer
     * version. Download must start an ACTION_VIEW intent for the exact download URL and then
     * finish the activity.
     */
    @Test fun aNewerVersionAsksForTheUpdateAndDownloadLeaves() {
        val server = LicenceServer(latestVersion = "9.9.9", downloadUrl = "http://127.0.0.1/new.apk").start(0)
        System.setProperty("tordevia.server.url", StandIns.url(server) + "/")
        launch()
        waitFor("Update Required")
        rule.onNodeWithText("v1.0.1").assertExists()
        rule.onNodeWithText("v9.9.9").assertExists()
        click("Download")
        scenario.onActivity { activity ->
            val started: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("http://127.0.0.1/new.apk", started.dataString)
        }
        assertTrue(finishing())
        server.stop(0)
    }

    @Test fun downloadWithNoAppForTheLinkStillLeaves() {
        val server = LicenceServer(latestVersion = "9.9.9", downloadUrl = "").start(0)
        System.setProperty("tordevia.server.url", StandIns.url(server) + "/")
        launch()
        // With checkActivities(true), Robolectric throws when no activity resolves an intent. An
        // empty download URL therefore makes the launch fail, and the activity must still finish.
        shadowOf(Seed.context as Application).checkActivities(true)
        click("Download")
        assertTrue(finishing())
        server.stop(0)
    }

    @Test fun activationLoadsTheActivePlaylistAndGoesHome() {
        Seed.behindTheCheck()
        launch()
        // The longer wait covers the sync. After it, the active playlist's lastUpdated must have
        // moved above zero.
        waitFor("12 channels", 30_000)
        waitFor("4 movies")
        assertTrue(Seed.db { it.playlistDao().getActivePlaylist()!!.lastUpdated > 0 })
    }

    @Test fun aFailedPlaylistIsReportedBySectionAndAnotherCanBeChosen() {
        Seed.playlist(name = "Broken", password = "wrong", active = false)
        Seed.playlist(name = "Working", active = false)
        launch()
        // A wrong password gives HTTP 401 in each of the three sections. Choosing the other
        // playlist must then load its 12 channels.
        waitFor("Live TV: HTTP 401", 30_000)
        rule.onNodeWithText("Movies: HTTP 401", substring = true).assertExists()
        rule.onNodeWithText("Series: HTTP 401", substring = true).assertExists()
        click("Working")
        waitFor("12 channels", 30_000)
    }

    /**
     * Pressing back on the screen that offers RETRY SYNC must finish the activity.
     */
    @Test fun backOnActivationLeavesTheApp() {
        launch()
        waitFor("RETRY SYNC")
        back()
        assertTrue(finishing())
    }

    @Test fun setupAddsAPlaylistLoadsItAndReturns() {
        var done = false
        show { SetupScreen(onSetupComplete = { done = true }, onBack = {}) }
        waitFor("Add playlist")
        field("Playlist name").performTextInput("Mine")
        field("Server URL").performTextInput(Servers.start().xtreamUrl)
        field("Username").performTextInput("demo")
        field("Password").performTextInput("demo1234")
        click("Connect")
        until("done") { done }
        val playlist = Seed.db { it.playlistDao().getActivePlaylist()!! }
        assertEquals("Mine", playlist.name)
        assertEquals(12, Seed.db { it.channelDao().getChannelCount().first() })
    }

    /**
     * Connect with every field empty shows the message and never calls onSetupComplete. A wrong
     * password afterwards still saves the playlist and completes the screen, but lastUpdated stays
     * 0 because no load succeeded.
     */
    @Test fun setupRefusesEmptyFieldsAndSavesEvenWhenTheRefreshFails() {
        var done = false
        show { SetupScreen(onSetupComplete = { done = true }, onBack = {}) }
        waitFor("Add playlist")
        click("Connect")
        waitFor("Please fill all fields")
        assertEquals(false, done)
        field("Server URL").performTextInput(Servers.start().xtreamUrl)
        field("Username").performTextInput("demo")
        field("Password").performTextInput("nope")
        click("Connect")
        until("done") { done }
        val playlist = Seed.db { it.playlistDao().getActivePlaylist()!! }
        assertEquals("nope", playlist.password)
        assertEquals(0L, playlist.lastUpdated)
    }

    @Test fun setupEditsAPlaylist() {
        val id = Seed.playlist(name = "Old name", active = false)
        var done = false
        // The playlistId extra switches the screen into editing and prefills its fields from the
        // seeded playlist.
        show(Intent(Seed.context, MainActivity::class.java).putExtra("playlistId", id)) {
            SetupScreen(onSetupComplete = { done = true }, onBack = {})
        }
        waitFor("Edit playlist")
        // Matching the set-text action finds the prefilled editable field rather than some other
        // text reading "Old name".
        rule.onNode(hasText("Old name") and hasSetTextAction()).assertExists()
        field("Playlist name").performTextReplacement("Old name 2")
        click("Connect")
        until("done") { done }
        assertEquals("Old name 2", Seed.db { it.playlistDao().getPlaylistById(id)!!.name })
    }

    /**
     * Matches the editable node whose merged text includes the label, so a label string alone
     * selects its field.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
}
