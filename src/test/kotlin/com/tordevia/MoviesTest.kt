/*
 * Tests for the Movies screen and a movie's details. `watched` writes watch-history rows before
 * launch, `openMovies` goes from the home card to the list, and `openDetails` then opens one
 * title. The list starts on Recently played, which is built from that history. The details tests
 * check the provider and cast info, trailers, favourites, and the start position that
 * PlaybackQueue gets from Play or Resume. The last test calls the title cleaner directly, with no
 * UI.
 */
package com.tordevia

import android.content.Intent
import com.tordevia.data.local.entity.WatchHistoryEntity
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.screens.vod.cleanTitleForTmdb
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Movies from Home's card, with the Xtream and TMDB stand-ins' catalogue. */
@OptIn(ExperimentalCoroutinesApi::class)
class MoviesTest : AppTest(StandardTestDispatcher()) {
    /**
     * Upserts a "vod" history row; the duration defaults to 600,000 ms (10 minutes), and `at` sets
     * how recently it was watched.
     */
    private fun watched(id: Long, positionMs: Long, durationMs: Long = 600_000, at: Long = System.currentTimeMillis()) = Seed.db {
        it.watchHistoryDao().upsert(
            WatchHistoryEntity(contentId = id, contentType = "vod", positionMs = positionMs, durationMs = durationMs, lastWatchedAt = at)
        )
    }

    private fun openMovies() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
        click("Movies")
        // Recently played is the first view selected.
        waitFor("Recently played")
    }

    private fun openDetails(title: String) {
        openMovies()
        click(title)
        waitFor("Director")
    }

    @Test fun theListStartsOnRecentlyPlayedAndCategoriesChooseTheGrid() {
        openMovies()
        // No history yet: the recent view holds the whole catalogue.
        waitFor("4 movies")
        click("Action")
        // The Action category holds 2 of the 4 movies, and Quiet Summer is not one of them.
        waitFor("2 movies")
        assertTrue(gone("Quiet Summer"))
        waitFor("Steel Harbor")
        click("Favorites")
        // Nothing is a favourite yet.
        waitFor("0 movies")
    }

    @Test fun recentlyPlayedFollowsTheHistoryNewestFirst() {
        // Watched at 1,000, 3,000 and 2,000, so newest first the order is 202, 204, 203.
        watched(203, 1_000, at = 1_000)
        watched(202, 1_000, at = 3_000)
        watched(204, 1_000, at = 2_000)
        openMovies()
        waitFor("3 movies")
        val shown = texts()
        // In that order, 202 is Steel Harbor, 204 is Quiet Summer and 203 is The Lost Recipe, as
        // they must appear on screen.
        assertEquals(listOf("Steel Harbor", "Quiet Summer", "The Lost Recipe"), shown.filter { it in setOf("Steel Harbor", "Quiet Summer", "The Lost Recipe") })
    }

    @Test fun aHistoryOfMoviesNoLongerListedFallsBackToTheFirstCategory() {
        // Id 999 matches no listed movie, so Recently played would be empty; the list shows the
        // first category instead, with 2 movies.
        watched(999, 1_000)
        openMovies()
        waitFor("2 movies")
        waitFor("Night Runner")
        assertTrue(gone("Quiet Summer"))
    }

    @Test fun detailsShowTheProviderInfoTmdbCastAndTrailers() {
        openDetails("Night Runner")
        waitFor("A courier races through the city at night.")
        waitFor("Ana Ruiz")
        waitFor("Official Trailer")
        waitFor("Max")
        // Teasers are not trailers.
        assertTrue(gone("Teaser"))
        click("Official Trailer")
        // Robolectric records the intent the app started; the trailer opens as a VIEW of the
        // video's watch URL.
        val started = shadowOf(Seed.context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.youtube.com/watch?v=nr-trailer-1", started.dataString)
    }

    @Test fun theFavouriteShowsInFavorites() {
        openDetails("Steel Harbor")
        rule.onNode(hasClickAction() and hasContentDescription("Favorite")).performClick()
        // Reads the favourites flow's first value straight from the database, so the test waits
        // until the row is saved before it leaves the details.
        until("the favourite saved") { Seed.db { it.vodDao().getFavoriteVod().first() }.isNotEmpty() }
        click("Back")
        click("Favorites")
        waitFor("1 movies")
        waitFor("Steel Harbor")
    }

    @Test fun playQueuesTheMovieAndOpensThePlayer() {
        openDetails("Quiet Summer")
        click("Play")
        until("the player open") { gone("Director") }
        val current = PlaybackQueue.current()!!
        assertEquals("Quiet Summer", current.title)
        // With no history the movie starts from 0.
        assertEquals(0L, current.startPositionMs)
    }

    @Test fun aSavedPositionOffersResumeAndTheChoiceReachesThePlayer() {
        // 201 is Night Runner, stopped at 120,000 ms, which the dialog shows as 2:00.
        watched(201, 120_000)
        openDetails("Night Runner")
        click("Resume")
        waitFor("You stopped at 2:00")
        click("Start from Beginning")
        until("the player open") { gone("Director") }
        assertEquals(0L, PlaybackQueue.current()!!.startPositionMs)
    }

    @Test fun resumeTakesTheSavedPosition() {
        watched(201, 120_000)
        openDetails("Night Runner")
        click("Resume")
        waitFor("Resume Playback")
        // The dialog's Resume, beside the card that opened it.
        rule.onAllNodes(hasClickAction() and hasText("Resume"))[1].performClick()
        until("the player open") { gone("Director") }
        assertEquals(120_000L, PlaybackQueue.current()!!.startPositionMs)
    }

    @Test fun aPositionNearTheEndStartsOver() {
        // 580,000 of 600,000 ms leaves 20 seconds, and at that point no Resume is offered.
        watched(201, 580_000)
        openDetails("Night Runner")
        waitFor("Play")
        assertTrue(gone("Resume"))
    }

    @Test fun tmdbIsAskedForTheTitleWithoutTagsPrefixesAndYears() {
        // Language tags, bracketed tags, a year in brackets and a trailing "-sub" are removed; the
        // next cases drop a "#12 AR:" prefix, an episode code, a "-1998" year with its suffix, and
        // a trailing tag. A short title, and bracketed text that is not a year, stay as they are.
        assertEquals("Matrix", cleanTitleForTmdb("|EN| [4K] Matrix (1999) -sub"))
        assertEquals("Night Runner", cleanTitleForTmdb("#12 AR: Night Runner S01E02"))
        assertEquals("Film", cleanTitleForTmdb("Film -1998 vf"))
        assertEquals("Steel Harbor", cleanTitleForTmdb("Steel Harbor VM"))
        assertEquals("Up", cleanTitleForTmdb("Up"))
        assertEquals("Quiet Summer (the director's anniversary cut)", cleanTitleForTmdb("Quiet Summer (the director's anniversary cut)"))
    }
}
