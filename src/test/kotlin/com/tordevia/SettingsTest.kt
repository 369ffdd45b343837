/*
 * Tests the settings screen in two ways. openSettings goes through the full app launch with the
 * seeded account. The other tests render SettingsScreen alone with show and check what it writes
 * to AppSettingsManager, the database or the app locales. For the external player choice,
 * Robolectric's package manager shadow supplies an installed video player.
 */
package com.tordevia

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import com.tordevia.data.settings.AppSettingsManager
import com.tordevia.presentation.screens.settings.SettingsScreen
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    private fun openSettings() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
        click("Settings")
        waitFor("Reload current playlist")
    }

    @Test fun showsTheSourceAndReloadsIt() {
        openSettings()
        waitFor("Stand-in · Type: Xtream Codes")
        // scrollList(11) moves down to where the version line is, and scrollList(0) returns to the
        // top before the reload button is clicked.
        scrollList(11)
        waitFor("Version 1.0.1")
        scrollList(0)
        click("Reload current playlist")
        waitFor("Playlist reloaded")
    }

    @Test fun aFailedReloadShowsTheError() {
        // The playlist is saved with a wrong password, so the server refuses the reload with HTTP
        // 401. The screen reports it prefixed by the Live TV section.
        Seed.playlist(password = "wrong")
        show { SettingsScreen(onBack = {}, onResetSource = {}) }
        click("Reload current playlist")
        waitFor("Error: Live TV: HTTP 401")
    }

    @Test fun changingTheSourceClearsItAndFollowsTheCallback() {
        Seed.playlist()
        var reset = false
        show { SettingsScreen(onBack = {}, onResetSource = { reset = true }) }
        waitFor("Stand-in")
        click("Change playlist source")
        until("the source reset") { reset }
        // Once the callback has run, no playlist is active and the channel table is empty.
        assertNull(Seed.db { it.playlistDao().getActivePlaylist() })
        assertEquals(0, Seed.db { it.channelDao().getChannelCount().first() })
    }

    @Test fun aChosenLanguageIsAppliedAndKept() {
        show { SettingsScreen(onBack = {}, onResetSource = {}) }
        click("Language")
        waitFor("Change language")
        click("Français")
        click("OK")
        // The choice must both change the application locales, polled here until they read "fr",
        // and be stored as the settings' language tag.
        until("French applied") { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "fr" }
        assertEquals("fr", AppSettingsManager(Seed.context).languageTag)
    }

    @Test fun anInstalledVideoPlayerCanBeChosen() {
        val player = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "org.example.player"
                name = "org.example.player.PlayerActivity"
                applicationInfo = ApplicationInfo().apply { packageName = "org.example.player" }
            }
            nonLocalizedLabel = "Example Player"
        }
        shadowOf(Seed.context.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video"), "video/*"), player
        )
        show { SettingsScreen(onBack = {}, onResetSource = {}) }
        click("External player")
        waitFor("External players")
        click("Example Player")
        click("OK")
        waitFor("Play streams in another installed app: Example Player")
        assertEquals("org.example.player", AppSettingsManager(Seed.context).snapshot.externalPlayerPackage)
    }

    @Test fun subtitlesTurnOffAndTheirSizeStaysWithinBounds() {
        show { SettingsScreen(onBack = {}, onResetSource = {}) }
        waitFor("Subtitles")
        scrollList(11)
        click("Subtitles")
        waitFor("Off")
        // Twenty presses of + and thirty of − overshoot both ends, so the shown 72 sp and 24 sp
        // are the size's upper and lower bounds.
        repeat(20) { click("+") }
        waitFor("72 sp")
        repeat(30) { click("−") }
        waitFor("24 sp")
        click("Text colour")
        waitFor("Yellow")
        val saved = AppSettingsManager(Seed.context).getSubtitleSettings()
        assertEquals(false, saved.enabled)
        assertEquals(24, saved.sizeSp)
        // The literal 0xFFFFEB3B is larger than Int.MAX_VALUE, so Kotlin types it as a Long;
        // toInt() gives the negative Int the settings store for Yellow.
        assertEquals(0xFFFFEB3B.toInt(), saved.textColor)
    }
}
