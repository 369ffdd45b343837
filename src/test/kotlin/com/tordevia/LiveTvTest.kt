/*
 * Tests for the Live TV screen. `openLiveTv` seeds the content, launches, and goes from the home
 * card to the Live TV list, which opens on a 3-channel category. The tests check the order of the
 * category sidebar, the preview with its programme guide and time slot, favourites, and what
 * PlaybackQueue holds once a channel is played from the list.
 */
package com.tordevia

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Test

/** Standard dispatching keeps the player's calls on the main thread once Live TV opens it. */
@OptIn(ExperimentalCoroutinesApi::class)
class LiveTvTest : AppTest(StandardTestDispatcher()) {
    private fun openLiveTv() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
        click("Live TV")
        // Live TV opens on a category of three channels: Atlas TV, Casablanca Live and Maghreb
        // News, as checked below.
        waitFor("3 channels")
    }

    @Test fun categoriesPutMoroccoFirstAndTheListFollowsTheChoice() {
        openLiveTv()
        val sidebar = listOf("All channels", "Favorites", "|AR| Morocco", "|AR| Sports", "Kids", "News")
        val shown = texts()
        // Filtering keeps the sidebar names in screen order and `distinct` drops repeats, so this
        // holds only if every name is shown and they appear in this order.
        assertEquals(sidebar, shown.filter { it in sidebar }.distinct())
        listOf("Atlas TV", "Casablanca Live", "Maghreb News").forEach { waitFor(it) }
        click("Kids")
        waitFor("4 channels")
        click("All channels")
        waitFor("12 channels")
    }

    @Test fun aSelectedChannelPlaysInThePreviewWithItsEpg() {
        openLiveTv()
        click("Atlas TV")
        waitFor("LIVE")
        waitFor("Morning in Rabat")
        waitFor("Atlas Music")
        waitFor("NOW")
        waitFor("NEXT")
        // The stand-in's programme began half an hour ago and lasts an hour, in the device's time.
        val slot = texts().first { Regex("\\d\\d:\\d\\d–\\d\\d:\\d\\d").matches(it) }
        val (start, end) = slot.split("–").map { LocalTime.parse(it) }
        assertEquals(start.plusHours(1), end)
        // The minutes from the slot's start to half an hour ago, wrapped into a day so that
        // midnight does not matter. For example, with a start of 23:45 and a time now of 00:15, it
        // is 0. A result of 1 or 1439 allows a minute to turn over either way during the test.
        val late = Math.floorMod(ChronoUnit.MINUTES.between(start, LocalTime.now().minusMinutes(30)), 1440L)
        assertTrue("$slot began half an hour ago", late <= 1 || late == 1439L)
    }

    @Test fun theHeartMakesAFavourite() {
        openLiveTv()
        click("Maghreb News")
        // The heart on the selected channel is found by its description; clicking it adds that
        // channel.
        rule.onNode(hasClickAction() and hasContentDescription("Add to favorites")).performClick()
        rule.waitForIdle()
        click("Favorites")
        // The Favorites category now counts just Maghreb News.
        waitFor("1 channels")
        rule.onNode(hasClickAction() and hasContentDescription("Remove from favorites")).performClick()
        // Removal shows up only after the list updates, so the test waits for the count of 0.
        until("no favourites") { rule.onAllNodesWithText("0 channels").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun playQueuesTheChannelsAndOpensThePlayer() {
        openLiveTv()
        click("Casablanca Live")
        click("Play")
        until("the player open") { gone("Categories") }
        // `!!` fails the test if Play left the queue empty.
        val current = PlaybackQueue.current()!!
        assertEquals("Casablanca Live", current.title)
        assertEquals(PlaybackType.LIVE, current.type)
        // The queue follows the list's order, so the channel after Casablanca Live comes next.
        assertEquals("Maghreb News", PlaybackQueue.next()!!.title)
    }

    @Test fun aSecondClickOnTheSelectedRowPlaysIt() {
        openLiveTv()
        click("Atlas TV")
        waitFor("Morning in Rabat")
        // The row is matched by its title and its category text together, so the click lands on
        // the list row and not on the preview's title.
        rule.onNode(hasClickAction() and hasText("Atlas TV") and hasText("|AR| Morocco", substring = true)).performClick()
        until("the player open") { gone("Categories") }
        assertEquals("Atlas TV", PlaybackQueue.current()!!.title)
    }
}
