/*
 * Tests the series screen opened from home's Series card. openSeries seeds the account and
 * launches the app, and openDetails goes on to the Harbor Detectives details. stoppedInNightShift
 * writes a saved watch position and must run before either of them. The assertions cover category
 * filtering, D-pad focus from the category list, season and episode order, and how an episode's
 * season becomes the playback queue with or without resuming.
 */
package com.tordevia

import android.view.KeyEvent
import androidx.compose.ui.test.isFocused
import com.tordevia.data.local.entity.WatchHistoryEntity
import com.tordevia.presentation.player.PlaybackQueue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Series from Home's card, with the Xtream and TMDB stand-ins' catalogue. */
@OptIn(ExperimentalCoroutinesApi::class)
class SeriesTest : AppTest(StandardTestDispatcher()) {
    private fun openSeries() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
        click("Series")
        waitFor("Recently played")
    }

    private fun openDetails() {
        openSeries()
        click("Harbor Detectives")
        waitFor("Seasons")
    }

    /** A saved position in episode 5002 (S01E02) of Harbor Detectives, keyed as the player keys it. */
    private fun stoppedInNightShift() = Seed.db {
        // 300_000 of 1_200_000 ms is five minutes into a twenty-minute episode. If this episodeId
        // differed from the URL the details screen plays, no resume prompt would appear and the
        // two resume tests would fail.
        it.watchHistoryDao().upsert(
            WatchHistoryEntity(
                contentId = 301, contentType = "series", episodeId = "${Servers.start().xtreamUrl}/series/demo/demo1234/5002.mp4",
                positionMs = 300_000, durationMs = 1_200_000
            )
        )
    }

    @Test fun theListShowsTheSeriesOfTheChosenCategory() {
        openSeries()
        waitFor("2 series")
        click("Documentary")
        waitFor("1 series")
        waitFor("Wild Coasts")
        assertTrue(gone("Harbor Detectives"))
    }

    @Test fun rightFromTheCategoriesReachesTheCards() {
        openSeries()
        // Keys are pressed only once some node holds focus; otherwise DPAD_RIGHT could arrive
        // before the category list has taken focus.
        until("a category focused") { rule.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor("Seasons")
    }

    @Test fun detailsListSeasonsLowestFirstAndTheirEpisodes() {
        openDetails()
        waitFor("Two detectives solve crimes on the docks.")
        waitFor("Det. Vega")
        waitFor("Season 1 Trailer")
        waitFor("3 episodes")
        // Episode rows are picked out of all on-screen texts by their "S0" prefix, so the list
        // keeps their order on screen.
        val episodes = texts().filter { it.startsWith("S0") }
        assertEquals(listOf("S01E01  The Crate", "S01E02  Night Shift", "S01E03  Low Tide"), episodes)
        click("Season 2")
        waitFor("2 episodes")
        waitFor("S02E02  Fog")
        assertTrue(gone("S01E01"))
    }

    @Test fun anEpisodeQueuesItsSeasonAndPlays() {
        openDetails()
        click("S01E02  Night Shift")
        until("the player open") { gone("Seasons") }
        assertEquals("Harbor Detectives • S01E02 - Night Shift", PlaybackQueue.current()!!.title)
        // Choosing an episode queues the rest of its season, so next() after episode 2 is episode
        // 3.
        assertEquals("Harbor Detectives • S01E03 - Low Tide", PlaybackQueue.next()!!.title)
    }

    @Test fun aSavedEpisodeResumesWhereItStopped() {
        stoppedInNightShift()
        openDetails()
        click("S01E02  Night Shift")
        waitFor("Resume Episode")
        waitFor("Stopped at")
        click("Resume")
        until("the player open") { gone("Seasons") }
        // Resuming carries the saved 300_000 ms as the item's start position; starting over
        // carries 0 for the same episode.
        assertEquals(300_000L, PlaybackQueue.current()!!.startPositionMs)
    }

    @Test fun aSavedEpisodeCanStartOver() {
        stoppedInNightShift()
        openDetails()
        click("S01E02  Night Shift")
        click("Start from Beginning")
        until("the player open") { gone("Seasons") }
        val current = PlaybackQueue.current()!!
        assertEquals("Harbor Detectives • S01E02 - Night Shift", current.title)
        assertEquals(0L, current.startPositionMs)
    }
}
