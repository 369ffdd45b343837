package com.tordevia

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import com.tordevia.data.settings.AppSettingsManager
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import com.tordevia.presentation.screens.player.PlayerScreen
import com.tordevia.presentation.screens.player.PlayerViewModel
import com.tordevia.presentation.theme.TordeViaTheme
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The player screen in MainActivity with the real graph, playing the Xtream stand-in's streams.
 * Robolectric's audio output takes a stream at once, so each item plays through to its end at once.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PlayerTest : AppTest(StandardTestDispatcher()) {
    private fun stream(kind: String, id: Long) = "${Servers.start().xtreamUrl}/$kind/demo/demo1234/$id.mp4"
    private fun movie(id: Long, title: String) = PlaybackItem(id, title, stream("movie", id), type = PlaybackType.VOD)
    private fun channel(id: Long, title: String) = PlaybackItem(id, title, stream("live", id), type = PlaybackType.LIVE)

    private var playing by mutableStateOf(true)
    private var left = false

    /** Queues [items] and plays the first, as the screens do before they open the player route. */
    private fun play(vararg items: PlaybackItem, loaded: Boolean = false) {
        PlaybackQueue.set(items.toList(), 0)
        val content = @androidx.compose.runtime.Composable {
            if (playing) PlayerScreen(items[0].url, items[0].title, onBack = { left = true })
        }
        if (loaded) scenario.onActivity { it.setContent { TordeViaTheme { content() } } } else show { content() }
    }

    /** The stand-in's content loaded into the app, behind the licence check. */
    private fun loadContent() {
        Seed.behindTheCheck()
        launch()
        waitFor("12 channels", 30_000)
    }

    private fun clickIcon(description: String) {
        until("'$description' shown") { rule.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasClickAction() and hasContentDescription(description, substring = true)).performClick()
        rule.waitForIdle()
    }

    /** The screen's ExoPlayer, found through its PlayerView. */
    private fun player(): Player? {
        var player: Player? = null
        scenario.onActivity { activity ->
            fun find(view: View): PlayerView? = view as? PlayerView
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            player = find(activity.window.decorView)?.player
        }
        return player
    }

    /** Lets [ms] pass on the app's clocks, for the player's own retries and the screen's. */
    private fun passTime(ms: Long) {
        rule.mainClock.advanceTimeBy(ms)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /**
     * Waits for the end of the stream, letting the device's clock run for the audio output. The
     * stream starts a second before its end: Robolectric's audio output sometimes plays what it
     * holds at about real speed, and a whole stream then outlasts the wait.
     */
    private fun playOut() {
        var sought = false
        until("the stream played out") {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val player = player() ?: return@until false
            if (!sought && player.duration != C.TIME_UNSET) {
                sought = true
                if (player.playbackState != Player.STATE_ENDED) player.seekTo(player.duration - 1000)
            }
            player.playbackState == Player.STATE_ENDED
        }
    }

    @Test fun anItemPlaysAndPreviousAndNextFollowTheQueue() {
        Seed.plan("lifetime")
        play(movie(201, "Night Runner"), movie(202, "Steel Harbor"))
        waitFor("Night Runner")
        waitFor("01:00")
        clickIcon("Next")
        waitFor("Steel Harbor")
        assertEquals("Steel Harbor", PlaybackQueue.current()!!.title)
        clickIcon("Previous")
        waitFor("Night Runner")
    }

    @Test fun upAndDownZapThroughTheChannelsWithTheBanner() {
        loadContent()
        play(channel(103, "Atlas TV"), channel(104, "Maghreb News"), loaded = true)
        playOut()
        // The tracks dialog hides the controls; closing it leaves the keys to the zapping.
        clickIcon("Subtitle Track")
        back()
        // The banner shows for four seconds of the screen's clock, which moves a frame at a time here.
        rule.mainClock.autoAdvance = false
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        until("the banner with the EPG") {
            Thread.sleep(20)
            rule.mainClock.advanceTimeByFrame()
            !gone("Evening Bulletin")
        }
        waitFor("Maghreb News")
        assertEquals("Maghreb News", PlaybackQueue.current()!!.title)
    }

    @Test fun theTrackDialogsListTheStreamsTracksAndApplyAChoice() {
        Seed.plan("lifetime")
        play(movie(201, "Night Runner"))
        waitFor("01:00")
        clickIcon("Audio Track")
        waitFor("Audio tracks")
        waitFor("✓ Audio 1")
        back()
        until("the dialog closed") { gone("Audio tracks") }
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        clickIcon("Subtitle Track")
        waitFor("No subtitle tracks available for this stream.")
        waitFor("Close")
        // Off is the first row: Enter turns subtitles off, and the dialog shows it the next time.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        until("the dialog closed") { gone("Subtitles") }
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        clickIcon("Subtitle Track")
        waitFor("✓ Off")
    }

    @Test fun aStreamThatKeepsFailingIsRetriedThenReported() {
        Seed.plan("lifetime")
        play(movie(999, "Gone Movie"))
        until("the error shown", 60_000) {
            passTime(500)
            !gone("This stream is currently unavailable from provider.")
        }
        click("Retry")
        until("retried") { gone("This stream is currently unavailable from provider.") }
        until("the error shown again", 60_000) {
            passTime(500)
            !gone("This stream is currently unavailable from provider.")
        }
        click("Back")
        assertTrue(left)
    }

    @Test fun backAsksBeforeStoppingAndThePositionIsKeptForResume() {
        Seed.plan("lifetime")
        play(movie(201, "Night Runner"))
        // The remote's Back, with the controls showing and holding the focus.
        waitFor("01:00")
        back()
        waitFor("Stop playback?")
        click("No, Continue")
        until("the dialog closed") { gone("Stop playback?") }
        back()
        click("Yes, Stop")
        assertTrue(left)
        playing = false
        until("the player gone") { gone("Night Runner") }
        // The query that the movie details screen reads for its Resume dialog.
        until("the position saved") { Seed.db { it.watchHistoryDao().getHistory(201, "vod") } != null }
        val history = Seed.db { it.watchHistoryDao().getHistory(201, "vod") }!!
        assertEquals(60_000L, history.durationMs)
        assertTrue(history.positionMs > 0)
    }

    @Test fun anEpisodeThatEndsMovesOnToTheNext() {
        Seed.plan("lifetime")
        play(
            PlaybackItem(301, "S01E01 - The Crate", stream("series", 5001), type = PlaybackType.SERIES),
            PlaybackItem(301, "S01E02 - Night Shift", stream("series", 5002), type = PlaybackType.SERIES)
        )
        playOut()
        waitFor("S01E02 - Night Shift")
        assertEquals("S01E02 - Night Shift", PlaybackQueue.current()!!.title)
    }

    @Test fun theHeartFavouritesThePlayingChannel() {
        loadContent()
        play(channel(105, "Casablanca Live"), loaded = true)
        clickIcon("Add to favorites")
        waitFor("Casablanca Live")
        until("the favourite saved") {
            Seed.db { it.channelDao().getFavoriteChannels().first() }.map { it.name } == listOf("Casablanca Live")
        }
        assertTrue(PlaybackQueue.current()!!.isFavorite)
    }

    @Test fun aChosenExternalPlayerGetsTheStream() {
        Seed.plan("lifetime")
        AppSettingsManager(Seed.context).setExternalPlayer("org.example.videoplayer", "Example Player")
        val item = movie(201, "Night Runner")
        play(item)
        until("the player closed") { left }
        val started = shadowOf(Seed.context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("org.example.videoplayer", started.`package`)
        assertEquals(item.url, started.dataString)
    }

    @Test fun anExpiredSubscriptionBlocksPlayback() {
        Seed.plan("monthly", LocalDate.now().minusDays(1).toString())
        play(movie(201, "Night Runner"))
        waitFor("Your subscription does not allow playback")
        assertTrue(gone("Retry"))
        click("Back")
        assertTrue(left)
    }

    @Test fun theGateLetsLifetimeAndUnexpiredPlansPlay() {
        var viewModel: PlayerViewModel? = null
        show { viewModel = hiltViewModel() }
        until("the view model made") { viewModel != null }
        fun allowed(plan: String, expiry: String): Boolean {
            Seed.plan(plan, expiry)
            return runBlocking { viewModel!!.isPlaybackAllowedBySubscription() }
        }
        val today = LocalDate.now()
        assertTrue(allowed("Lifetime", ""))
        assertTrue(allowed("yearly", today.toString() + " 23:59:59"))
        assertFalse(allowed("yearly", today.minusDays(1).toString()))
        assertFalse(allowed("yearly", ""))
        assertFalse(allowed("yearly", "soon"))
    }
}
