/*
 * Tests for the home screen. Most tests seed the app past the licence check, launch it, and wait
 * up to 30 seconds for the "12 channels" card that appears once the content is loaded. They then
 * check the cards and device details, opening Live TV and Catch up, the exit dialog's keys, and
 * what a device the licence server refuses can still open.
 */
package com.tordevia

import android.view.KeyEvent
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {

    @Test fun theDashboardShowsPlanCountsDeviceAndWeather() {
        Seed.behindTheCheck()
        launch()
        // The first launch loads the whole playlist, so it gets a longer wait than the 20-second
        // default.
        waitFor("12 channels", 30_000)
        listOf("Expiration Date: LifeTime", "4 movies", "2 series", "Replay TV", "MAC address: ", "Device key: ",
            "Search", "Playlists", "Settings").forEach { waitFor(it) }
        waitFor("Casablanca, Morocco")
        waitFor("21°")
        click("Live TV")
        waitFor("Categories")
    }

    @Test fun aRefusedDeviceSeesTheBannerAndDisabledCards() {
        // A yearly plan ending 30 days from today, set without `behindTheCheck`.
        Seed.plan("yearly", java.time.LocalDate.now().plusDays(30).toString())
        Seed.playlist()
        // Marks the seeded active playlist as last refreshed at 1; `!!` fails the test if no
        // playlist is active.
        Seed.db { it.playlistDao().updateLastRefreshed(it.playlistDao().getActivePlaylist()!!.id, 1) }
        launch()
        waitFor("is not activated on the licence server", 30_000)
        click("Movies")
        click("Search")
        // The Movies and Search cards stay disabled: after their clicks, neither the category list
        // nor the search hint is on screen.
        assertTrue(gone("Categories"))
        assertTrue(gone("Search channels and movies"))
        // Settings stays open to a refused device.
        click("Settings")
        waitFor("Reload current playlist")
    }

    @Test fun catchUpOpensOnlyCatchUpChannels() {
        Seed.behindTheCheck()
        launch()
        waitFor("Replay TV", 30_000)
        click("Catch up")
        waitFor("4 channels")
        listOf("Arena Sport 2", "Atlas TV", "World News 24", "Kids Learn").forEach { waitFor(it) }
        // Arena Sport 2 is listed but Arena Sport 1 is not, so Catch up filters single channels,
        // not whole categories.
        assertTrue(gone("Arena Sport 1"))
    }

    @Test fun backOpensTheExitDialogNoClosesItYesLeaves() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
        back()
        waitFor("Do you want to leave the app?")
        // The dialog opens with No focused, so a stray Enter keeps the app open.
        rule.onNode(hasClickAction() and hasText("No")).assertIsFocused()
        click("No")
        assertTrue(gone("Do you want to leave the app?"))
        assertFalse(finishing())
        back()
        // Left moves the focus from No to the other button, and Center then confirms leaving,
        // which finishes the activity.
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(finishing())
    }
}
