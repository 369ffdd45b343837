/*
 * Exercises the search screen on a StandardTestDispatcher. openSearch seeds the account behind the
 * licence check, launches, waits for home and opens search. The type helper replaces the content
 * of the screen's text field and waits for idle before the assertions read the section headers and
 * result rows.
 */
package com.tordevia

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import com.tordevia.presentation.player.PlaybackQueue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class SearchTest : AppTest(StandardTestDispatcher()) {
    private fun type(query: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(query)
        rule.waitForIdle()
    }

    private fun openSearch() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
        click("Search")
        waitFor("Search channels and movies")
    }

    @Test fun aQueryFindsChannelsAndMoviesAndAResultPlaysItsRow() {
        openSearch()
        type("ar")
        waitFor("Channels (5)")
        waitFor("Movies (1)")
        listOf("Arena Sport 1", "Arena Sport 2", "Cartoon Fun", "Kids Learn", "Market Watch", "Steel Harbor").forEach { waitFor(it) }
        click("Market Watch")
        until("the player open") { gone("Channels (5)") }
        assertEquals("Market Watch", PlaybackQueue.current()!!.title)
        // The row is the queue: Up and Down in the player go through the other channels found.
        assertEquals("Kids Learn", PlaybackQueue.previous()!!.title)
    }

    @Test fun shortQueriesAreNotSearchedNoMatchIsSaidAndBackReturns() {
        openSearch()
        type("Night")
        waitFor("Movies (1)")
        // A section with no hits is left out rather than shown with a count of 0, so "Night" shows
        // only movies and "News" only channels.
        assertTrue(gone("Channels ("))
        type("News")
        waitFor("Channels (2)")
        assertTrue(gone("Movies ("))
        // A one-letter query is not searched: the earlier results clear and no "No results"
        // message appears. The unmatched "zzz" does get that message.
        type("N")
        until("the results cleared") { gone("Channels (") }
        assertTrue(gone("No results"))
        type("zzz")
        waitFor("No results for \"zzz\"")
        click("Back")
        waitFor("12 channels")
    }
}
